package com.neusoft.core.utils.route;

import android.content.Context;
import android.content.Intent;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.entity.json.route.Route;
import com.neusoft.core.entity.json.route.RouteItem;
import com.neusoft.core.run.ui.activity.RunActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线库: 跑步时启用的路线 (id 和版本存在用户偏好中, id 0 表示没有启用), 路线类型说明.
 */
public class RouteUtil {

	/** 我的路线列表, 路线页面之间共用 */
	public static List<RouteItem> mUserRouteList = new ArrayList<RouteItem>();

	/**
	 * 路线类型 (标签, 从 1 开始) 的说明; 不在范围内时为 ""
	 */
	public static String getRouteType(int tag) {
		if (tag >= 1 && tag <= Route.ROUTE_TYPE_DESC.length) {
			return Route.ROUTE_TYPE_DESC[tag - 1];
		}
		return "";
	}

	/** 启用的路线 id, 0 表示没有 */
	public static long getSelectedRouteId() {
		return AppContext.getPreUtils().getLong(PrefConst.PrefRouteConst.ROUTE_SELECTED_ID, 0);
	}

	public static void saveSelectedRouteId(long routeLibId) {
		AppContext.getPreUtils().put(PrefConst.PrefRouteConst.ROUTE_SELECTED_ID, routeLibId);
	}

	/** 启用的路线的版本, 没有时为 0 */
	public static int getSelectedRouteVersion() {
		return AppContext.getPreUtils().getInt(PrefConst.PrefRouteConst.ROUTE_SELECTED_VERSION, 0);
	}

	public static void saveSelectedRouteVersion(int version) {
		AppContext.getPreUtils().put(PrefConst.PrefRouteConst.ROUTE_SELECTED_VERSION, version);
	}

	/**
	 * 取消启用的路线
	 */
	public static void removeRouteLib() {
		AppContext.getPreUtils().remove(PrefConst.PrefRouteConst.ROUTE_SELECTED_ID);
		AppContext.getPreUtils().remove(PrefConst.PrefRouteConst.ROUTE_SELECTED_VERSION);
	}

	/**
	 * 回到跑步页面: an open RunActivity is brought back to the front (the route screens above it
	 * close, and its onNewIntent picks up the selected route); otherwise a new one starts.
	 */
	public static void startRoute(Context context, long routeLibId) {
		Intent intent = new Intent(context, RunActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("route_lib_id", routeLibId);
		context.startActivity(intent);
	}
}
