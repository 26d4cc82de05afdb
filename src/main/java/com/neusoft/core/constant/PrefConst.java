/*
 * Collects the key strings for stored app settings and state, grouped by module into nested
 * classes, and adds the names of two preference files. Callers reach a key through its group, for
 * example PrefConst.PreRunConst.RUN_TYPE. The nested classes hold only strings; none of them reads
 * or writes storage. Entries saved under a key are found again only by the exact value string, so
 * the values, not the field names, are what must stay stable.
 */
package com.neusoft.core.constant;

/**
 * PreLocationConst is the only static nested group; the others are inner classes, which Java
 * allows to hold these static fields because each is a compile-time constant String, and reading
 * them needs no PrefConst instance.
 */
public class PrefConst {

	// 存放头像、用户ID、用户名、用户等级、用户营养领取时间
	public static final String PREFERENCE_APP_FILENAME = "werun_app";
	// 存放token和密码
	public static final String PREFERENCE_FILENAME = "werun_preference";

	// **************
	// 用户模块
	// **************
	public class PreUserConst {
		// 用户ID
		public static final String USERID = "user_id";
		// 用户密码（token）
		public static final String USERPWD = "user_pwd";
		// 用户登录方式
		public static final String USER_LOGIN_WAY = "user_login_way";
		// 是否接收聊天消息
		public static final String USER_SETTINGS_ACCEPT_MESSAGE = "user_settings_accept_message";
		// 缓存的大小
		public static final String USER_SETTINGS_DEFAULT_CACHE_SIZE = "user_settings_default_cache_size";
	}

	// **************
	// 跑步模块
	// **************
	public class PreRunConst {
		/** 是否记录有类型 */
		public static final String RUN_YY_TYPE = "run_yy_type";
		// 倒计时
		public static final String RUN_COUNT_DOWN = "count_down";
		// 是否开启心跳上升提醒 分享
		public static final String RUN_HB_UP_SHARE = "run_hb_up_share";
		/** 是否开启位置定位*/
		public static final String RUN_LOCATION_OPEN = "location_open";
		/** 是否开启心跳提醒和配速提醒*/
		public static final String RUN_AUTO_VOICE = "run_voice";
		/** 选择的分享类型*/
		@Deprecated
		public static final String RUN_SHARE_TYPE = "run_share_type";

        /** 开始时间*/
        public static final String RUN_START_TIME = "run_start_time";
        /** 总时长 */
        public static final String RUN_TOTAL_TIME = "run_toatal_time";
		/** 开始的地点 */
		public static final String RUN_START_PLACE = "run_start_place";
		/** 结束的地点*/
		public static final String RUN_STOP_PLACE = "run_stop_place";
		/** 优先保存 */
		@Deprecated
		public static final String RUN_SAVE_FIRST = "run_save_first";
		/** 是否是优先保存 中的跳转情况 */
		@Deprecated
		public static final String RUN_SAVE_TOSHOW_INFO = "run_save_toshow_info";
        /** Step listener user for average, max and min bpm 开始计量于此用*/
        public static final String STEP_LISTENER_RUN = "step_run";
		/** 是否是自动暂停 */
		public static final String RUN_AUTO_PAUSE = "run_auto_pause";
        /** 用户的跑步模式*/
		public static final String RUN_TYPE = "run_type";
		/** 选择的路线ID */
		public static final String RUN_ROUTE_ID = "route_id";

		/** 保存用户的周目标 */
		public static final String USER_WEEK_TARGET = "user_week_target";

		/** 保存用户的周目标更改 */
		public static final String USER_NEXT_WEEK_TARGET = "user_next_week_target";
		/** 保存用户需要需要的地图类型*/
        public static final String MAP_TYPE = "map_type";
	}

	// **************
	// 路线模块
	// **************
	public class PrefRouteConst {
		/** 路线的选择 */
		public static final String ROUTE_SELECTED_ID = "route_selected_id";
		/** 路线版本 */
		public static final String ROUTE_SELECTED_VERSION = "route_selected_version";

	}

	/**
	 * Holds one key, for whether the map shows the track.
	 */
	public class TrackConst {
		/** 保存地图是否显示轨迹*/
		public static final String SETTINGS_MAP_SHOW = "settings_map_show";
	}

	// **************
	// 首页模块
	// **************
	public class PreHomeConst {
		/** 首页的新跑起来按钮是否点击了 */
		public static final String HOME_RUNBUTTON_CLICK = "home_runbutton_click";
		/** 首页经纬度 */
		public static final String HOME_LNG = "pre_location_lon";
		/**
		 * HOME_LNG, HOME_LAT, HOME_CITY and HOME_LOCATION have the same values as LON, LAT, CITY
		 * and ADDRESS in PreLocationConst, so both sets of names point at the same keys.
		 */
		public static final String HOME_LAT = "pre_location_lat";
		public static final String HOME_CITY = "pre_location_city";
		public static final String HOME_LOCATION = "pre_location_address";
		/** 首页的导航 界面选择 用直播做区分*/
		public static final String HOME_TAB_MENU_IDS = "home_tab_menu_ids";


    }
	/**
	 * App-wide flags, most of them first-run markers for the home tab and live features.
	 */
	public class PreAppConst{

		public static final String HOME_SHARK_TEST_RESULT = "home_shark_test";
		/** 首页直播标签 */
		public static final String HOME_TAB_ZHIBO = "home_tab_zb";
		/** 俱乐部直播首次运行 */
		public static final String LIVE_CLUB_FIRST_RUNNING = "live_club_first_running";

		/** 如果有度过了第一次直播以后 清弹窗 */
		public static final String LIVE_QMX_FIRST_RUNNING = "live_qmx_first_running";

	}


	/**
	 * Static nested, unlike the other groups; CITY_NAME and ADDRESS_NAME add _name to the CITY and
	 * ADDRESS values, which makes them separate entries beside those keys.
	 */
	public static  class PreLocationConst{
		public static final String LON = "pre_location_lon";
		public static final String LAT = "pre_location_lat";
		public static final String CITY = "pre_location_city";
		public static final String CITY_NAME = "pre_location_city_name";
		public static final String ADDRESS = "pre_location_address";
		public static final String ADDRESS_NAME = "pre_location_address_name";
	}

	/**
	 * Profile values are kept under settings_ keys; SETTINGS_USER_ID is a different key from
	 * PreUserConst.USERID, whose value is user_id.
	 */
	public class PreSettingsConst {
		/** 昵称 */
		public static final String SETTINGS_NICKNAME = "settings_nick_name";
		/** 用户ID */
		public static final String SETTINGS_USER_ID = "settings_user_id";
		/** 学校 */
		public static final String SETTINGS_SCHOOL = "settings_school";
		/** 籍贯 */
		public static final String SETTINGS_CITY = "settings_city";
		/** 性别 */
		public static final String SETTINGS_SEX = "settings_sex";
		/** 年龄 */
		public static final String SETTINGS_AGE = "settings_age";
		/** 身高 */
		public static final String SETTINGS_HEIGHT = "settings_height";
		/** 体重 */
		public static final String SETTINGS_WEIGHT = "settings_weight";
		/** 头像地址 */
		public static final String SETTINGS_HEAD_IMG = "settings_head_img";
		/** 头像版本 */
		public static final String SETTINGS_HEAD_VERSION = "settings_head_img_version";
		/** 出生年月 */
		public static final String SETTINGS_BIRTHDAY = "settings_birthday";
		/** 个人数据 */
		public static final String SETTINGS_RUN_RECORD = "settings_run_record";
		/** 编辑页面是否修改成功 */
		public static final String SETTINGS_UPDATE_SUCCESS = "settings_update_success";
	}

	/**
	 * A group with a single flag key, kept apart from the profile settings keys.
	 */
	public class EcnuVerifyConst {
		/** 华东师范大学身份认证 */
		public static final String ECNU_HAS_VERIFY = "ecnu_has_verify";
	}

	/**
	 * FRIEND_TIMESTAMP's value is the bare word timestamp with no module prefix, and
	 * CONTACT_FRIEND_CHECK_LASTTIME's value, check_status_time, differs from its field name; code
	 * must use the values as written.
	 */
	public class PreFriendConst {
		/** 时间戳 获得手机中 */
		public static final String FRIEND_TIMESTAMP = "timestamp";
		/** 更新通讯录的时间 */
		public static final String CONTACT_FRIEND_CHECK_LASTTIME = "check_status_time";
		/** 更新通讯录数量级 */
		public static final String CONTACT_VERSION = "contact_version";
		/** 非跑F和好友互添加 */
		public static final String CHOOSE_FRIENDS = "choose_friends";
	}

	/**
	 * Guide keys share the guide_model_ prefix, except GUIDE_OPEN_APP, LAST_UPDATEAPP_TIME and
	 * FIRST_ADD_ROUTEMARKER, whose values start differently.
	 */
	public class AppGuideConst {
		/** 侧滑出来 */
		public static final String GUIDE_MODEL_HOME = "guide_model_home";
		/** 侧滑编辑 */
		public static final String GUIDE_MODEL_HOME_EDIT = "guide_model_home_edit";
		/** 侧滑移动样式 */
		public static final String GUIDE_MODEL_HOME_MOVE = "guide_model_home_move";

		/** 直播方式引导界面 */
		public static final String GUIDE_MODEL_HOW_LIVE = "guide_model_how_live";
		/** 直播首页引导界面 */
		public static final String GUIDE_MODEL_LIVEHOME = "guide_model_live_home";
		/** 跑起来引导界面 */
		public static final String GUIDE_MODEL_RUNTOGETHER = "guide_model_runtogether";
		/** 跑友引导界面 */
		public static final String GUIDE_MODEL_RUN_FRIENDS = "guide_model_run_friends";
		/** 跑步引导界面 */
		public static final String GUIDE_MODEL_RUN = "guide_model_run";
		/** 俱乐部引导界面 */
		public static final String GUIDE_MODEL_CLUB = "guide_model_club";
		/** 附近的密友引导界面 */
		public static final String GUIDE_MODEL_SCAN = "guide_model_scan";
		/** 我引导界面 */
		public static final String GUIDE_MODEL_USER = "guide_model_user";
		/** 动态引导界面 */
		public static final String GUIDE_MODEL_MESSAGE = "guide_model_message";
		/** 图片区域引导界面 */
		public static final String GUIDE_MODEL_TRACK = "guide_model_track";
		/** 首次安装 */
		public static final String GUIDE_OPEN_APP = "guide_open_app";
		/** 分享图片引导 */
		public static final String GUIDE_MODEL_SHARE_IMAGE = "guide_model_share_image";
		/** 安装APP 更新提升框 */
		public static final String LAST_UPDATEAPP_TIME = "last_updateapp_time";
		/** 引导创建大路线 路点 */
        public static final String FIRST_ADD_ROUTEMARKER = "first_add_routemarker";
		/** 俱乐部详情引导 */
        public static final String GUIDE_MODEL_CLUB_DETAIL = "guide_model_club_detail";
		/** 跑群详情引导 */
        public static final String GUIDE_MODEL_RUNGROUP_DETAIL = "guide_model_rungroup_detail";
	}

	/**
	 * The value carries a pre_rungroup_ prefix that the field name leaves out.
	 */
	public class RunGroupPreConst{
		public static final String LAST_REFRESH_TIME = "pre_rungroup_use_refresh_time";
	}

	/**
	 * Account-binding keys, with one open id per bound account and a separate flag for the first
	 * QQ login.
	 */
	public class BindingAccountConst {
		/** 新浪微博绑定 */
		public static final String BINDING_SINA_OPENID = "binding_sina_openid";
		/** 微信绑定 */
		public static final String BINDING_WECHAT_OPENID = "binding_wechat_openid";
		/**
		 * WeChat binding keeps two keys, an open id and a union id, while the other accounts keep
		 * only an open id.
		 */
		public static final String BINDING_WECHAT_UNIONID = "binding_wechat_unionid";
		/** qq绑定 */
		public static final String BINDING_QQ_OPENID = "binding_qq_openid";
		/** qq首次登录 */
		public static final String FIRST_LOGIN_QQ = "first_login_qq";
	}

	/**
	 * All three values start with pre_step_counter_, which keeps step keys apart from the rest;
	 * RECORD_STEPS and LAST_DAY_ALL_RECORD_STEPS are separate entries, one for the recorded count
	 * and one for the previous day's total.
	 */
	public class StepCounterConst {
		/** 器件计步的保存的数量级 */
		public static final String RECORD_STEPS = "pre_step_counter_record_steps";
		// 昨天所有的步数数据
		public static final String LAST_DAY_ALL_RECORD_STEPS = "pre_step_counter_last_day_all_record_steps";
		// 记录数据的时间 总共记录的时间
		public static final String RECORD_TIME = "pre_step_counter_record_time";
	}
}
