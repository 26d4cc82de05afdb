/*
 * Issues the route library requests: listing, searching, detail, editing, deleting, wishing to
 * run, comments, marks and the raw point data. Each method appends its parameters to a
 * URLConst.UrlRoute constant after the inherited userId. Free text such as route names, keywords,
 * marks and comment content goes in a RequestParams form body sent with onPostData; every other
 * call is a GET through onGetData. The class passed with each call is the type the reply is read
 * as. Most calls that change data fix the loading indicator on, while updateRouteLibMarks and the
 * reads let the caller choose.
 */
package com.neusoft.core.http.ex;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.json.route.RouteDetail;
import com.neusoft.core.entity.json.route.RouteLibMarks;
import com.neusoft.core.entity.json.route.RouteList;
import com.neusoft.core.entity.json.route.RouteTrackList;
import com.neusoft.core.http.HttpApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 路线库：列表、详情、编辑、想跑、标注点。
 */
public class HttpRouteApi extends HttpApi {

    /**
     * 获取实例
     *
     * @param mContext
     * @return
     */
    public static HttpRouteApi getInstance(Context mContext) {
        // No instance is cached; each call returns a fresh object bound to the given context.
        return new HttpRouteApi(mContext);
    }

    public HttpRouteApi(Context mContext) {
        super(mContext);
    }

    /**
     * 编辑路线
     *
     * @param routeLibId
     * @param routeName 路线名称
     * @param isPublic  是否公开
     * @param tag       路线标签（从 1 开始）
     */
    public void editRouteLib(long routeLibId, String routeName, boolean isPublic, int tag,
                             HttpResponeListener<CommonResp> listener) {
        // isPublic is sent as 1 or 0 and the tag as given, so a public route with tag 3 gives
        // "&isPublic=1&tag=3". The name stays out of the URL and is sent as a form field.
        String url = URLConst.UrlRoute.EDITROUTELIB_URL + "&userId=" + userId + "&routeLibId=" + routeLibId
                + "&isPublic=" + (isPublic ? 1 : 0) + "&tag=" + tag;
        RequestParams params = new RequestParams();
        params.put("routeName", routeName);
        onPostData(url, params, CommonResp.class, true, listener);
    }

    /**
     * 删除路线
     */
    public void deleteRouteLib(long routeLibId, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlRoute.DELETEROUTELIB_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        // Deleting always shows the loading indicator.
        onGetData(url, CommonResp.class, true, listener);
    }

    /**
     * 路线详情 RouteDetail
     */
    public void getDetailRouteLib(long routeLibId, boolean isShowLoading, HttpResponeListener<RouteDetail> listener) {
        String url = URLConst.UrlRoute.GETDETAILROUTELIB_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        onGetData(url, RouteDetail.class, isShowLoading, listener);
    }

    /**
     * 在这条路线上跑过的跑迹 RouteTrackList
     *
     * @param offset 开始下标
     * @param size   条数
     */
    public void getRouteLibTraceList(long routeLibId, int offset, int size, boolean isShowLoading,
                                     HttpResponeListener<RouteTrackList> listener) {
        // This list pages by offset and size, whereas the other lists here use index and size;
        // offset 0 with size 20 fetches the first twenty tracks.
        String url = URLConst.UrlRoute.GETROUTELIBTRACELIST_URL + "&userId=" + userId + "&routeLibId=" + routeLibId
                + "&offset=" + offset + "&size=" + size;
        onGetData(url, RouteTrackList.class, isShowLoading, listener);
    }

    /**
     * 取消想跑
     */
    public void delRunRoute(long routeLibId, HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlRoute.DELRUNROUTE_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        onGetData(url, CommonResp.class, true, listener);
    }

    /**
     * 想跑这条路线（应答带 wishCount，调用方自己读）
     */
    public void toRunRouteLib(long routeLibId, HttpResponeListener listener) {
        // The listener is declared without a type argument, so any HttpResponeListener can be
        // passed, though the body is still requested as CommonResp.
        String url = URLConst.UrlRoute.TORUNROUTELIB_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        onGetData(url, CommonResp.class, true, listener);
    }

    /**
     * 更新路线标注点
     *
     * @param marks 标注点 json
     */
    public void updateRouteLibMarks(long routeLibId, String marks, boolean isShowLoading,
                                    HttpResponeListener<CommonResp> listener) {
        String url = URLConst.UrlRoute.UPDATEROUTELIBMARKS_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        RequestParams params = new RequestParams();
        // The marks JSON string goes into the form body as is; it is not checked or rebuilt here.
        params.put("marks", marks);
        onPostData(url, params, CommonResp.class, isShowLoading, listener);
    }

    /**
     * 按目的地搜索路线 RouteList
     *
     * @param filter  筛选
     * @param order   排序
     * @param keyWord 目的地（城市）
     * @param index   开始下标
     * @param size    条数
     */
    public void searchRouteLibByDestination(int filter, int order, String keyWord, int index, int size,
                                            boolean isShowLoading, HttpResponeListener<RouteList> listener) {
        // The filter, order and paging values are numbers placed in the query. The destination
        // keyword can hold any text and is posted as a form field.
        String url = URLConst.UrlRoute.SEARCHROUTELIBBYDESTINATION_URL + "&userId=" + userId + "&filter=" + filter
                + "&order=" + order + "&index=" + index + "&size=" + size;
        RequestParams params = new RequestParams();
        params.put("keyWord", keyWord);
        onPostData(url, params, RouteList.class, isShowLoading, listener);
    }

    /**
     * 按类型获取路线 RouteList
     *
     * @param filter 筛选
     * @param order  排序
     * @param index  开始下标
     * @param size   条数
     */
    public void getRouteLibListByType(int filter, int order, int index, int size, boolean isShowLoading,
                                      HttpResponeListener<RouteList> listener) {
        // This takes the same filter, order and paging parameters as the destination search but
        // has no keyword, so it can be a plain GET.
        String url = URLConst.UrlRoute.GETROUTELIBLISTBYTYPE_URL + "&userId=" + userId + "&filter=" + filter
                + "&order=" + order + "&index=" + index + "&size=" + size;
        onGetData(url, RouteList.class, isShowLoading, listener);
    }

    /**
     * 路线点数据（二进制），原样交给 listener
     */
    public void getRouteLibContent(long routeLibId, boolean isShowLoading, HttpResponeListener<byte[]> listener) {
        String url = URLConst.UrlRoute.GETROUTELIBCONTENT_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        // byte[].class is the type requested for the reply, matching the listener's byte[]
        // argument.
        onGetData(url, byte[].class, isShowLoading, listener);
    }

    /**
     * 路线标注点 RouteLibMarks
     */
    public void getRouteLibMarks(long routeLibId, boolean isShowLoading, HttpResponeListener<RouteLibMarks> listener) {
        String url = URLConst.UrlRoute.GETROUTELIBMARKS_URL + "&userId=" + userId + "&routeLibId=" + routeLibId;
        onGetData(url, RouteLibMarks.class, isShowLoading, listener);
    }

    /**
     * 我的路线（我创建的和我想跑的）RouteList
     *
     * @param index 开始下标
     * @param size  条数
     */
    public void getUserRouteLibList(int index, int size, boolean isShowLoading,
                                    HttpResponeListener<RouteList> listener) {
        // No target user is passed, so the list is always the signed-in user's own routes.
        String url = URLConst.UrlRoute.GETUSERROUTELIBLIST_URL + "&userId=" + userId
                + "&index=" + index + "&size=" + size;
        onGetData(url, RouteList.class, isShowLoading, listener);
    }

    /**
     * 评价路线
     *
     * @param starLevel 星级
     * @param content   评价内容
     */
    public void commentRouteLib(long routeLibId, int starLevel, String content,
                                HttpResponeListener<CommonResp> listener) {
        // The star level travels in the query and the free-text comment in the form body; for
        // example, starLevel 5 adds "&starLevel=5".
        String url = URLConst.UrlRoute.COMMENTROUTELIB_URL + "&userId=" + userId + "&routeLibId=" + routeLibId
                + "&starLevel=" + starLevel;
        RequestParams params = new RequestParams();
        params.put("content", content);
        onPostData(url, params, CommonResp.class, true, listener);
    }
}
