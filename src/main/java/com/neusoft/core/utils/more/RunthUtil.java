package com.neusoft.core.utils.more;

import android.content.Context;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpActivityApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 活动报名
 */
public class RunthUtil {

	/** 个人报名 (teamId 0, 无附加信息) */
	public static void signUpPersonalActivity(Context context, long actId, HttpResponeListener<CommonResp> listener) {
		new HttpActivityApi(context).signupActivity(actId, 0, "", listener);
	}

	/**
	 * 团队活动报名。The app has no team picker, so this signs up as signUpPersonalActivity does
	 * (teamId 0).
	 */
	public static void signUpTeamActivity(Context context, long actId, HttpResponeListener<CommonResp> listener) {
		signUpPersonalActivity(context, actId, listener);
	}
}
