package com.neusoft.core.db.dao;

/**
 * 跑步位置: 经纬度、上报时间和速度, 经 LocationClient 发往 socket 服务。
 * Not persisted. Fields are primitives, so an unset speed or time is sent as 0.
 */
public class RunLocation {

    private double latitude;
    private double longitude;
    /** 上报时间, 秒 */
    private long uploadTime;
    private float speed;
    private String routeId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
