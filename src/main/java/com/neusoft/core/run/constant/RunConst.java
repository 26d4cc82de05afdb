/*
 * Groups the run feature's shared constants: the RunAction enum of run commands, a set of string
 * keys, and one integer message code. Nothing here holds state, and each value is fixed at compile
 * time, so changing a string's value changes the exact key that any code reading or writing it
 * must match.
 */
package com.neusoft.core.run.constant;

/**
 * 运动常量类
 * 
 */
public class RunConst {
	
	/**
	 * 运动指令
	 */
	public static enum RunAction {
		/** 开始 */  
		ACTION_START,  
		/** 暂停 */
		ACTION_PAUSE,
		/** 保存 */
		ACTION_SAVE,
		/** 继续 */
		ACTION_RESUME,
		/** 锁屏 */
		ACTION_LOCK,
		/** 解锁 */
		ACTION_UNLOCK,
		/** 地图显示 */
		ACTION_MAP_SHOW,
		/** 地图隐藏 */
		ACTION_MAP_HIDE,
		/** 地图类型切换 */
		ACTION_MAP_TYPE,
		/** 定位 */
		ACTION_MAP_LOCATION,
		/** 跟踪伙伴显示 */
		@Deprecated
		ACTION_FRIEND_SHOW,
		/** 跟踪伙伴隐藏 */
		@Deprecated
		ACTION_FRIEND_HIDE,
		/** 路书显示 */
		ACTION_ROUTE_SHOW,
		/** 用户中心（激活） */
		ACTION_MAP_USER_CENTER_ACTIVE,
		/** 用户中心（灭活） */
		ACTION_MAP_USER_CENTER_DEDEACTIV;
	}
	
	/**
	 * 运动共有的
	 */
	public static final String RUN_ACTION = "RunAction";
	/**
	 * Like RUN_ACTION, this is a plain string key. The two values must stay different so that a
	 * lookup by one key never matches the other.
	 */
	public static final String RUN_STATUS = "RunStatus";
	
	
	/**
	 * 运动SHAREDPREFSEAVE
	 */
	public static final String RUN_GPS = "GPS";
	
	/**
	 * 运动MESSAGE
	 */
	public static final String RUN_MESSAGE_TIME = "run_message_time";
	public static final String RUN_MESSAGE_MIN = "run_message_min";
	public static final String RUN_MESSAGE_HECTOMETRE = "run_message_hectometre";
	/**
	 * Unlike the lower-case message keys around it, this value is upper case and equals the
	 * constant's name. Any comparison must use this exact text.
	 */
	public static final String RUN_MESSAGE_KILOMETRE = "RUN_MESSAGE_KILOMETRE";
	public static final String RUN_MESSAGE_10MIN = "run_message_10min";
	/**
	 * 地图截图成功
	 */
	public static final int MSG_MAP_SCREENSHOT_SUCCESS = 0x0001;
	
	/**
	 * As with RUN_MESSAGE_KILOMETRE, the value repeats the constant's name.
	 */
	public static final String GPS_LOCATION = "GPS_LOCATION";
	
	public static final String PREF_ROUTE_ID = "pref_route_id";
    
}
