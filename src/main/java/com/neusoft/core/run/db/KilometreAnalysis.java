/*
 * Plain data holder for one kilometre of a run's analysis, linked to the run by a route ID string,
 * holding time, steps, a position and climb and descent totals. All nine fields are nullable
 * wrappers, set together by the constructor in column order or one by one through the setters.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "KILOMETRE_ANALYSIS": one kilometre of a run.
 * Constructor argument order is the column order of KilometreAnalysisDao.
 */
public class KilometreAnalysis {

    private Long id;
    private String routeId;
    /** 公里序号, 从 0 起; 最后不足一公里的一段为小数部分 */
    private Float kilometre;
    /** 用时, 秒 */
    private Float duration;
    private Float steps;
    private Double latitude;
    private Double longitude;
    /** 爬升, 米 */
    private Float floorsAscended;
    /** 下降, 米 */
    private Float floorsDescended;

    public KilometreAnalysis() {
    }

    /**
     * Latitude precedes longitude here, as in HectometreAnalysis and unlike GpsTrack.
     */
    public KilometreAnalysis(Long id, String routeId, Float kilometre, Float duration, Float steps, Double latitude, Double longitude, Float floorsAscended, Float floorsDescended) {
        this.id = id;
        this.routeId = routeId;
        this.kilometre = kilometre;
        this.duration = duration;
        this.steps = steps;
        this.latitude = latitude;
        this.longitude = longitude;
        this.floorsAscended = floorsAscended;
        this.floorsDescended = floorsDescended;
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
     * A Float, unlike the Integer kilometre of HectometreAnalysis, so that a fractional last
     * segment can be stored.
     */
    public Float getKilometre() {
        return kilometre;
    }

    public void setKilometre(Float kilometre) {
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

    /**
     * KilometreAnalysisDao.sumClimb adds these up per route; SQL SUM skips a null value here.
     */
    public Float getFloorsAscended() {
        return floorsAscended;
    }

    public void setFloorsAscended(Float floorsAscended) {
        this.floorsAscended = floorsAscended;
    }

    /**
     * The DAO shown has no sum query for this field.
     */
    public Float getFloorsDescended() {
        return floorsDescended;
    }

    public void setFloorsDescended(Float floorsDescended) {
        this.floorsDescended = floorsDescended;
    }
}
