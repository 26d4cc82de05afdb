/*
 * Plain data holder for one recorded position of a run, tied to the run by a route ID string. All
 * 17 fields are nullable wrapper types, so a column with no value can stay null instead of turning
 * into zero. The full constructor sets every field in a single call, and the empty one leaves them
 * all null for setters to fill. Each field has a matching getter and setter that neither check nor
 * convert anything, so any units or ranges come only from whatever code writes the values.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "GPS_TRACK": one stored position of a run.
 * Constructor argument order is the column order of GpsTrackDao.
 */
public class GpsTrack {

    private Long id;
    /** 跑步轨迹ID */
    private String routeId;
    /** 定位时间, 毫秒 */
    private Long timestamp;
    /** 与上一点的间隔, 毫秒 */
    private Integer interval;
    /**
     * Note that the constructor takes longitude before latitude, the opposite of the order used by
     * the segment and kilometre entities.
     */
    private Double longitude;
    private Double latitude;
    private Double altitude;
    private Float accuracy;
    private String provider;
    /**
     * Stored as its own Float; nothing here derives it from mileage and interval, so the two can
     * disagree.
     */
    private Float speed;
    private Integer satellites;
    private Float bearing;
    /** 与上一点的距离, 米 */
    private Float mileage;
    /** 起点至此的距离, 米 */
    private Float totalMileage;
    /**
     * Integer here, while the segment and kilometre tables keep steps as Float.
     */
    private Integer steps;
    /** 跑步时长, 秒 */
    private Integer time;
    /** GPSService.RunStatus 的 ordinal */
    private Integer status;

    /**
     * Every field starts null, so readers must handle null until the setters have run.
     */
    public GpsTrack() {
    }

    /**
     * Arguments are positional in column order; swapping two of the same type, such as longitude
     * and latitude or mileage and totalMileage, still compiles but stores wrong values.
     */
    public GpsTrack(Long id, String routeId, Long timestamp, Integer interval, Double longitude, Double latitude, Double altitude, Float accuracy, String provider, Float speed, Integer satellites, Float bearing, Float mileage, Float totalMileage, Integer steps, Integer time, Integer status) {
        this.id = id;
        this.routeId = routeId;
        this.timestamp = timestamp;
        this.interval = interval;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.provider = provider;
        this.speed = speed;
        this.satellites = satellites;
        this.bearing = bearing;
        this.mileage = mileage;
        this.totalMileage = totalMileage;
        this.steps = steps;
        this.time = time;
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
     * Returns the boxed value, so unboxing it into a long throws a NullPointerException when it
     * was never set.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Integer getSatellites() {
        return satellites;
    }

    public void setSatellites(Integer satellites) {
        this.satellites = satellites;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Float getMileage() {
        return mileage;
    }

    public void setMileage(Float mileage) {
        this.mileage = mileage;
    }

    public Float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(Float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
