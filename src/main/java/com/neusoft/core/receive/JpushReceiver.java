/*
 * Turns custom JPush messages into one custom-layout notification and chooses the screen a tap
 * opens. onReceive parses the message extras with Gson into a JpushResponse. customNotification
 * then prepares the shared notification, and jumpActivityByType fills in the title, text, tap
 * intent and avatar according to the message type. The notification is posted under id 5 only if a
 * title was set. The static notification is reused, so its count grows with each message and each
 * post replaces the previous one in the status bar.
 */
package com.neusoft.core.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.http.json.JpushResponse;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.message.MessageActivity;
import com.neusoft.core.ui.activity.more.RunthDetailActivity;
import com.neusoft.core.ui.activity.rungroup.act.RunGroupActDetailActivity;
import com.neusoft.core.ui.activity.rungroup.detail.RunGroupDetailActivity;
import com.neusoft.core.ui.activity.rungroup.event.RunGroupEventDetailActivity;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.TimeUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 推送消息监听类
 * 
 * @ClassName: JpushReceiver
 */
public class JpushReceiver extends BroadcastReceiver {

	/**
	 * Extra key, also used as its value, placed on the intent opened from the follow
	 * notification's receive button.
	 */
	public static final String FROM_NOTIFICATION = "from_notification";
	private RemoteViews rv;
	private NotificationManager nm;
	/**
	 * Raw message text, stored by onReceive before customNotification runs so jumpActivityByType
	 * can use it as the body for several types.
	 */
	private String message;
	/**
	 * Static, so every message updates the same object. Its number field rises by one per message
	 * and is shown in the title once it is above 1.
	 */
	public static Notification notification = null;
	/**
	 * Title chosen by jumpActivityByType. Both the post in customNotification and the avatar
	 * callback require it to have text.
	 */
	private String titleStr = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {// 注册中心给的registerionID
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 收到信息
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Gson returns null for a missing extra, in which case nothing is shown.
			JpushResponse jr = new Gson().fromJson(json, JpushResponse.class);
			if (jr != null) {
				customNotification(context, jr);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 收到通知
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {// 网络连接改变
		}
	}

	/**
	 * 自定义通知栏
	 * 
	 * @param context
	 * @param jr
	 */
	private void customNotification(Context context, JpushResponse jr) {

		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		String tickerText = "您收到一条通知";
		// Created once and then kept, so later calls reuse its count.
		if (null == notification) {
			notification = new Notification(R.drawable.icon, tickerText, when);
		}
		// Plain assignment resets flags on every message. This clears the only-alert-once flag a
		// previous avatar load may have added, so each new message alerts again.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		// Example: on the third message since creation, number becomes 3 and the title gets the
		// suffix (3条新消息).
		notification.number++;
		// The layout is resolved against a fixed package for two app variants, and against the
		// running app's own package otherwise.
		if (AppUtil.isGbzy()) {
			rv = new RemoteViews("com.neusoft.deyesdemo", R.layout.custom_notification);
		} else if (AppUtil.isEcnu()) {
			rv = new RemoteViews("com.neusoft.werun.ecnu", R.layout.custom_notification);
		} else {
			rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
		}
		notification.contentView = rv;
		// bigContentView exists only from API 16, so older devices get the collapsed view alone.
		if (Build.VERSION.SDK_INT >= 16) {
			notification.bigContentView = rv;
		}

		// Must run after rv is assigned and before the title check below, because it sets
		// titleStr, the tap intent and the view texts.
		jumpActivityByType(context, jr);

		rv.setTextViewText(R.id.time, TimeUtil.getTimeForMin());

		Intent deleteIntent = new Intent();
		deleteIntent.setClass(context, DeleteReceiver.class);
		deleteIntent.setAction("android.intent.action.DELETE_BROADCAST");
		// Swiping the notification away and tapping refuse_btn both send the same delete broadcast
		// to DeleteReceiver.
		notification.deleteIntent = PendingIntent.getBroadcast(context, 0, deleteIntent,
				0);
		rv.setOnClickPendingIntent(R.id.refuse_btn,
				PendingIntent.getBroadcast(context, 0, deleteIntent, 0));

		// If titleStr is null or empty, nothing is posted. Type 502 returns before setting it. The
		// fixed id 5 means a new post replaces the old one.
		if (!ObjectUtil.isNullOrEmpty(titleStr)) {
			nm.notify(5, notification);
		}
	}

	/**
	 * 根据推送类型跳转到不同的页面
	 * 
	 * @param context
	 * @param jr
	 */
	private void jumpActivityByType(Context context, JpushResponse jr) {
		// Most types open MessageActivity with the sender name as title. Types 103/104, 202 and
		// 302 open detail screens with an id in the bundle, and 501 opens HomeTabActivity with a
		// fixed title. Type 502 returns at once, leaving the views unfilled. Every PendingIntent
		// here uses request code 0, so with FLAG_UPDATE_CURRENT a new one for the same activity
		// class replaces the extras of the last.
		int type = Integer.valueOf(jr.getType());
		String contentStr = null;
		String head = null;
		Intent intent = new Intent();
		// NEW_TASK is needed because the activity is started from a notification rather than from
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Hidden up front, whatever the type.
		rv.setViewVisibility(R.id.bottom_linear, View.GONE);
		if (type == 100) {
			// 关注我
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = message;
		} else if (type == 101) {
			// 申请加入跑群活动,需要同意拒绝
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "同意您加入" + jr.getxName() + "活动";
		} else if (type == 102) {
			// 申请成为项目负责人
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = message;

		} else if (type == 103 || type == 104) {

			// actType chooses both the detail screen and the bundle key for activityId: 1 uses
			// runth_id, 2 the event key, 3 the act key.
			int actType = Integer.valueOf(jr.getActType());
			Bundle bundle = new Bundle();
			if (actType == 1) {
				bundle.putLong("runth_id", Long.valueOf(jr.getActivityId()));
				intent.setClass(context, RunthDetailActivity.class);
			} else if (actType == 2) {
				bundle.putLong("intent_rungroup_event_id", Long.valueOf(jr.getActivityId()));
				intent.setClass(context, RunGroupEventDetailActivity.class);
			} else if (actType == 3) {
				bundle.putLong("intent_rungroup_act_id", Long.valueOf(jr.getActivityId()));
				intent.setClass(context, RunGroupActDetailActivity.class);
			}
			intent.putExtras(bundle);

			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = "微跑提示";
			contentStr = message;
		} else if (type == 201) {
			// 申请小队成员,需要同意拒绝
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "同意您加入" + jr.getxName() + "俱乐部";

		} else if (type == 200) {
			// 私信
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = message;
		} else if (type == 203) {
			// 添加直播间
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "添加您为" + jr.getxName() + "直播间成员";
		} else if (type == 300) {
			// 跑友推荐
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "给您推荐跑友" + jr.getxName();
		} else if (type == 202) {
			// 跳转到跑群详情
			Bundle bundle = new Bundle();
			bundle.putLong("intent_rungroup_id", Long.valueOf(jr.getxId()));
			intent.setClass(context, RunGroupDetailActivity.class);
			intent.putExtras(bundle);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = message;
		} else if (type == 302) {
			// 邀请到跑团活动消息类型
			Bundle bundle = new Bundle();
			bundle.putLong("runth_id", Long.valueOf(jr.getxId()));
			intent.setClass(context, RunthDetailActivity.class);
			intent.putExtras(bundle);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "邀请您加入" + jr.getxName() + "活动";

		} else if (type == 303) {
			// 跑友分享路线给我
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "给您分享" + jr.getxName() + "路线,去看看";
		} else if (type == 304) {
			// 跑友分享赛事给我
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "给您分享" + jr.getxName() + "赛事,去看看";
		} else if (type == 305) {
			// 新关注我
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_ONE_SHOT);
			titleStr = jr.getpName();
			contentStr = "关注了您";
			// Only this type wires receive_btn.
			rv.setOnClickPendingIntent(R.id.receive_btn, receivePending(context, Long.valueOf(jr.getpId())));
		} else if (type == 306) {
			// 被添加为通讯录好友
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "和您已经是好友,去看看";
		} else if (type == 307) {
			// 直播间推荐给我
			intent.setClass(context, MessageActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = jr.getpName();
			contentStr = "给您分享" + jr.getxName() + "直播间,去看看";
		} else if (type == 501) {
			// 系统推送
			intent.setClass(context, HomeTabActivity.class);
			notification.contentIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			titleStr = "微跑提示";
			contentStr = message;
		} else if (type == 502) {
			return;
		}
		// The avatar URL is built only when both the sender id and the avatar version are present.
		// Otherwise head stays null.
		if (!ObjectUtil.isNullOrEmpty(jr.getpId()) && !ObjectUtil.isNullOrEmpty(jr.getAvatarVersion())) {
			head = ImageUrlUtil.getUserHeadUrl(Long.valueOf(jr.getpId()),
					Integer.valueOf(jr.getAvatarVersion()));
		} 
		// The app icon shows until the avatar, loaded off the main thread, comes. The notification
		// is then posted again with it, without a second alert, unless a newer message or a
		// dismissal has replaced it since.
		rv.setImageViewResource(R.id.icon_img, R.drawable.icon);
		final RemoteViews views = rv;
		ImageLoader.getInstance().loadImage(head, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
				// Each customNotification call puts a fresh RemoteViews into contentView.
				// Comparing it by identity with the captured views tells whether this load still
				// belongs to the notification on screen.
				if (bm != null && notification != null && notification.contentView == views
						&& !ObjectUtil.isNullOrEmpty(titleStr)) {
					views.setImageViewBitmap(R.id.icon_img, bm);
					notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					nm.notify(5, notification);
				}
			}
		});

		// Example: with number 1 the title is titleStr alone, and with number 4 it gets (4条新消息).
		// These texts are set before customNotification posts, because this method returns first.
		rv.setTextViewText(R.id.title, titleStr + (notification.number <=1?"":"("+notification.number+"条新消息)"));
		rv.setTextViewText(R.id.content, contentStr);
	}

	/**
	 * 点击后跳转到消息界面
	 * 
	 * @param context
	 * @param pId
	 */
	private PendingIntent receivePending(Context context, long pId) {
		Intent chatIntent = new Intent(context, MessageActivity.class);
		chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// pId is the sender id taken from the message.
		chatIntent.putExtra("pId", pId);
		chatIntent.putExtra(FROM_NOTIFICATION, FROM_NOTIFICATION);
		PendingIntent receivePending = PendingIntent.getActivity(context, 0, chatIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return receivePending;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads the notification id as an int, the connection flag as a boolean, and every other
		// key as a string, one line per key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
