/*
 * Uploads a semicolon-separated list of photo paths one at a time. uploadPhotos resets the queue,
 * records the total and calls uploadPhoto. uploadPhoto sends the head of the queue, and its
 * response callback removes that entry, reports progress and calls uploadPhoto again for the next
 * one. An empty queue or a failed response both end the chain with onUploadFinish. The group id,
 * resource id and total are kept in fields so every later call in the chain can reach them.
 */
package com.neusoft.core.service.update;

import android.annotation.SuppressLint;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.json.common.UploadImgToFileResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：上传照片（多张照片以分号分隔，逐一上传）
 * 
 */
@SuppressLint("Instantiatable")
public class UploadPhotoService {

	private int mGroupId;
	private long mResId;
	private List<String> photos = new ArrayList<String>();
	private OnUploadListener onUploadFinishListener;
	private int mTotalUpload;

	public UploadPhotoService() {

	}

	public UploadPhotoService(OnUploadListener uploadListener) {
		this.onUploadFinishListener = uploadListener;
	}

	public void uploadPhotos(int groupId, long resId, String photo) {
		this.mGroupId = groupId;
		this.mResId = resId;
		photos.clear();
		if (photo != null && !"".equals(photo)) {
			// For example, "a.jpg;b.jpg" becomes two queue entries.
			String[] paths = photo.split(";");
			for (String p : paths) {
				photos.add(p);
			}
		}
		// The total is fixed here so progress can be counted down from the shrinking queue.
		this.mTotalUpload = photos.size();
		uploadPhoto();
	}

	public void uploadPhoto() {
		if (photos.size() == 0) {
			if (null != onUploadFinishListener) {
				onUploadFinishListener.onUploadFinish();
			}
		} else {
			HttpAlbumApi.getInstance(AppContext.getInstance()).uploadImgToFile(mGroupId, 0, mResId, 1, 0, "", 0,
					photos.get(0), "", false, new HttpResponeListener<UploadImgToFileResp>() {

						@Override
						public void responeData(UploadImgToFileResp t) {
							if (null != t && t.getStatus() == 0) {
								LogUtil.e("--->upload image sucess");
								photos.remove(0);
								if (null != onUploadFinishListener) {
									// With 3 photos, the first success leaves 2 queued, so this
									// reports 3 - 2 = 1.
									onUploadFinishListener.onFinish(mTotalUpload - photos.size());
								}
								uploadPhoto();
							} else {
								if (null != onUploadFinishListener) {
									onUploadFinishListener.onUploadFinish();
								}
							}
						}
					});
		}
	}

	public interface OnUploadListener {
		void onUploadFinish();

		void onFinish(int currentFinish);
	}
}
