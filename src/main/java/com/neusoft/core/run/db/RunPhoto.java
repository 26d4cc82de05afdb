package com.neusoft.core.run.db;

/**
 * Entity mapped to table "RUN_PHOTO": a photo taken during a run.
 * Constructor argument order is the column order of RunPhotoDao.
 */
public class RunPhoto {

    private Long id;
    private String routeId;
    /** 照片文件路径 */
    private String photo;

    public RunPhoto() {
    }

    public RunPhoto(Long id, String routeId, String photo) {
        this.id = id;
        this.routeId = routeId;
        this.photo = photo;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
