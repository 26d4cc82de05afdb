/*
 * Holds one per-minute row of a run: a Long id, the route id it belongs to, the minute index, and
 * that minute's mileage and steps. Each field has a getter and setter pair. Every field is a boxed
 * type, so any of them may be null.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "MINUTE_ANALYSIS": distance and steps of one running minute.
 * Constructor argument order is the column order of MinuteAnalysisDao.
 */
public class MinuteAnalysis {

    private Long id;
    private String routeId;
    private Integer minutes;
    private Float mileage;
    private Float steps;

    public MinuteAnalysis() {
    }

    /**
     * Takes the values in field order, so callers passing them positionally must keep that order.
     */
    public MinuteAnalysis(Long id, String routeId, Integer minutes, Float mileage, Float steps) {
        this.id = id;
        this.routeId = routeId;
        this.minutes = minutes;
        this.mileage = mileage;
        this.steps = steps;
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

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    public Float getMileage() {
        return mileage;
    }

    public void setMileage(Float mileage) {
        this.mileage = mileage;
    }

    public Float getSteps() {
        return steps;
    }

    public void setSteps(Float steps) {
        this.steps = steps;
    }
}
