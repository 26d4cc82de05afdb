/*
 * Holds one ROUTE_INFO row as RouteInfoDao reads and writes it. The two byte arrays are stored as
 * raw blobs and the rest as text or numbers. Every field is a wrapper or reference, so a field
 * left unset is stored as SQL NULL rather than zero. A null isBackUp matches neither 0 nor 1 in
 * queries.
 */
package com.neusoft.core.db.dao;

/**
 * Entity mapped to table "ROUTE_INFO": a locally kept route waiting for upload.
 * Constructor argument order is the column order of RouteInfoDao.
 */
public class RouteInfo {

    /**
     * Null until the row is inserted; RouteInfoDao.updateKeyAfterInsert then sets it from the new
     * row id.
     */
    private Long id;
    /** 路线ID */
    private String routeId;
    /** 路线信息, RouteInfoRequest 的 JSON */
    private String routeInfo;
    /** 压缩的路线点 */
    private byte[] routeLatlng;
    /** 压缩的步数数据 */
    private byte[] stepByte;
    /** 路线扩展信息 */
    private String routeExtends;
    private String contentEx;
    /** 跑步信息 */
    private String runinfo;
    /** 0 未上传, 1 已上传 */
    private Integer isBackUp;

    /**
     * Also used by RouteInfoDao.queryRouteByRouteId as its "not found" result, so every field, the
     * id included, is null.
     */
    public RouteInfo() {
    }

    /**
     * RouteInfoDao.readEntity calls this with columns 0 to 8 in order, so reordering parameters
     * would mix up columns.
     */
    public RouteInfo(Long id, String routeId, String routeInfo, byte[] routeLatlng, byte[] stepByte, String routeExtends, String contentEx, String runinfo, Integer isBackUp) {
        this.id = id;
        this.routeId = routeId;
        this.routeInfo = routeInfo;
        this.routeLatlng = routeLatlng;
        this.stepByte = stepByte;
        this.routeExtends = routeExtends;
        this.contentEx = contentEx;
        this.runinfo = runinfo;
        this.isBackUp = isBackUp;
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

    public String getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(String routeInfo) {
        this.routeInfo = routeInfo;
    }

    /**
     * Returns the stored array itself, not a copy, so changes to it change this entity.
     */
    public byte[] getRouteLatlng() {
        return routeLatlng;
    }

    public void setRouteLatlng(byte[] routeLatlng) {
        this.routeLatlng = routeLatlng;
    }

    public byte[] getStepByte() {
        return stepByte;
    }

    public void setStepByte(byte[] stepByte) {
        this.stepByte = stepByte;
    }

    public String getRouteExtends() {
        return routeExtends;
    }

    public void setRouteExtends(String routeExtends) {
        this.routeExtends = routeExtends;
    }

    public String getContentEx() {
        return contentEx;
    }

    public void setContentEx(String contentEx) {
        this.contentEx = contentEx;
    }

    public String getRuninfo() {
        return runinfo;
    }

    public void setRuninfo(String runinfo) {
        this.runinfo = runinfo;
    }

    public Integer getIsBackUp() {
        return isBackUp;
    }

    public void setIsBackUp(Integer isBackUp) {
        this.isBackUp = isBackUp;
    }
}
