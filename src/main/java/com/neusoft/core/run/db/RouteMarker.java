/*
 * Holds one map marker of a run: its own Long key, the route id it belongs to, a name, a latitude
 * and longitude pair and an integer type. Each field has a getter and setter pair. All fields are
 * boxed, so each may be null.
 */
package com.neusoft.core.run.db;

/**
 * Entity mapped to table "ROUTE_MARKER": a marker the runner put on the map.
 * Constructor argument order is the column order of RouteMarkerDao.
 */
public class RouteMarker {

    private Long _id;
    private String routeId;
    private String markName;
    private Double lat;
    private Double lon;
    private Integer markType;

    public RouteMarker() {
    }

    /**
     * lat and lon are both Double and sit next to each other, so swapping them in a positional
     * call still compiles without error.
     */
    public RouteMarker(Long _id, String routeId, String markName, Double lat, Double lon, Integer markType) {
        this._id = _id;
        this.routeId = routeId;
        this.markName = markName;
        this.lat = lat;
        this.lon = lon;
        this.markType = markType;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Integer getMarkType() {
        return markType;
    }

    public void setMarkType(Integer markType) {
        this.markType = markType;
    }
}
