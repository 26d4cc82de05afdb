/*
 * Publishes a new feed post. Text comes from the edit box, photos are picked in PhotoPickActivity
 * and previewed as thumbnails, and the right action sends a create request with the user id and
 * current location. The chosen photos are uploaded only after the server returns a trace id,
 * against that id. The screen finishes once the upload service reports it is done.
 */
package com.neusoft.core.ui.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.R;
import com.neusoft.core.entity.request.track.TrackCreateRequest;
import com.neusoft.core.entity.track.TrackCreateRespone;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.service.update.UploadPhotoService;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.run.LatlngUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.ScreenUtil;

/**
 * 发布动态。Extra select_type: 1 文字, 2 文字+照片 (up to 9, uploaded to the new trace after it
 * is created). Reports result code 12 once published.
 */
public class CreateTrackActivity extends BaseActivity {

	/**
	 * Request code matched in onActivityResult to recognise the photo picker's reply.
	 */
	private static final int REQUEST_PHOTO = 1;
	/** 发布成功的返回码 (动态页据此刷新) */
	private static final int RESULT_CREATED = 12;
	/** 动态图片的相册分组 */
	private static final int GROUP_TRACK_IMAGE = 7;
	private EditText edtContent;
	private LinearLayout linPhotos;
	/** 选中的照片，以 ";" 分隔 */
	private String mPhotos = "";

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_create_track);
	}

	@Override
	protected void initView() {
		initTitle(getString(R.string.track_create_title), getString(R.string.track_publish));
		edtContent = (EditText) findViewById(R.id.edt_content);
		linPhotos = (LinearLayout) findViewById(R.id.lin_photos);
		View addPhoto = findViewById(R.id.txt_add_photo);
		// The add-photo entry is shown only for type 2; a missing extra counts as 1, text only.
		addPhoto.setVisibility(getIntent().getIntExtra("select_type", 1) == 2 ? View.VISIBLE : View.GONE);
		addPhoto.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.txt_add_photo) {
			Bundle bundle = new Bundle();
			bundle.putInt("photo_max", 9);
			startActivityForResult(this, PhotoPickActivity.class, REQUEST_PHOTO, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, with no data or no photo_result, keeps the previous selection. A new
		// result replaces the selection entirely, because the thumbnails are removed and rebuilt.
		if (requestCode == REQUEST_PHOTO && data != null && data.getStringExtra("photo_result") != null) {
			mPhotos = data.getStringExtra("photo_result");
			linPhotos.removeAllViews();
			// Thumbnails are 64dp squares, converted to pixels for this screen.
			int size = ScreenUtil.dp2px(this, 64);
			for (String path : mPhotos.split(";")) {
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				linPhotos.addView(img, new LinearLayout.LayoutParams(size, size));
				ImageLoaderUtil.displayImage("file://" + path, img);
			}
		}
	}

	@Override
	protected void onRightActionPressed() {
		String content = edtContent.getText().toString().trim();
		// Content is trimmed, so whitespace alone counts as empty; a post needs text or at least
		// one photo.
		if (content.length() == 0 && mPhotos.length() == 0) {
			showToast(getString(R.string.track_create_empty));
			return;
		}
		TrackCreateRequest request = new TrackCreateRequest();
		request.setUserId(UserUtil.getUserId());
		request.setOperateType(0);
		// The trace type follows the actual selection, not the select_type extra: no photos gives
		// 1, and photos give 2.
		request.setTraceType(mPhotos.length() == 0 ? 1 : 2);
		request.setContent(content);
		request.setLat(LatlngUtil.getLat());
		request.setLng(LatlngUtil.getLng());
		request.setSiteName(LatlngUtil.getLocation());
		request.setTime(System.currentTimeMillis() / 1000);
		// Disabled while the request is in flight, so a second tap cannot send a duplicate post;
		// it is re-enabled only on failure.
		enableRightAction(false);
		HttpTrackApi.getInstance(this).createTrack(request, new HttpResponeListener<TrackCreateRespone>() {
			@Override
			public void responeData(TrackCreateRespone t) {
				if (t == null || t.getStatus() != 0) {
					enableRightAction(true);
					showToast(getString(R.string.track_create_failed));
					return;
				}
				// On success the action stays disabled, and the loading dialog covers the photo
				// upload; the upload listener then ends the screen with the created result.
				showLoadingDialog();
				new UploadPhotoService(new UploadPhotoService.OnUploadListener() {
					@Override
					public void onUploadFinish() {
						dismissLoadingDialog();
						setResult(RESULT_CREATED);
						finish();
					}

					@Override
					public void onFinish(int currentFinish) {
					}
				}).uploadPhotos(GROUP_TRACK_IMAGE, Long.parseLong(t.getTraceId()), mPhotos);
			}
		});
	}
}
