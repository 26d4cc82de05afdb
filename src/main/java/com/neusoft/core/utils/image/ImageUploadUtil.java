/*
 * Sends image changes to the server through HttpAlbumApi; each call builds a new HttpAlbumApi from
 * the context. Most methods call uploadHeadToDb with the target id, an integer resource-type code,
 * 0, an image URL or stream, a loading flag and the response listener. Several type codes match
 * the resType that ImageUrlUtil uses to read the same images back. The two delete methods go
 * through uploadImgToFile instead.
 */
package com.neusoft.core.utils.image;

import android.content.Context;

import com.neusoft.core.entity.user.AlterHeadResp;
import com.neusoft.core.http.ex.HttpAlbumApi;
import com.neusoft.core.http.response.HttpResponeListener;

import java.io.InputStream;

public class ImageUploadUtil {
    /**
     * 删除高张的封面
     * 
     * @param context
     * @param userId
     * @param imgName
     * @param l
     */
    public static void deleteGzoneImage(Context context, long userId,
	    String imgName, HttpResponeListener l) {
	// The literal arguments are the same as in deletePhotoWallImage except the first one, 5 here
	// and 3 there. The listener is a raw HttpResponeListener, so its result type is not checked.
	new HttpAlbumApi(context).uploadImgToFile(5, 0, userId, 1, 0L, imgName,
		2, "", "", true, l);
    }

    /**
     * 路线封面图片,路书封面图片
     * 
     * @param context
     * @param imageId
     * @param mActImageUrl
     * @param l
     */
    public static void uploadRouteMapHeadImg(Context context,
	    long imageId/* 路线/路书/轨迹Id */, String mActImageUrl,
	    HttpResponeListener<AlterHeadResp> l) {
	// Type 3 is the resType that ImageUrlUtil.getRouteHeadUrl reads back. The loading flag is
	// fixed at false.
	new HttpAlbumApi(context).uploadHeadToDb(imageId,
		3, 0, mActImageUrl, false, l);

    }

    public static void uploadRouteMapHeadImg(Context context, int resourceType,
	    long imageId/* 路线/路书Id */, String mActImageUrl,
	    HttpResponeListener<AlterHeadResp> l) {
	// Same call as above, except that the caller chooses the resource type instead of the fixed 3.
	new HttpAlbumApi(context).uploadHeadToDb(imageId, resourceType, 0,
		mActImageUrl, false, l);
    }

    /**
     * 用户头像
     * 
     * @param context
     * @param userId
     * @param photoUrl
     */
    public static void uploadUserHead(Context context, long userId,
	    String photoUrl, HttpResponeListener<AlterHeadResp> l) {
	// Type 0 is the resType used by ImageUrlUtil.getUserHeadUrl.
	new HttpAlbumApi(context).uploadHeadToDb(userId, 0, 0, photoUrl, false,
		l);

    }

    public static void uploadUserHead(Context context, long userId,
	    InputStream is, HttpResponeListener<AlterHeadResp> l) {
	// The stream overload of uploadHeadToDb takes no loading flag. This method does not close the
	// stream.
	new HttpAlbumApi(context).uploadHeadToDb(userId, 0, 0, is, l);
    }

    /**
     * 俱乐部头像
     * 
     * @param context
     * @param clubId
     * @param imgUrl
     */
    public static void uploadClubHead(Context context, long clubId,
	    String imgUrl, HttpResponeListener<AlterHeadResp> l) {
	// Type 5 matches ImageUrlUtil.getClubHeadUrl.
	new HttpAlbumApi(context).uploadHeadToDb(clubId,
		5, 0, imgUrl, false, l);

    }

    public static void uploadClubHead(Context context, long clubId,
	    InputStream is, HttpResponeListener<AlterHeadResp> l) {
	// Same type 5 as the URL variant, but the image is read from the stream, which is not closed
	// here.
	new HttpAlbumApi(context).uploadHeadToDb(clubId,
		5, 0, is, l);

    }

    /**
     * 上传高张背景
     * 
     * @param context
     * @param userId
     * @param mActImageUrl
     */
    public static void uploadGzoreBgImage(Context context, long userId,
	    String mActImageUrl, HttpResponeListener<AlterHeadResp> listener) {
	// Type 14 matches ImageUrlUtil.getGzoreBgUrl.
	new HttpAlbumApi(context).uploadHeadToDb(userId,
		14, 0, mActImageUrl, false,
		listener);
    }

    /**
     * 活动详情的背景图
     * 
     * @param context
     * @param id
     * @param mActImageUrl
     * @param listener
     */
    public static void uploadCpActBgImage(Context context, long id,
	    String mActImageUrl, HttpResponeListener<AlterHeadResp> listener) {

	// Type 21 matches ImageUrlUtil.getCpActivityImg, and also getTopActivityImg when
	// AppUtil.isGbzy() is false. The loading flag is fixed at false.
	new HttpAlbumApi(context).uploadHeadToDb(id,
		21, 0, mActImageUrl, false,
		listener);
    }

    public static void uploadCpActBgImage(Context context, long id,
	    String mActImageUrl, boolean loading,
	    HttpResponeListener<AlterHeadResp> listener) {

	// Same as the overload above, but the caller controls the loading flag.
	new HttpAlbumApi(context).uploadHeadToDb(id,
		21, 0, mActImageUrl, loading,
		listener);
    }

    public static void uploadCpActBgImage(Context context, long id,
	    InputStream stream, boolean loading,
	    HttpResponeListener<AlterHeadResp> listener) {

	// Stream form of the type-21 upload, with the caller's loading flag.
	new HttpAlbumApi(context).uploadHeadToDb(id,
		21, 0, stream, loading,
		listener);
    }

    /**
     * 俱乐部封面
     * 
     * @param context
     * @param clubId
     * @param mActImageUrl
     * @param isShowLoading
     * @param listener
     */
    public static void uploadClubCover(Context context, long clubId,
	    String mActImageUrl, boolean isShowLoading,
	    HttpResponeListener<AlterHeadResp> listener) {
	// Type 13 matches ImageUrlUtil.getClubCoverUrl.
	new HttpAlbumApi(context).uploadHeadToDb(clubId,
		13, 0, mActImageUrl,
		isShowLoading, listener);
    }

    /**
     * 删除高张的照片墙
     * 
     * @param context
     * @param userId
     * @param imgName
     * @param l
     */
    public static void deletePhotoWallImage(Context context, long userId,
	    String imgName, HttpResponeListener l) {
	// Only the first argument differs from deleteGzoneImage: 3 here instead of 5.
	new HttpAlbumApi(context).uploadImgToFile(3, 0, userId, 1, 0L, imgName,
		2, "", "", true, l);
    }
}
