/*
 * Holds one run as a single record: the owner, three timestamps in seconds, two coordinate pairs
 * with their cities and addresses, and the distance, duration, steps and climb totals. It also
 * keeps their valid counterparts, a weather JSON string and two 0/1 flags. RunMainDao builds it
 * through the all-arguments constructor or the setters, and reads the getters when binding a row.
 * Any field may be null and is then stored as SQL NULL, except the route id, whose column is NOT
 * NULL.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "RUN_MAIN": one run; the key is the route id.
 * Constructor argument order is the column order of RunMainDao.
 */
public class RunMain {

    /** 跑步轨迹ID (主键) */
    private String routeId;
    /**
     * The user-scoped queries in RunMainDao match on this value; loadRunMain(String),
     * loadRunMainUpload(boolean) and deleteRunMain ignore it.
     */
    private Long userId;
    /** 跑步起始时间, 秒 */
    private Long runTime;
    /** 开始时间, 秒 */
    private Long startTime;
    /** 结束时间, 秒 */
    private Long endTime;
    /**
     * These four coordinates are stored as REAL columns and come back as null when the column is
     * NULL.
     */
    private Double sLat;
    private Double sLon;
    private Double eLat;
    private Double eLon;
    /**
     * Place names are stored as free TEXT; no DAO query filters by them.
     */
    private String startCity;
    private String startAddress;
    private String endCity;
    private String endAddress;
    /** 总距离, 米 */
    private Float mileage;
    /** 时长, 秒 */
    private Integer duration;
    /**
     * Whole steps are kept as Integer, while validSteps is a Double column, so converting between
     * them needs an explicit cast.
     */
    private Integer steps;
    /** 爬升, 米 */
    private Float climb;
    /** 有效距离, 米 */
    private Double validMileage;
    /** 有效时长, 秒 */
    private Double validDurateion;
    /** 有效步数 */
    private Double validSteps;
    /** RunInfoJson.WeatherInfo 的 JSON */
    private String weather;
    /** 0 跑步中, 1 已结束 */
    private Integer status;
    /** 0 未上传, 1 已上传 */
    private Integer upload;

    /**
     * Leaves every field null; inserted as is, every column would be NULL, which the NOT NULL
     * route id column rejects.
     */
    public RunMain() {
    }

    /**
     * Parameters follow the Properties ordinals 0 to 22 in RunMainDao, and readEntity passes the
     * cursor values positionally in that order. Because same-typed parameters sit side by side
     * (three Longs, four Doubles, four Strings), reordering them would still compile but would
     * silently swap columns.
     */
    public RunMain(String routeId, Long userId, Long runTime, Long startTime, Long endTime, Double sLat, Double sLon, Double eLat, Double eLon, String startCity, String startAddress, String endCity, String endAddress, Float mileage, Integer duration, Integer steps, Float climb, Double validMileage, Double validDurateion, Double validSteps, String weather, Integer status, Integer upload) {
        this.routeId = routeId;
        this.userId = userId;
        this.runTime = runTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sLat = sLat;
        this.sLon = sLon;
        this.eLat = eLat;
        this.eLon = eLon;
        this.startCity = startCity;
        this.startAddress = startAddress;
        this.endCity = endCity;
        this.endAddress = endAddress;
        this.mileage = mileage;
        this.duration = duration;
        this.steps = steps;
        this.climb = climb;
        this.validMileage = validMileage;
        this.validDurateion = validDurateion;
        this.validSteps = validSteps;
        this.weather = weather;
        this.status = status;
        this.upload = upload;
    }

    /**
     * RunMainDao.getKey and updateKeyAfterInsert return this value as the entity's key.
     */
    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRunTime() {
        return runTime;
    }

    public void setRunTime(Long runTime) {
        this.runTime = runTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Double getSLat() {
        return sLat;
    }

    public void setSLat(Double sLat) {
        this.sLat = sLat;
    }

    public Double getSLon() {
        return sLon;
    }

    public void setSLon(Double sLon) {
        this.sLon = sLon;
    }

    public Double getELat() {
        return eLat;
    }

    public void setELat(Double eLat) {
        this.eLat = eLat;
    }

    public Double getELon() {
        return eLon;
    }

    public void setELon(Double eLon) {
        this.eLon = eLon;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Float getMileage() {
        return mileage;
    }

    public void setMileage(Float mileage) {
        this.mileage = mileage;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Float getClimb() {
        return climb;
    }

    public void setClimb(Float climb) {
        this.climb = climb;
    }

    public Double getValidMileage() {
        return validMileage;
    }

    public void setValidMileage(Double validMileage) {
        this.validMileage = validMileage;
    }

    public Double getValidDurateion() {
        return validDurateion;
    }

    public void setValidDurateion(Double validDurateion) {
        this.validDurateion = validDurateion;
    }

    public Double getValidSteps() {
        return validSteps;
    }

    public void setValidSteps(Double validSteps) {
        this.validSteps = validSteps;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Only 0 and 1 are matched by RunMainDao's queries; a run with any other value is neither
     * loaded as unfinished nor offered for upload.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUpload() {
        return upload;
    }

    /**
     * loadRunMainUpload(long) and loadRunMainUploadDate only pick rows with status 1 and upload 0,
     * so setting this to 1 and saving drops the run from their results.
     */
    public void setUpload(Integer upload) {
        this.upload = upload;
    }
}
