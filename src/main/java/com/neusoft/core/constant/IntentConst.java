/*
 * Defines the string keys used to pass values between screens through intents, and builds the
 * entity carrying club data for live-stream sharing.
 */
package com.neusoft.core.constant;

import com.neusoft.core.entity.live.ShareLiveIntentEntity;

/**
 * Intent传值的键值
 * 
 */

public class IntentConst {
	public static final String INTENT_USER_NAME = "intent_user_name";
	public static final String INTENT_USER_ID = "intent_user_id";
    public static final String INTENT_ACTIVITY_ID       = "intent_activity_id";
    public static final String INTENT_ACTIVITY_DATE     = "intent_activity_date";
    public static final String INTENT_CP_ACT_ID         = "intent_cp_act_id";
    public static final String INTENT_ACT_TYPE          = "intent_act_type";
    /**
     * These three values lack the intent_ prefix that the other keys carry.
     */
    public static final String INTENT_CREATE_YX_ACT_SUCCESS  = "create_yx_act_success";
    public static final String INTENT_CREATE_CP_ACT_SUCCESS  = "create_cp_act_success";
    public static final String INTENT_EXIT_ACT_SUCCESS   = "exit_act_success";
    /** 初始化直播 分享需要的数据 实体传送 */
    public static ShareLiveIntentEntity initLiveEntity(String cName, int cNum, int cLiveNum, long cId, int cType, int cThemeVersion){
        // Copies the six arguments straight into a new entity on each call, with no checks on
        // them; cId goes to clubId, cType to type and cThemeVersion to themeImageVersion.
        ShareLiveIntentEntity entity = new ShareLiveIntentEntity();
        entity.setClubName(cName);
        entity.setClubTotalNum(cNum);
        entity.setCurLiveNum(cLiveNum);
        entity.setClubId(cId);
        entity.setType(cType);
        entity.setThemeImageVersion(cThemeVersion);
        return entity;
    }
}
