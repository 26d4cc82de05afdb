/*
 * Keeps the shared track list and a JSON cache of the first track page. It asks for confirmation
 * before sending a delete request and collects comments or replies through an input dialog. A
 * comment is sent to the server first. Only after a non-null response is a local TrackComment
 * built from the current user's preferences and appended to the track, so the caller's listener
 * runs with the list already updated.
 */
package com.neusoft.core.utils.track;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.track.TraceDisplayResponse;
import com.neusoft.core.entity.track.TrackComment;
import com.neusoft.core.entity.track.TrackCommentResp;
import com.neusoft.core.entity.track.TrackCreateRespone;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.user.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态：列表缓存、删除确认、评论与回复
 */
public class TrackUtil {

	/** 动态列表的数据 (TrackAdapter 持有的同一个列表) */
	public static List<TrackEntity> mTrackEntity = new ArrayList<TrackEntity>();

	/**
	 * Key in AppContext.getCacheUtil() under which the serialized TraceDisplayResponse is kept.
	 */
	private static final String TRACK_CACHE = "track_cache";

	/** 上次保存的动态首页，没有时为 null */
	public static TraceDisplayResponse getTrackCache(Context context) {
		String json = AppContext.getCacheUtil().getString(TRACK_CACHE, "");
		// When nothing was saved the lookup returns its default and this maps it to null;
		// otherwise Gson rebuilds the saved response.
		return json.equals("") ? null : new Gson().fromJson(json, TraceDisplayResponse.class);
	}

	public static void saveTrackCache(Context context, TraceDisplayResponse trace) {
		// Overwrites any earlier cache; the whole response is serialized each time.
		AppContext.getCacheUtil().put(TRACK_CACHE, new Gson().toJson(trace));
	}

	/** 动态列表是否显示跑步地图截图 (个人空间设置中的开关，默认显示) */
	public static boolean isListShowMap() {
		return AppContext.getPreUtils().getBoolean(PrefConst.TrackConst.SETTINGS_MAP_SHOW, true);
	}

	/**
	 * 确认后发送删除请求 (request 由调用方填好)
	 */
	public static void deleteTrack(final Context context, String msg, final TrackCreateRequest request,
			final HttpResponeListener<TrackCreateRespone> listener) {
		new AlertDialog.Builder(context).setMessage(msg).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request is sent only from the positive button; cancel closes the
						// dialog and the listener is never called.
						HttpTrackApi.getInstance(context).createTrack(request, listener);
					}
				}).show();
	}

	/**
	 * 评论动态：输入后发送，成功后把评论加入 track 的评论列表再通知 listener
	 */
	public static void commentOnTrack(Context context, View convertView, TrackEntity track,
			HttpResponeListener<TrackCommentResp> listener) {
		// convertView is not read; a null toComment marks a plain comment with no reply target.
		showCommentInput(context, context.getString(R.string.track_comment_hint), track, null, listener);
	}

	/**
	 * 回复一条评论 (同 commentOnTrack，新评论记下被回复人)
	 */
	public static void commentOnReply(Context context, View convertView, TrackEntity track,
			TrackComment comment, HttpResponeListener<TrackCommentResp> listener) {
		// The hint is the reply prefix followed by the nickname of the comment being answered.
		showCommentInput(context, context.getString(R.string.track_reply) + comment.getcNickName(),
				track, comment, listener);
	}

	private static void showCommentInput(final Context context, String hint, final TrackEntity track,
			final TrackComment toComment, final HttpResponeListener<TrackCommentResp> listener) {
		final EditText edtComment = new EditText(context);
		edtComment.setHint(hint);
		new AlertDialog.Builder(context).setView(edtComment).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.track_send, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is kept final because the response callback below reuses it as
						// the content of the locally built comment.
						final String text = edtComment.getText().toString().trim();
						// Blank or whitespace-only input closes the dialog without sending
						// anything.
						if (text.length() == 0) {
							return;
						}
						HttpTrackApi.getInstance(context).insertComment(track.getTraceId(), text,
								track.getTraceType(), true, new HttpResponeListener<TrackCommentResp>() {
									@Override
									public void responeData(TrackCommentResp resp) {
										// A null response leaves both the track and the caller's
										// listener untouched.
										if (resp == null) {
											return;
										}
										TrackComment comment = new TrackComment();
										comment.setcUserId(UserUtil.getUserId());
										comment.setcImgVersion(UserUtil.getUserImgVersion());
										comment.setcNickName(UserUtil.getUserNickName());
										comment.setcContent(text);
										// Uses the device clock in whole seconds (milliseconds
										// divided by 1000), not a time returned by the server.
										comment.setcCreateTime(System.currentTimeMillis() / 1000L);
										// Only replies record whom they answer; plain comments
										// leave the target user fields unset.
										if (toComment != null) {
											comment.setcToUserId(toComment.getcUserId());
											comment.setcToNickName(toComment.getcNickName());
										}
										// The comment is added to the track object itself before
										// the listener runs, so the listener can redraw from the
										// updated list.
										track.getcList().add(comment);
										listener.responeData(resp);
									}
								});
					}
				}).show();
	}
}
