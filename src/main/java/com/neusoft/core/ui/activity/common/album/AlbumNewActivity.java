package com.neusoft.core.ui.activity.common.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.neusoft.R;
import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.json.common.UploadImgToFileResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.chat.ChatImageGalleryActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.activity.route.RouteAlbumActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.ArrayList;

/**
 * 个人相册：用户（"resId"）的照片，点一张全屏查看。"isEditable" 为 true（自己的相册）时可上传一张照片。
 */
public class AlbumNewActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 相册资源类型: 个人 */
	private static final int ALBUM_TAG_PERSON = 2;
	private static final int REQUEST_PICK_PHOTO = 1;

	private CommonAdapter<GetAlbumResponse.Photo> mPhotoAdapter;
	private long mResId;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_route_album);
	}

	@Override
	protected void initView() {
		if (getIntent().getBooleanExtra("isEditable", false)) {
			initTitle("相册", "上传");
		} else {
			initTitle("相册");
		}
		GridView gvAlbum = (GridView) findViewById(R.id.gv_album);
		mPhotoAdapter = new CommonAdapter<GetAlbumResponse.Photo>(this, RouteAlbumActivity.PhotoHolder.class);
		gvAlbum.setAdapter(mPhotoAdapter);
		gvAlbum.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		mResId = getIntent().getLongExtra("resId", 0);
		loadPhotos();
	}

	private void loadPhotos() {
		HttpAlbumApi.getInstance(this).getAlbumList(0, ALBUM_TAG_PERSON, mResId, "", 0, true,
				new HttpResponeListener<GetAlbumResponse>() {
					@Override
					public void responeData(GetAlbumResponse response) {
						if (response != null && response.getList() != null) {
							mPhotoAdapter.setData(response.getList());
							if (response.getList().isEmpty()) {
								showNoDataView("还没有照片");
							} else {
								hideNoDataAndNetworkView();
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<String> urls = new ArrayList<String>();
		for (GetAlbumResponse.Photo photo : mPhotoAdapter.getData()) {
			urls.add(ImageUrlUtil.getAlbumUrl(photo.getPhotoUrl()));
		}
		Intent intent = new Intent(this, ChatImageGalleryActivity.class);
		intent.putStringArrayListExtra(ChatImageGalleryActivity.INTENT_KEY_DATA, urls);
		intent.putExtra(ChatImageGalleryActivity.INTENT_KEY_CURRPOSITION, position);
		startActivity(intent);
	}

	/**
	 * 上传
	 */
	@Override
	protected void onRightActionPressed() {
		Bundle bundle = new Bundle();
		bundle.putInt("photo_max", 1);
		startActivityForResult(this, PhotoPickActivity.class, REQUEST_PICK_PHOTO, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_PHOTO && data != null) {
			HttpAlbumApi.getInstance(this).uploadImgToFile(0, ALBUM_TAG_PERSON, mResId, 1, 0, "", 0,
					data.getStringExtra("photo_result"), "", true, new HttpResponeListener<UploadImgToFileResp>() {
						@Override
						public void responeData(UploadImgToFileResp result) {
							if (result != null && result.getStatus() == 0) {
								showToast("上传成功");
								loadPhotos();
							} else {
								showToast("上传失败，请稍后再试");
							}
						}
					});
		}
	}
}
