/*
 * Reuses RouteAlbumActivity's album screen with album tag 2 and the title "相册". It adds a grid
 * click that opens ChatImageGalleryActivity at the tapped photo.
 */
package com.neusoft.core.ui.activity.common.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.ui.activity.common.chat.ChatImageGalleryActivity;
import com.neusoft.core.ui.activity.route.RouteAlbumActivity;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.ArrayList;

/**
 * 个人相册：用户（"resId"）的照片，点一张全屏查看。"isEditable" 为 true（自己的相册）时可上传一张照片。
 */
public class AlbumNewActivity extends RouteAlbumActivity implements AdapterView.OnItemClickListener {

	/** 相册资源类型: 个人 */
	private static final int ALBUM_TAG_PERSON = 2;

	@Override
	protected int getAlbumTag() {
		return ALBUM_TAG_PERSON;
	}

	@Override
	protected String getAlbumTitle() {
		return "相册";
	}

	@Override
	protected void initView() {
		super.initView();
		// Registered after super.initView(), so the base class setup has already run.
		gvAlbum.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The URL list follows the adapter's data one to one. The clicked position is therefore
		// also the index of that photo in the list passed to the gallery.
		ArrayList<String> urls = new ArrayList<String>();
		for (GetAlbumResponse.Photo photo : mPhotoAdapter.getData()) {
			urls.add(ImageUrlUtil.getAlbumUrl(photo.getPhotoUrl()));
		}
		Intent intent = new Intent(this, ChatImageGalleryActivity.class);
		intent.putStringArrayListExtra(ChatImageGalleryActivity.INTENT_KEY_DATA, urls);
		intent.putExtra(ChatImageGalleryActivity.INTENT_KEY_CURRPOSITION, position);
		startActivity(intent);
	}
}
