/*
 * Builds request URLs for album and photo operations and sends them through the inherited HttpApi
 * helpers, together with the response class each call expects. Query parameters are appended to a
 * URLConst.UrlAlbum constant as "&name=value" pairs by plain string concatenation, so values are
 * not escaped and a null String is sent as the text "null". Uploads put the image into loopj
 * RequestParams under "photo" as a File or an InputStream, sometimes with a description stream
 * under "content". All calls but one go to onGetData or onPostData with a loading flag; one upload
 * uses onHttpPost with an HttpRequestListener.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.GetAlbumResponse;
import com.neusoft.core.entity.request.AlbumZorenResponse;
import com.neusoft.core.entity.user.AlterHeadResp;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.json.common.UploadImgToFileResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.image.ImageBitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class HttpAlbumApi extends HttpApi {

    public HttpAlbumApi(Context mContext) {
        super(mContext);
    }


    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static HttpAlbumApi getInstance(Context context) {
        return new HttpAlbumApi(context);
    }

    /**
     * 获取相册列表
     * @param groupId 查询相册类型 0:所有相册 1:自定义相册
     * @param tag 资源类型 2:个人 3:俱乐部
     * @param resId 资源id 俱乐部 时是俱乐部ID
     * @param from 最新照片时间
     * @param start 开始下标
     * @param mResponse
     */
    public void getAlbumList(int groupId, int tag, long resId, String from, final int start, boolean isShowLoading,
                             final HttpResponeListener mResponse) {
        // The page size is fixed at 50 whatever the caller wants; from and start are sent exactly
        // as given.
        String url =   URLConst.UrlAlbum.GETALBUMLIST_URL+
                "&userId=" + userId +
                "&groupId="  + groupId +
                "&tag="     + tag +
                "&resId="   + resId +
                "&from="    + from +
                "&start="   + start +
                "&limit="   + 50  ;

        onGetData(url, GetAlbumResponse.class, isShowLoading, mResponse);
    }

    /**
     * 上传图片（上传前压缩本地图片）
     * @param groupId
     * @param tag
     * @param resId
     * @param from
     * @param fromId
     * @param needReImges
     * @param operType
     * @param photo
     * @param photoDesc 照片说明
     * @param isShowLoading
     * @param mResponse
     */
    public void uploadImgToFile(int groupId,int tag,long resId,int from,long fromId,
                                String needReImges,int operType,String photo, String photoDesc, boolean isShowLoading, final HttpResponeListener mResponse) {
        String url =   URLConst.UrlAlbum.UPLOADIMGTOFILE_URL+
                "&userId=" + userId +
                "&groupId="  + groupId +
                "&tag="     + tag +
                "&resId="   + resId +
                "&from="    + from +
                "&fromId="   + fromId +
                "&needReImges="   + needReImges +
                "&operType=" + operType;
        RequestParams requestParams = new RequestParams();
        try {
            // The same File is passed as both arguments to compressImage, and compression is
            // skipped when the path does not exist. The File for that path is attached either way.
            File realFile = new File(photo);
            if(realFile.exists()){
                ImageBitmapUtil.compressImage(realFile,realFile);
            }
            // If the file is missing, this put throws FileNotFoundException and content is not
            // added. The post below still runs after the catch.
            requestParams.put("photo", realFile);
            // photoDesc must be non-null, because getBytes is called on it and only
            // FileNotFoundException is caught. The text is encoded with the platform default
            // charset.
            requestParams.put("content", new ByteArrayInputStream(photoDesc.getBytes()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        onPostData(url, requestParams, UploadImgToFileResp.class, isShowLoading, mResponse);
    }

    // 上传图片（不压缩），结果交给 HttpRequestListener 处理
    public void uploadImgToFile(int groupId,int tag,long resId,int from,long fromId,
                                String needReImges,int operType,String photo, String photoDesc, final HttpRequestListener mResponse) {
        String url =   URLConst.UrlAlbum.UPLOADIMGTOFILE_URL+
                "&userId=" + userId +
                "&groupId="  + groupId +
                "&tag="     + tag +
                "&resId="   + resId +
                "&from="    + from +
                "&fromId="   + fromId +
                "&needReImges="   + needReImges +
                "&operType=" + operType;
        RequestParams requestParams = new RequestParams();
        try {
            // A missing file makes this put throw, so content is skipped as well, yet onHttpPost
            // still sends the request.
            requestParams.put("photo", new File(photo));
            requestParams.put("content", new ByteArrayInputStream(photoDesc.getBytes()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The listener decides how the body is read: the class given to its constructor selects
        // Gson parsing or the raw string.
        onHttpPost(url, requestParams, mResponse);
    }




    /**
     * 上传头像
     * @param resId
     * @param resType
     * @param format
     * @param photo
     */
    public void uploadHeadToDb(long resId,int resType,int format,String photo, boolean isShowLoading,final HttpResponeListener<AlterHeadResp> mResponse) {
        String url =   URLConst.UrlAlbum.UPLOADIMGTODB_URL+
                "&userId=" + userId +
                "&resId="  + resId +
                "&resType="     + resType+
                "&format="   + format;

        RequestParams requestParams = new RequestParams();
        try {
            // Here the post sits inside the try, so a missing file sends nothing and mResponse is
            // never called, unlike in uploadImgToFile.
            requestParams.put("photo", new File(photo));
            onPostData(url, requestParams, AlterHeadResp.class, isShowLoading, mResponse);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * 上传头像
     * @param resId
     * @param resType
     * @param format
     * @param fileInputStream
     */
    public void uploadHeadToDb(long resId,int resType,int format, InputStream fileInputStream, final HttpResponeListener<AlterHeadResp> mResponse) {
        String url =   URLConst.UrlAlbum.UPLOADIMGTODB_URL+
                "&userId=" + userId +
                "&resId="  + resId +
                "&resType="     + resType +
                "&format="   + format ;
        RequestParams requestParams = new RequestParams();
        requestParams.put("photo", fileInputStream);
        // Same as the next overload, with the loading dialog turned off.
        onPostData(url, requestParams, AlterHeadResp.class, false, mResponse);
    }


    public void uploadHeadToDb(long resId,int resType,int format, InputStream fileInputStream,boolean isShowLoading, final HttpResponeListener<AlterHeadResp> mResponse) {
        String url =   URLConst.UrlAlbum.UPLOADIMGTODB_URL+
                "&userId=" + userId +
                "&resId="  + resId +
                "&resType="     + resType +
                "&format="   + format ;
        RequestParams requestParams = new RequestParams();
        // put with an InputStream declares no checked exception, so no try is needed here.
        requestParams.put("photo", fileInputStream);
        onPostData(url, requestParams, AlterHeadResp.class, isShowLoading, mResponse);
    }



    /**
     * 照片点赞
     * @param photoId
     * @param type
     * @param mResponse
     */

    public void clickImageOk(long photoId,int type,boolean isShowD, final HttpResponeListener<CommonResp> mResponse) {
        // The photo id is sent as operId; type is sent unchanged.
        String url =   URLConst.UrlAlbum.CLICKIMAGEOK_URL+
                "&userId=" + userId +
                "&operId="  + photoId +
                "&type="     + type;

        onGetData(url, CommonResp.class, isShowD, mResponse);
    }


    /**
     * 取得所有照片
     * @param userId
     * @param flag         所在位置                 1:我的 相册   2: 我的收藏  3: 活动  4 :好友  5: 俱乐部
     * @param id           对应ID                  无需
     * @param start        开始条数                  开始下标从0开始
     * @param isShowLoading
     * @param mResponse
     */
    public void getAllPhotoList(long userId, int flag , long id,int start,boolean isShowLoading, final HttpResponeListener<AlbumZorenResponse> mResponse) {
        // The userId argument shadows the inherited field, so this URL carries the caller's id
        // rather than the field's. sp takes start, and pages is fixed at 20.
        String url =   URLConst.UrlAlbum.GETALLPHOTOLIST_URL+
                "&userId=" + userId +
                "&flag="  + flag +
                "&id="     + id +
                "&sp="   + start +
                "&pages=" + 20;

        onGetData(url, AlbumZorenResponse.class, isShowLoading, mResponse);
    }


    /**
     * 从相册删除照片
     * @param photoId
     * @param isShowLoading
     * @param mResponse
     */
    public void delPhotoFromAlbum(long photoId,boolean isShowLoading, final HttpResponeListener<CommonResp> mResponse) {
        // Sends only the inherited userId and the photoId.
        String url =   URLConst.UrlAlbum.DELPHOTOFROMALBUM_URL+
                "&userId=" + userId +
                "&photoId="  + photoId ;

        onGetData(url, CommonResp.class, isShowLoading, mResponse);
    }





}
