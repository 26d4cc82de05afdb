package com.neusoft.core.utils.run;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.utils.common.DeviceUtil;

import java.util.List;

/**
 * 跑步界面用的小工具: 路标气泡的锚点, 分享数据, 截图, GPS 状态.
 */
public class RunUIUtil {

	/** 路标气泡中心的横向锚点 (占气泡宽度的比例) */
	public static final float ROUTE_MARKER_CENTER_X = 0.5f;
	/** 路标气泡中心的纵向锚点 (占气泡高度的比例, 下面是气泡的尖角) */
	public static final float ROUTE_MARKER_CENTER_Y = 0.4f;

	/**
	 * 拖动结束: the marker was dragged anchored at the bubble centre and is re-anchored at its
	 * bottom, so its position moves down on screen by the part of the bubble below the centre,
	 * markerHeight × (1 - ROUTE_MARKER_CENTER_Y) px, and the bubble stays where it was dropped.
	 */
	public static LatLng transformDragEnd(Projection projection, LatLng position, int markerHeight) {
		Point p = projection.toScreenLocation(position);
		p.y += (int) (markerHeight * (1 - ROUTE_MARKER_CENTER_Y));
		return projection.fromScreenLocation(p);
	}

	/**
	 * 分享页面用的数据 (结束时间不填)
	 *
	 * @param length    距离, 米
	 * @param timeSpan  用时, 秒
	 * @param startTime 开始时间, 秒
	 */
	public static ShareIntentEntity initEntity(int type, String userName, double length, int timeSpan,
			long startTime, String routeId, String city) {
		ShareIntentEntity entity = new ShareIntentEntity();
		entity.setType(type);
		entity.setUserName(userName);
		entity.setLength(length);
		entity.setTimeSpan(timeSpan);
		entity.setStartTime(startTime);
		entity.setRouteId(routeId);
		entity.setCity(city);
		return entity;
	}

	/**
	 * 把已布局的 View 画成一张同样大小的 Bitmap (调用者负责 recycle)
	 */
	public static Bitmap getViewByShotCrean(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 指定类名的服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (className.equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * GPS 是否打开
	 */
	public static boolean isOpenGPS(Context context) {
		return DeviceUtil.isGpsOpen(context);
	}

	/**
	 * 提示打开 GPS: "是" 打开系统的位置设置 (没有时打开设置首页), "否" 关闭.
	 */
	public static void showOpenGPSDialog(Context context, final Activity activity) {
		final AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setMessage("为了能正常记录运动数据！请确保已经开启GPS定位功能！");
		ab.setCancelable(false);
		ab.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						activity.startActivity(intent);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		ab.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.show();
	}
}
