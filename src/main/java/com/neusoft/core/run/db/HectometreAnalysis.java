/*
 * Plain data holder for one 100 m segment of a run's analysis, linked to the run by a route ID
 * string. All ten fields are nullable wrappers, set either together by the constructor in column
 * order or one by one through the setters. HectometreAnalysisDao stores these objects and also
 * returns new, unsaved ones of this type that hold sums.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "HECTOMETRE_ANALYSIS": one 100 m segment of a run.
 * Constructor argument order is the column order of HectometreAnalysisDao.
 */
public class HectometreAnalysis {

    private Long id;
    private String routeId;
    /** 段终点距起点的米数, 100 的倍数 */
    private Integer hectometre;
    /** 所在公里, 从 0 起 */
    private Integer kilometre;
    /** 用时, 秒 */
    private Float duration;
    /**
     * A Float, so sums over many segments keep their fractional part.
     */
    private Float steps;
    private Double latitude;
    private Double longitude;
    /** 段起始时间, 秒 */
    private Long timestamp;
    /** 0 正常, 1 配速过快, 2 步幅过大, 3 异常(不计入有效数据), 见 RunUtil.getHectometreAnalysisStatus */
    private Integer status;

    public HectometreAnalysis() {
    }

    /**
     * Latitude comes before longitude here, the opposite of GpsTrack's constructor.
     */
    public HectometreAnalysis(Long id, String routeId, Integer hectometre, Integer kilometre, Float duration, Float steps, Double latitude, Double longitude, Long timestamp, Integer status) {
        this.id = id;
        this.routeId = routeId;
        this.hectometre = hectometre;
        this.kilometre = kilometre;
        this.duration = duration;
        this.steps = steps;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * Example: the segment that runs from 300 m to 400 m holds 400 here and has kilometre 0.
     */
    public Integer getHectometre() {
        return hectometre;
    }

    public void setHectometre(Integer hectometre) {
        this.hectometre = hectometre;
    }

    public Integer getKilometre() {
        return kilometre;
    }

    public void setKilometre(Integer kilometre) {
        this.kilometre = kilometre;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Float getSteps() {
        return steps;
    }

    public void setSteps(Float steps) {
        this.steps = steps;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The DAO's status queries match this value with SQL equality, so a row with a null status is
     * found by none of them.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
