/*
 * Binds one feed entry (TrackEntity) to a list row and handles the row's actions: praise, comment,
 * reply, delete, share, and opening a user's profile page. setData stores the entry in trackEntity
 * and fills the header. setPraise and setComments then rebuild the praise grid and the comment
 * list from the entry's pList and cList, and the click handlers later read that same field.
 * Network callbacks capture either the entry or the field, and report back through
 * OnTrackActionListener, which, like the type-filter listener, is taken from the hosting Context.
 * The static getViewType and createTrackConverView map an entry's trace type to a row layout
 * index, and then to the concrete holder subclass.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.run.ShareIntentEntity;
import com.neusoft.core.entity.track.TrackCommentResp;
import com.neusoft.core.entity.track.TrackCreateRespone;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.entity.track.TrackPraised;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.share.SharePhotoActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.adapter.track.CommentAdapter;
import com.neusoft.core.ui.adapter.track.PersonPraiseAdapter;
import com.neusoft.core.ui.fragment.dialog.TrackShareDialog;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.FileUtil;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.core.utils.track.TrackUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.loading.LockUILoadDialog;
import com.neusoft.library.ui.widget.NeuGridView;
import com.neusoft.library.ui.widget.NeuInsideListView;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.tencent.mm.sdk.platformtools.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 单条动态抽象ViewHolder基类
 */

public abstract class AbsTrackListViewHolder extends ViewHolder<TrackEntity>
		implements android.view.View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Callback for filtering the feed by trace type; the constructor takes it from the Context
	 * when that Context implements it.
	 */
	public interface OnTrackTypeFilterListener {
		public void onTypeFilter(int type);
	}

	/**
	 * getViewType can return 0 through 6, which is seven distinct results, the same as this value.
	 */
	public static final int VIEW_TYPE = 7;
	public static final int TYPE_TRACK_PERSON_WORDS = 1;// 个人感言
	public static final int TYPE_TRACK_PERSON_WORDS_IMAGE = 2;// 个人感言+照片
	public static final int TYPE_TRACK_RECORD_STEPS = 3;// 个人跑步
	public static final int TYPE_TRACK_VOICE = 4;// 语音
	public static final int TYPE_TRACK_REPEAT = 5;// 转发
	public static final int TYPE_TRACK_SYSTEM_ = 6;// 转发系统任务
	public static final int TYPE_TRACK_VOICE2 = 7;// 转发语音
	public static final int TYPE_TRACK_RUN = 8;// 跑步
	public static final int TYPE_TRACK_SYSTEM_ROUTE = 9;// 跑步
	public static final int TYPE_TRACK_SYSTEM_ROUTE2 = 10;// 跑步系统模板路线
	public static final int TYPE_TRACK_RUN_SIGN_UP = 11;// 跑步线上赛报名
	public static final int TYPE_TRACK_RECORD = 12;// 跑步记录
	public static final int TYPE_TRACK_RECORD_SYSTEM_STEP = 13;// 跑步记录系统模板(分享)
	
	/** 文本分享 */
	public static final int TYPE_TRACK_CONTEXT_SYSTEM_DEFAULT = 0;
	/** WEBVIEW分享 */
	public static final int TYPE_TRACK_WEB = 15;
	/** 概要图分享 */
	public static final int TYPE_TRACK_OUTLINE_PICTURE = 16;

	/**
	 * Created on first use by showLoading and reused for every later share from the same holder.
	 */
	protected LockUILoadDialog progress;
	protected TextView txtName;// 姓名
	protected TextView txtDate;// 日期
	protected ImageView imgHead;// 头像
	protected ImageView imgShare;
	protected ImageView imgPraise;
	/**
	 * Disk cache path of the outline picture; outLineShareImg sets it and the share dialog's
	 * button listeners read it when they run, so it holds whatever the latest lookup found.
	 */
	private String allPathFile;
	protected ImageView imgDelete;
	protected TextView txtPraiseCount;// 点赞人数
	protected CheckBox cbxComment;// 评论框
	protected View viewComment;
	protected LinearLayout linPraise;// 点赞框
	protected LinearLayout linComments;// 评论框
	protected NeuGridView gvPraise;// 点赞网格
	protected NeuInsideListView ilvComment;// 评论列表
	protected int mPostion;
	protected TrackEntity trackEntity;
	protected CommentAdapter commentAdapter;
	protected PersonPraiseAdapter praiseAdapter;
	/**
	 * Both listeners stay null when the Context does not implement the interface; each use checks
	 * for null first.
	 */
	protected OnTrackTypeFilterListener trackTypeFilterListener;
	protected OnTrackActionListener trackActionListener;

	/**
	 * Each cast has its own try block, so a Context that implements only one of the two interfaces
	 * still supplies that one; a failed cast leaves its field null.
	 */
	public AbsTrackListViewHolder(Context context) {
		super(context);
		try {
			trackTypeFilterListener = (OnTrackTypeFilterListener) context;
		} catch (Exception e) {

		}
		try {
			trackActionListener = (OnTrackActionListener) context;
		} catch (Exception e) {

		}
	}

	/**
	 * When true, tapping the avatar does nothing, so the profile page is not opened again from
	 * within a profile.
	 */
	private boolean isGzone = false;

	public boolean isGzone() {
		return isGzone;
	}

	public void setGzone(boolean isGzone) {
		this.isGzone = isGzone;
	}

	/**
	 * Subclasses that override initListAction must still assign the fields it sets, since setData,
	 * setPraise and setComments use them without null checks.
	 */
	@Override
	protected void initViewHolder() {
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtDate = (TextView) findViewById(R.id.txt_date);
		imgHead.setOnClickListener(this);
		initListAction();
	}

	protected void initListAction() {
		imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(this);
		imgDelete = (ImageView) findViewById(R.id.img_delete);
		imgDelete.setOnClickListener(this);
		cbxComment = (CheckBox) findViewById(R.id.cbx_comment);
		cbxComment.setOnClickListener(this);
		imgPraise = (ImageView) findViewById(R.id.img_praise);
		imgPraise.setOnClickListener(this);
		txtPraiseCount = (TextView) findViewById(R.id.txt_praise_count);
		viewComment = findViewById(R.id.view_track_praise_comment);
		linPraise = (LinearLayout) findViewById(R.id.lin_praise);
		linComments = (LinearLayout) findViewById(R.id.lin_comment);
		gvPraise = (NeuGridView) findViewById(R.id.gv_praise);
		ilvComment = (NeuInsideListView) findViewById(R.id.lv_comment);
		// One adapter of each kind per holder; setData hands each bound entry's lists to these
		// adapters instead of creating new ones.
		commentAdapter = new CommentAdapter(mContext);
		ilvComment.setAdapter(commentAdapter);
		ilvComment.setOnItemClickListener(this);
		praiseAdapter = new PersonPraiseAdapter(mContext);
		gvPraise.setAdapter(praiseAdapter);
		gvPraise.setOnItemClickListener(this);
	}

	@Override
	public void setData(int position, TrackEntity data) {
		this.mPostion = position;
		this.trackEntity = data;
		// The share button shows only on the current user's own entries of type 8 (run), 13
		// (system step record) or 16 (outline picture).
		if (trackEntity.getUserId() == UserUtil.getUserId()
				&& (trackEntity.getTraceType() == TYPE_TRACK_RUN
						|| trackEntity.getTraceType() == TYPE_TRACK_RECORD_SYSTEM_STEP || trackEntity
						.getTraceType() == TYPE_TRACK_OUTLINE_PICTURE)) {
			imgShare.setVisibility(View.VISIBLE);
		} else {
			imgShare.setVisibility(View.GONE);
		}
		// Runs after the first check, so it overrides the GONE set there; a type 15 web entry
		// posted by Config.ASSISTANT_ID shows the button even though it is not the user's own.
		if (trackEntity.getUserId() == Config.ASSISTANT_ID && trackEntity.getTraceType() == TYPE_TRACK_WEB) {
			imgShare.setVisibility(View.VISIBLE);
		}
		// Only the entry's author sees the delete button.
		imgDelete
				.setVisibility(trackEntity.getUserId() == UserUtil.getUserId() ? View.VISIBLE
						: View.GONE);
		String url = ImageUrlUtil.getUserHeadUrl(data.getUserId(),
				data.getImgVersion());
		ImageLoaderUtil.displayHeadDefault(url, "", imgHead);
		txtName.setText(data.getNickName());
		// Fills timeShow from the raw time once and stores it on the entry, so rebinding the same
		// entry reuses the text.
		if (data.getTimeShow() == null) {
			data.setTimeShowByTime(data.getTime());
		}
		if (trackEntity.getTraceType() == TYPE_TRACK_RUN) {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					"分享于: " + data.getTimeShow());
			// Colours characters 0 to 3, the label and its colon, leaving the space and the time
			// in the default colour.
			spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.color_ff6600)), 0, 4,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			txtDate.setText(spannableStringBuilder);
		} else {
			txtDate.setText(data.getTimeShow());
		}
		setPraise();
		setComments();
	}

	/**
	 * Also recomputes viewComment visibility, because onCommentAction calls this method without
	 * setPraise.
	 */
	private void setComments() {
		viewComment
				.setVisibility(trackEntity.getpList().size() == 0
						&& trackEntity.getcList().size() == 0 ? View.GONE
						: View.VISIBLE);
		// The count on the comment checkbox comes from the size of cList, not from a stored
		// counter.
		cbxComment.setText("" + trackEntity.getcList().size());
		linComments.setVisibility(trackEntity.getcList().size() != 0 ? View.VISIBLE
				: View.GONE);
		commentAdapter.setComments(trackEntity.getcList());
	}

	/**
	 * pList holds one TrackPraised per user who praised the entry; every praise view here is
	 * rebuilt from it.
	 */
	private void setPraise() {
		viewComment
				.setVisibility(trackEntity.getpList().size() == 0
						&& trackEntity.getcList().size() == 0 ? View.GONE
						: View.VISIBLE);
		// Reset first because the holder is reused across rows; without this, a previous row's
		// selected state would remain when the current user is not in pList.
		imgPraise.setSelected(false);
		for (TrackPraised tp : trackEntity.getpList()) {
			if (tp.getpUserId() == UserUtil.getUserId()) {
				imgPraise.setSelected(true);
				break;
			}
		}

		linPraise.setVisibility(trackEntity.getpList().size() != 0 ? View.VISIBLE
				: View.GONE);
		// The count text uses pList size, so it follows the list edited in onPraiseAction rather
		// than praisedCount.
		txtPraiseCount.setText(trackEntity.getpList().size() + "");
		praiseAdapter.setPraise(trackEntity.getpList());
	}

	/**
	 * Dispatches by view id to the actions whose listeners initViewHolder and initListAction
	 * registered.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_praise) {
			onPraiseAction();
		} else if (id == R.id.cbx_comment) {
			onCommentAction();
		} else if (id == R.id.img_share) {
			onShare();
		} else if (id == R.id.img_delete) {
			onDelete();
		} else if (id == R.id.img_head) {
			// Opens the author's profile only for another user's entry, and only when not already
			// on a profile page.
			if (trackEntity.getUserId() != UserUtil.getUserId() && !isGzone) {
				Intent intent = new Intent(mContext, GzoneActivity.class);
				intent.putExtra("user_id", trackEntity.getUserId());
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Sends a delete request with operate type 2 through TrackUtil.deleteTrack, passing it a
	 * confirmation text; the result is handled in onSuccess from the raw response body.
	 */
	private void onDelete() {
		TrackCreateRequest request = new TrackCreateRequest();
		request.setUserId(UserUtil.getUserId());
		request.setOperateType(2);
		request.setTraceId(trackEntity.getTraceId());
		// Captured so the success callback removes the entry that was shown when delete was
		// pressed.
		final TrackEntity deletedEntity = trackEntity;
		// The route id is sent only when the entry has one; 0 means none.
		if (trackEntity.getRouteId() != 0) {
			request.setRouteId(trackEntity.getRouteId());
		}
		TrackUtil.deleteTrack(mContext, "确定删除此条动态内容？", request,
				new HttpResponeListener<TrackCreateRespone>() {

					// Nothing is done with the parsed response here; all handling is in onSuccess.
					@Override
					public void responeData(
							TrackCreateRespone trackCreateRespone) {
					}

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject object = new JSONObject(content);
							int state = object.getInt("status");
							// Status 0 means the entry was deleted: the listener is told, a toast
							// shows, and the entry leaves the adapter's list. Any other status
							// shows the server's errorMsg text.
							if (state == 0) {
								if (trackActionListener != null) {
									trackActionListener
											.onTrackAction(ACTION_DELETE);
								}
								Toast.makeText(mContext, "删除成功",
										Toast.LENGTH_SHORT).show();
								// The entry captured when the delete started is removed, so a
								// rebound holder does not change which row goes.
								mAdapter.getData().remove(deletedEntity);
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext,
										object.getString("errorMsg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Malformed JSON or a missing field lands here and shows a generic
							// failure toast, with the list left unchanged.
							e.printStackTrace();
							Toast.makeText(mContext, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * 分享操作
	 */
	protected void onShare() {
		// Run (8) and record (12) entries open SharePhotoActivity with a ShareIntentEntity built
		// from the nickname, length, duration, time, route id and city; the duration is cast to
		// int.
		if (trackEntity.getTraceType() == TYPE_TRACK_RUN
				|| trackEntity.getTraceType() == TYPE_TRACK_RECORD) {
			MobclickAgent.onEvent(mContext,
					MobclickAgentConst.RunRecord_Pic_Share_GegiView);
			ShareIntentEntity shareIntentEntity = RunUIUtil.initEntity(0,
					trackEntity.getNickName(), trackEntity.getrLength(),
					(int) trackEntity.getRecordTimespan(),
					trackEntity.getTime(),
					String.valueOf(trackEntity.getRouteId()),
					trackEntity.getCity());

			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", shareIntentEntity);
			// Entries at version 5 or higher add the new_version flag; for older ones the key is
			// absent.
			if (trackEntity.getVersion() >= 5) {
				bundle.putBoolean("new_version", true);
			}
			ShareUtil.saveShareHB(0, 0);
			((BaseActivity) mContext).startActivity(mContext,
					SharePhotoActivity.class, bundle);
		} else if (trackEntity.getTraceType() == TYPE_TRACK_WEB) {
			webShareAction();
		} else if (trackEntity.getTraceType() == TYPE_TRACK_OUTLINE_PICTURE) {
			outLineShareImg();
		}
	}

	/**
	 * Looks the outline picture up in the local run image cache by its URL; only a file already
	 * cached can be shared, and nothing is downloaded here.
	 */
	private void outLineShareImg() {
		File cachePath;
		try {
			// The cache object exists only for this lookup and names files by MD5, so it finds
			// files that were written under the same naming at this path.
			LruDiskCache diskCache = new LruDiskCache(FileUtil.getFile(Config.RUN_IMAGECACHE_PATH), new Md5FileNameGenerator(), 0);
			cachePath = DiskCacheUtils.findInCache(
					ImageUrlUtil.getOutLinePicUrl(trackEntity.getPictureId()),
					diskCache);
			// Closed right after the lookup; only the found file's path string is kept.
			diskCache.close();
			allPathFile = cachePath != null ? cachePath.toString() : null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Nothing is shared until the picture is in the disk cache.
		if (allPathFile == null) {
			return;
		}
		// Listeners are registered through TrackShareDialog's static setters after it is shown;
		// each one shares and then dismisses the dialog.
		TrackShareDialog.show(((BaseActivity) mContext).getSupportFragmentManager());
		
		TrackShareDialog.setWechatFriendsBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flag 0 sends to a WeChat friend and the next listener's flag 1 to Moments; the
				// file is decoded at tap time to build the bytes that are passed along with the
				// path.
				ShareUtil.shareToWeChatAllPath(0, allPathFile, ShareUtil.bitmapCpByteWeChat(BitmapFactory.decodeFile(allPathFile)));
				TrackShareDialog.dismissDialog();
			}
		});
		
		TrackShareDialog.setWechatCircleBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtil.shareToWeChatAllPath(1, allPathFile, ShareUtil.bitmapCpByteWeChat(BitmapFactory.decodeFile(allPathFile)));
				TrackShareDialog.dismissDialog();
			}
		});
		TrackShareDialog.setQQBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtil.share2QQWithImageAllPath((BaseActivity) mContext, allPathFile);
				TrackShareDialog.dismissDialog();
			}
		});
		
		TrackShareDialog.setSinaBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtil.share2SinaWithImageAllPath((BaseActivity) mContext, "概要图片分享", allPathFile);
				TrackShareDialog.dismissDialog();
			}
		});
		
		TrackShareDialog.setTrackBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-posts this entry to the user's own feed rather than to an outside service.
				shareToTrackRequest();
				TrackShareDialog.dismissDialog();
			}
		});
	}

	// 分享标记: 0 微信好友, 1 微信朋友圈, 2 新浪微博, 3 QQ
	private void webShareAction() {
		// Each platform button only passes its flag to requestAppShareUrlData, which gathers the
		// link, the text and the thumbnail.
		TrackShareDialog.show(((BaseActivity) mContext)
				.getSupportFragmentManager());
		TrackShareDialog
				.setWechatFriendsBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestAppShareUrlData(0);
						TrackShareDialog.dismissDialog();
					}
				});
		TrackShareDialog.setWechatCircleBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(1);
				TrackShareDialog.dismissDialog();
			}
		});
		TrackShareDialog.setQQBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(3);
				TrackShareDialog.dismissDialog();
			}
		});
		TrackShareDialog.setSinaBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppShareUrlData(2);
				TrackShareDialog.dismissDialog();
			}
		});
		TrackShareDialog.setTrackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToTrackRequest();
				TrackShareDialog.dismissDialog();
			}
		});
	}

	// 网络请求
	private void shareToTrackRequest() {
		// Calls shareByTraceIdW with the entry's trace id; a toast confirms only a response with
		// status 0, and any other outcome shows nothing.
		HttpTrackApi httpTrackApi = new HttpTrackApi(mContext);
		httpTrackApi.shareByTraceIdW(trackEntity.getTraceId(), true,
				new HttpResponeListener<CommonResp>() {

					@Override
					public void responeData(CommonResp t) {
						if (t != null && t.getStatus() == 0) {
							((BaseActivity) mContext).showToast("已分享到我的动态");
						}
					}
				});
	}

	/**
	 * The loading dialog opens first. The QQ path closes it at once, and the other paths close it
	 * in shareWeb after the thumbnail load ends.
	 */
	private void requestAppShareUrlData(final int sharedFlag) {
		showLoading();
		final String imgUrl = ImageUrlUtil.getWebHeadUrl(trackEntity
				.getPictureId());
		// QQ
		if (sharedFlag == 3) {
			// QQ receives the picture URL directly, so no bitmap is loaded; the content text
			// serves as both title and summary.
			dismissLoading();
			ShareUtil.share2QQ((BaseActivity) mContext, trackEntity.getUrl(),
					trackEntity.getContent(), trackEntity.getContent(), imgUrl,
					null);
		} else {
			// Loads a 64 by 64 thumbnail for WeChat and Weibo. A null bitmap or a failed load
			// falls back to the app icon resource, so shareWeb always receives a bitmap.
			ImageLoader.getInstance().loadImage(imgUrl,
					new ImageSize(64, 64), new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							AbsTrackListViewHolder.this.shareWeb(sharedFlag, loadedImage != null ? loadedImage
									: BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							AbsTrackListViewHolder.this.shareWeb(sharedFlag, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon));
						}
					});
		}
	}

	/**
	 * Flag 2 shares to Weibo with the bitmap. Any other flag, here 0 or 1, goes to WeChat with the
	 * bitmap converted to bytes, and the flag is passed through to choose friend or Moments.
	 */
	public void shareWeb(int sharedFlag, final Bitmap loadedImage) {
		// 新浪微博
		if (sharedFlag == 2) {
			dismissLoading();
			ShareUtil.share2Sina(mContext, trackEntity.getUrl(),
					trackEntity.getContent(), trackEntity.getContent(),
					loadedImage);
		} else {
			dismissLoading();
			ShareUtil.shareWebToWX(mContext,
					trackEntity.getUrl(), sharedFlag,
					trackEntity.getContent(), trackEntity.getContent(), Util.bmpToByteArray(loadedImage, true));
		}
	}

	/**
	 * Sets the text on every call, so the dialog always shows the sharing message.
	 */
	private void showLoading() {
		if (progress == null) {
			progress = new LockUILoadDialog(mContext, R.style.dialog);
		}
		progress.setText("分享中,请稍后…");
		progress.show();
	}

	private void dismissLoading() {
		if (progress != null) {
			progress.dismiss();
		}
	}

	/**
	 * Action codes sent to OnTrackActionListener: 1 delete, 2 praise, 3 comment.
	 */
	public static final int ACTION_DELETE = 1;

	/**
	 * Logs two analytics events, then hands the entry and the row view to
	 * TrackUtil.commentOnTrack.
	 */
	private void onCommentAction() {
		MobclickAgent.onEvent(mContext, "FeedView_Comment");
		MobclickAgent.onEvent(mContext,
				MobclickAgentConst.Geji_Comment);
		TrackUtil.commentOnTrack(mContext, mConverView, trackEntity,
				new HttpResponeListener<TrackCommentResp>() {

					@Override
					public void responeData(TrackCommentResp response) {
						if (trackActionListener != null) {
							trackActionListener
									.onTrackAction(ACTION_COMMENT);
						}
						// Rebuilds the count, the visibility and the list from cList as it stands
						// when the response arrives.
						setComments();
					}

				});
	}

	public static final int ACTION_COMMENT = 3;

	/**
	 * 点赞
	 */
	protected void onPraiseAction() {
		MobclickAgent.onEvent(mContext, MobclickAgentConst.Geji_Praise);
		// True when the button is not selected, so the request adds a praise; false removes it.
		// For example, an unselected button with praisedCount 5 gives change true and, on success,
		// a count of 6 and one more pList item.
		final boolean change = imgPraise.isSelected() == false;
		// Captured so the local update lands on the entry that was tapped, even if this holder is
		// bound to another row before the reply arrives.
		final TrackEntity praisedEntity = trackEntity;
		HttpTrackApi.getInstance(mContext).requestSetPraise(
				trackEntity.getTraceId(), change,
				new HttpResponeListener<CommonResp>() {
					@Override
					public void responeData(CommonResp t) {
						if (t != null && t.getStatus() == 0) {
							MobclickAgent.onEvent(mContext, "FeedView_Like");
							if (trackActionListener != null) {
								trackActionListener
										.onTrackAction(ACTION_PRAISE);
							}
							// Removal drops only the first pList item carrying the current user's
							// id.
							if (!change) {
								praisedEntity.setPraisedCount(praisedEntity
										.getPraisedCount() - 1);
								praisedEntity.setIsPraise(0);
								for (int i = 0; i < praisedEntity.getpList()
										.size(); i++) {
									if (praisedEntity.getpList().get(i)
											.getpUserId() == UserUtil
											.getUserId()) {
										praisedEntity.getpList().remove(i);
										break;
									}
								}
							} else {
								// The added item carries the current user's id, image version and
								// this entry's trace id.
								praisedEntity.setPraisedCount(praisedEntity
										.getPraisedCount() + 1);
								praisedEntity.setIsPraise(1);
								TrackPraised praised = new TrackPraised();
								praised.setpImgVersion(UserUtil
										.getUserImgVersion());
								praised.setpUserId(UserUtil.getUserId());
								praised.setpTraceId(praisedEntity.getTraceId());
								praisedEntity.getpList().add(praised);
							}
							// Rebuilds the button state, count text and grid from the updated
							// pList, while this holder still shows the praised entry.
							if (praisedEntity == trackEntity) {
								setPraise();
							}
						}
					}
				});
	}

	public static final int ACTION_PRAISE = 2;

	// 动态列表操作
	public interface OnTrackActionListener {
		/**
		 * Called with ACTION_DELETE, ACTION_PRAISE or ACTION_COMMENT when the matching request's
		 * response arrives.
		 */
		public void onTrackAction(final int action);
	}

	// 评论回复与点赞人点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a comment starts a reply to it through TrackUtil.commentOnReply. On response,
		// the listener receives ACTION_COMMENT and the list redraws from its adapter's current
		// data.
		if (parent.getId() == R.id.lv_comment) {
			TrackUtil.commentOnReply(
					mContext,
					mConverView,
					trackEntity,
					commentAdapter.getItem(position),
					new HttpResponeListener<TrackCommentResp>() {
						@Override
						public void responeData(TrackCommentResp trackCommentResponse) {
							if (trackActionListener != null) {
								trackActionListener
										.onTrackAction(ACTION_COMMENT);
							}
							commentAdapter.notifyDataSetChanged();
						}
					});
		} else if (parent.getId() == R.id.gv_praise) {
			// A tap on a praise avatar opens that user's profile; a null item is ignored.
			TrackPraised trackPraised = (TrackPraised) parent
					.getItemAtPosition(position);
			if (trackPraised != null) {
				Intent intent = new Intent(mContext, GzoneActivity.class);
				intent.putExtra("user_id", trackPraised.getpUserId());
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Maps a trace type to a row layout index; any type without a case, such as 1, 2, 5, 6, 7 or
	 * 10, gives 0. For example, TYPE_TRACK_RECORD (12) gives 3, the same index as run entries.
	 */
	public static int getViewType(int type) {
		int res = 0;
		switch (type) {
		// The results 1 and 2 have no case of their own in createTrackConverView, so they fall to
		// ContextViewHolder.
		case TYPE_TRACK_RECORD_STEPS:
			res = 1;
			break;
		case TYPE_TRACK_VOICE:
			res = 2;
			break;
		// 跑步
		case TYPE_TRACK_RUN:
		case TYPE_TRACK_SYSTEM_ROUTE:
		case TYPE_TRACK_RUN_SIGN_UP:
		case TYPE_TRACK_RECORD:
			res = 3;
			break;
		case TYPE_TRACK_RECORD_SYSTEM_STEP:
			res = 4;
			break;
		case TYPE_TRACK_WEB:
			res = 5;
			break;
		case TYPE_TRACK_OUTLINE_PICTURE:
			res = 6;
			break;
		}
		return res;
	}

	/**
	 * Turns a getViewType result into a holder: 3 gives a run holder, 5 a web holder and 6 an
	 * outline-picture holder; 0, 4 and any other value give ContextViewHolder.
	 */
	public static AbsTrackListViewHolder createTrackConverView(Context context,int type) {
		AbsTrackListViewHolder holder;
		switch (type) {
		// 跑步
		case 3:
			holder = new RunViewHolder(context);
			break;
		// web分享
		case 5:
			holder = new WebViewHolder(context);
			break;
		//概要图分享
		case 6:
			holder = new OutLinePicViewHolder(context);
			break;
			
		case 0:
		default:
			holder = new ContextViewHolder(context);
			break;
		}
		return holder;
	}

}
