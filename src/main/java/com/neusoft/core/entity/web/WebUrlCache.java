/*
 * Holds share-page URLs for several kinds of shared content, plus a plain time value. Each URL
 * getter returns the stored value when it is non-empty and otherwise falls back to a default made
 * by appending a page name to URLConst.WEB_SERVER_URL, so callers get an address even before any
 * setter runs. Setters store whatever they are given; a null or empty string simply brings the
 * fallback back.
 */
package com.neusoft.core.entity.web;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.utils.ObjectUtil;

public class WebUrlCache {

    private String friendUrl;
    private String activityUrl;

    /**
     * 跑步分享
     */
    public String getRunRecordUrl() {
        // Empty counts the same as null here. With runRecordUrl set to "", the result is
        // WEB_SERVER_URL followed by "runRecordShare.html".
        return ObjectUtil.isNullOrEmpty(runRecordUrl) ? runRecordDefauleUrl : runRecordUrl;
    }

    public void setRunRecordUrl(String runRecordUrl) {
        this.runRecordUrl = runRecordUrl;
    }

    private String runRecordUrl;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Stored and returned as is; none of the URL getters read it.
     */
    private long time;

    public String getFriendUrl() {
        // Friend links fall back to the personal-info share page rather than to a default of their
        // own.
        return ObjectUtil.isNullOrEmpty(friendUrl) ? personDefauleUrl : friendUrl;
    }

    public void setFriendUrl(String friendUrl) {
        this.friendUrl = friendUrl;
    }
    
    public String getActivityUrl() {
        return ObjectUtil.isNullOrEmpty(activityUrl) ? activityDefauleUrl : activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
    
    public String getClubUrl() {
        return ObjectUtil.isNullOrEmpty(clubUrl) ? clubDefauleUrl : clubUrl;
    }

    public void setClubUrl(String clubUrl) {
        this.clubUrl = clubUrl;
    }
    
    public String getRouteLibUrl() {
        return ObjectUtil.isNullOrEmpty(routeLibUrl) ? routeDefauleUrl : routeLibUrl;
    }

    public void setRouteLibUrl(String routeLibUrl) {
        this.routeLibUrl = routeLibUrl;
    }
    
    public String getLiveClubUrl() {
        return ObjectUtil.isNullOrEmpty(liveClubUrl) ? liveClubDefauleUrl : liveClubUrl;
    }
    
    
    /**
     * Defaults are instance field initializers evaluated during construction, before any getter
     * can run, so their place after the getters does not matter. The first four defaults have no
     * .html suffix, while the others do, and getters return them exactly as written.
     */
    private String personDefauleUrl = URLConst.WEB_SERVER_URL + "personalInfoShare";
    private String activityDefauleUrl = URLConst.WEB_SERVER_URL + "activityShare";
    private String clubDefauleUrl = URLConst.WEB_SERVER_URL + "clubShare";
    private String routeDefauleUrl = URLConst.WEB_SERVER_URL + "routeLibShare.html";

    private String eventDefauleUrl = URLConst.WEB_SERVER_URL + "runEventShare.html";
    private String runRecordDefauleUrl = URLConst.WEB_SERVER_URL + "runRecordShare.html";
    private String liveClubDefauleUrl = URLConst.WEB_SERVER_URL + "liveStudioShare.html";
    private String runLivingDefauleUrl = URLConst.WEB_SERVER_URL + "runLiveStudioShare.html";

    public void setLiveClubUrl(String liveClubUrl) {
        this.liveClubUrl = liveClubUrl;
    }

    private String liveClubUrl;
    
    public String getRunEventUrl() {
        return ObjectUtil.isNullOrEmpty(runEventUrl) ? eventDefauleUrl : runEventUrl;
    }

    public void setRunEventUrl(String runEventUrl) {
        this.runEventUrl = runEventUrl;
    }
    
    public String getRunLiveUrl() {
        return ObjectUtil.isNullOrEmpty(runLiveUrl) ? runLivingDefauleUrl : runLiveUrl;
    }

    public void setRunLiveUrl(String runLiveUrl) {
        this.runLiveUrl = runLiveUrl;
    }
    
    
    private String clubUrl;
    private String routeLibUrl;

    private String runEventUrl;

    private String runLiveUrl;


}
