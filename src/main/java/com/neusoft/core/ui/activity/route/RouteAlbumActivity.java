package com.neusoft.core.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.json.common.UploadImgToFileResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 路线相册: 路线（"resId"）的照片。"isEditable" 为 true 时可从手机相册选一张上传,
 * 上传成功后以 RESULT_OK 返回, 路线详情据此刷新照片数。
 */
public class RouteAlbumActivity extends BaseActivity {

    /** 相册资源类型: 路线 */
    private static final int ALBUM_TAG_ROUTE = 4;

    private static final int REQUEST_PICK_PHOTO = 1;

    private GridView gvAlbum;
    private CommonAdapter<GetAlbumResponse.Photo> mPhotoAdapter;
    private long mResId;
    private boolean isEditable;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_album);
    }

    @Override
    protected void initView() {
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        if (isEditable) {
            initTitle("路线相册", "上传");
        } else {
            initTitle("路线相册");
        }
        gvAlbum = (GridView) findViewById(R.id.gv_album);
        mPhotoAdapter = new CommonAdapter<GetAlbumResponse.Photo>(this, PhotoHolder.class);
        gvAlbum.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mResId = getIntent().getLongExtra("resId", 0);
        loadPhotos();
    }

    private void loadPhotos() {
        HttpAlbumApi.getInstance(this).getAlbumList(0, ALBUM_TAG_ROUTE, mResId, "", 0, true,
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

    /**
     * 上传: 从手机相册选一张照片
     */
    @Override
    protected void onRightActionPressed() {
        if (isEditable) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = getImagePath(data.getData());
            if (path == null) {
                showToast("无法读取这张照片");
            } else {
                uploadPhoto(path);
            }
        }
    }

    /**
     * 选中照片的文件路径
     */
    private String getImagePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    private void uploadPhoto(String path) {
        HttpAlbumApi.getInstance(this).uploadImgToFile(0, ALBUM_TAG_ROUTE, mResId, 1, 0, "", 0, path, "", true,
                new HttpResponeListener<UploadImgToFileResp>() {
                    @Override
                    public void responeData(UploadImgToFileResp result) {
                        if (result != null && result.getStatus() == 0) {
                            showToast("上传成功");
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
            setHolderView(R.layout.view_griditem_img);
        }

        @Override
        protected void initViewHolder() {
            img = (ImageView) findViewById(R.id.img);
        }

        @Override
        public void setData(int position, GetAlbumResponse.Photo data) {
            ImageLoaderUtil.displayImageDefault(ImageUrlUtil.getAlbumUrl(data.getPhotoUrl()), img);
        }
    }
}
