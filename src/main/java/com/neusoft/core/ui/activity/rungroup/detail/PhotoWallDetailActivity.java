/*
 * Loads the photos of album type "actType" and resource "id" into a grid, using
 * RouteAlbumActivity's cell holder, with "name" as the title. It is read-only and has no upload
 * action.
 */
package com.neusoft.core.ui.activity.rungroup.detail;

import android.os.Bundle;
import android.widget.GridView;

import com.neusoft.R;
import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.route.RouteAlbumActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;

/**
 * 活动照片墙: 活动 "id"（名 "name"）的照片, 相册资源类型为 "actType"
 */
public class PhotoWallDetailActivity extends BaseActivity {

	private CommonAdapter<GetAlbumResponse.Photo> mPhotoAdapter;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_route_album);
	}

	@Override
	protected void initView() {
		// Reusing PhotoHolder gives cells identical to the route album.
		mPhotoAdapter = new CommonAdapter<GetAlbumResponse.Photo>(this, RouteAlbumActivity.PhotoHolder.class);
		((GridView) findViewById(R.id.gv_album)).setAdapter(mPhotoAdapter);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		initTitle(getIntent().getStringExtra("name"));
		// Without extras, the album type is 1 and the id is 0.
		HttpAlbumApi.getInstance(this).getAlbumList(0, getIntent().getIntExtra("actType", 1),
				getIntent().getLongExtra("id", 0), "", 0, true, new HttpResponeListener<GetAlbumResponse>() {

					@Override
					public void responeData(GetAlbumResponse response) {
						if (response != null && response.getList() != null) {
							mPhotoAdapter.setData(response.getList());
							// The placeholder is shown only for an empty list; a null reply leaves
							// an empty grid with no placeholder.
							if (response.getList().isEmpty()) {
								showNoDataView("还没有照片");
							}
						}
					}
				});
	}
}
