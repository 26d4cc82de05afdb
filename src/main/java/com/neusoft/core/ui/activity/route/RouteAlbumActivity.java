/*
 * Loads the album for a resource id and album tag into a photo grid. When editable, the title's
 * right action opens the photo picker for a single photo; the returned path is uploaded under the
 * same tag and id, and a successful upload marks the result OK and reloads the list. getAlbumTag
 * and getAlbumTitle are the hooks a subclass overrides to reuse this flow for another album type.
 * PhotoHolder draws each cell and is public so other grids can reuse it.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.json.common.UploadImgToFileResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 路线相册: 路线（"resId"）的照片。"isEditable" 为 true 时可选一张照片上传,
 * 上传成功后以 RESULT_OK 返回, 路线详情据此刷新照片数。子类换相册类型和标题。
 */
public class RouteAlbumActivity extends BaseActivity {

    /** 相册资源类型: 路线 */
    private static final int ALBUM_TAG_ROUTE = 4;

    /**
     * Matches the picker's reply in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    protected GridView gvAlbum;
    /**
     * Protected so subclasses can reach the grid and its data.
     */
    protected CommonAdapter<GetAlbumResponse.Photo> mPhotoAdapter;
    /**
     * 0 when the "resId" extra is missing; requests are still sent with that id.
     */
    private long mResId;
    private boolean isEditable;

    /**
     * The route album tag; a subclass returns its own tag, and both loading and uploading use it.
     */
    protected int getAlbumTag() {
        return ALBUM_TAG_ROUTE;
    }

    protected String getAlbumTitle() {
        return "路线相册";
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_album);
    }

    @Override
    protected void initView() {
        // Read before initTitle, so the "上传" action is added only for an editable album.
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        if (isEditable) {
            initTitle(getAlbumTitle(), "上传");
        } else {
            initTitle(getAlbumTitle());
        }
        gvAlbum = (GridView) findViewById(R.id.gv_album);
        // The adapter builds one PhotoHolder per cell from its class.
        mPhotoAdapter = new CommonAdapter<GetAlbumResponse.Photo>(this, PhotoHolder.class);
        gvAlbum.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mResId = getIntent().getLongExtra("resId", 0);
        loadPhotos();
    }

    private void loadPhotos() {
        // Runs on open and after each successful upload; every reply replaces the whole adapter
        // data.
        HttpAlbumApi.getInstance(this).getAlbumList(0, getAlbumTag(), mResId, "", 0, true,
                new HttpResponeListener<GetAlbumResponse>() {
                    @Override
                    public void responeData(GetAlbumResponse response) {
                        // A null response or null list leaves the grid and the placeholder
                        // unchanged.
                        if (response != null && response.getList() != null) {
                            mPhotoAdapter.setData(response.getList());
                            if (response.getList().isEmpty()) {
                                showNoDataView("还没有照片");
                            } else {
                                // Hiding the placeholder matters after the first upload into an
                                // empty album, when the grid must reappear.
                                hideNoDataAndNetworkView();
                            }
                        }
                    }
                });
    }

    /**
     * 上传: 选一张照片
     */
    @Override
    protected void onRightActionPressed() {
        // Guarded so the upload action does nothing in a read-only album.
        if (isEditable) {
            Bundle bundle = new Bundle();
            // A limit of 1 makes the picker return a single path in "photo_result".
            bundle.putInt("photo_max", 1);
            startActivityForResult(this, PhotoPickActivity.class, REQUEST_PICK_PHOTO, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; a pick closed without data uploads
        // nothing.
        if (requestCode == REQUEST_PICK_PHOTO && data != null) {
            uploadPhoto(data.getStringExtra("photo_result"));
        }
    }

    private void uploadPhoto(String path) {
        HttpAlbumApi.getInstance(this).uploadImgToFile(0, getAlbumTag(), mResId, 1, 0, "", 0, path, "", true,
                new HttpResponeListener<UploadImgToFileResp>() {
                    @Override
                    public void responeData(UploadImgToFileResp result) {
                        // Status 0 means success; a null result counts as failure.
                        if (result != null && result.getStatus() == 0) {
                            showToast("上传成功");
                            // The result is set without finishing, so the user can keep uploading
                            // and the caller still sees RESULT_OK on return.
                            setResult(RESULT_OK);
                            loadPhotos();
                        } else {
                            showToast("上传失败，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 一张照片
     */
    public static class PhotoHolder extends ViewHolder<GetAlbumResponse.Photo> {

        private ImageView img;

        public PhotoHolder(Context context, CommonAdapter<GetAlbumResponse.Photo> adapter) {
            super(context, adapter);
        }

        @Override
        protected void preparedHolder() {
            // A single-image cell layout, also used by the runners' avatar grid.
            setHolderView(R.layout.view_griditem_img);
        }

        @Override
        protected void initViewHolder() {
            img = (ImageView) findViewById(R.id.img);
        }

        @Override
        public void setData(int position, GetAlbumResponse.Photo data) {
            // The stored photo URL is turned into a full album URL before loading.
            ImageLoaderUtil.displayImageDefault(ImageUrlUtil.getAlbumUrl(data.getPhotoUrl()), img);
        }
    }
}
