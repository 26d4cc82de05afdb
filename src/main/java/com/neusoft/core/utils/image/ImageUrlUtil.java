/*
 * Builds image URLs as strings from server base constants in URLConst. The private getImgHeadUrl
 * overloads add a query string with the current user's id from AppContext, a resType code,
 * format=0, the resource id and, optionally, a version. Each public getter fixes one resType code
 * for that query. Other methods build album paths, medal links or local file URIs.
 */
package com.neusoft.core.utils.image;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.utils.AppUtil;

public class ImageUrlUtil {

	public static String getAlbumUrl(int albumIdType, long id, String imgPortName){
		// The result is a path, not a query. For example, getTrackImageUrl(9, "a.jpg") yields
		// SERVER_URL_PATH + "album/0/7/9/a.jpg".
		return URLConst.SERVER_URL_PATH + "album/0/" + albumIdType + "/" + id + "/" +imgPortName;
	}
	
	public static String getAlbumUrl(String endUrl){
		return URLConst.SERVER_URL_PATH + endUrl;
	}
	
	public static String spellUrlFromString(String url){
		if(url!=null){
			if(url.startsWith("http://") || url.startsWith("https://")){
				return url;
			}else if(url.startsWith("/")){
				return "file://"+url;
			}
		}
		return "";
	}
	
	private static String getImgHeadUrl(int resType, long id,int version) {
		// userId is always the logged-in user from AppContext, not the id of the resource. For
		// example, getUserHeadUrl(42, 3) appends "&resType=0&format=0&resId=42&resVersion=3". A
		// new version yields a different URL, and so a different cache key in the image loader.
		return URLConst.UrlAlbum.DOWNLOADIMGFROMDB_URL + "&userId="+ AppContext.getInstance().getUserId_2() + "&resType=" + resType+ "&format=0&resId=" + id
				+ "&resVersion=" + version;
	}

	private static String getImgHeadUrl(int resType, long id) {
		return URLConst.UrlAlbum.DOWNLOADIMGFROMDB_URL + "&userId="+ AppContext.getInstance().getUserId_2() + "&resType=" + resType+ "&format=0&resId=" + id;
	}
	
	

	/**
	 * 用户头像
	 * 
	 * @param userId
	 * @param version
	 * @return
	 */
	public static String getUserHeadUrl(long userId,int version){
		return getImgHeadUrl(0, userId,version);
	}

	/**
	 * 用户头像(无版本号)
	 * 
	 * @param userId
	 * @return
	 */
	public static String getUserHeadUrl(long userId) {
		return getImgHeadUrl(0, userId);
	}

	public static String getActivityHeadUrl(long accId,int version){
		// resType 8 is also used by getSmallTopActivityImg, so both return the same URL for the
		// same id and version.
		return getImgHeadUrl(8, accId,version);
	}
	
	public static String getTrackDakaImgUrl(long trackId) {
		// Uses resType 11, the same as getRankReportUrl, so both build identical URLs for the same
		// id.
		return getImgHeadUrl(11, trackId);
	}
	
	public static String getTrackRecordImgUrl(long resId) {
		return getImgHeadUrl(12, resId);
	}
	
	/**
	 * 俱乐部主页头像
	 * 
	 * @param clubId
	 * @param version
	 * @return
	 */
	public static String getClubHeadUrl(long clubId,int version){
		return getImgHeadUrl(5, clubId,version);
	}
	
	public static String getRouteHeadUrl(long routeMapId){
		return getImgHeadUrl(3, routeMapId);
	}
	
	public static String getWebHeadUrl(long routeMapId){
		return getImgHeadUrl(19, routeMapId);
	}
	
	public static String getOutLinePicUrl(long trackId){
		return getImgHeadUrl(20, trackId);
	}
	public static String getHideRouteHeadUrl(long networkId){
		return getImgHeadUrl(31, networkId);
	}
	
	public static String getSystemRouteHeadUrl(long mapLibId){
		return getImgHeadUrl(17, mapLibId);
	}

	
	public static String getRankReportUrl(long traceId){
		return getImgHeadUrl(11, traceId);
	}
	
	
	/**
	 * 高张背景
	 * 
	 * @param userId
	 * @param version
	 * @return
	 */
	public static String getGzoreBgUrl(long userId,int version){
		return getImgHeadUrl(14, userId,version);
	}
	
	/**
	 * 俱乐部封面
	 * 
	 * @param clubId
	 * @param version
	 * @return
	 */
	public static String getClubCoverUrl(long clubId,int version){
		return getImgHeadUrl(13, clubId,version);
	}
	
	public static String getTrackImageUrl(long trackId,String imgName){
		return getAlbumUrl(7, trackId, imgName);
	}
	
	public static String getMedalIconUrl(int iconFrom,String mId){
		// 0 maps to "GY" and 1 to "HL"; every other value, negative ones included, maps to "ACT".
		// mId is appended without URL encoding.
		String iconTypeStr="GY";
		if (iconFrom == 0) {
			iconTypeStr = "GY";
		} else if (iconFrom == 1) {
			iconTypeStr = "HL";
		} else {
			iconTypeStr = "ACT";
		}
		return URLConst.UrlAlbum.GETMEDALPICBYID_URL + "&userId="+ AppContext.getInstance().getUserId_2() + "&type="+iconTypeStr+"&medalId="+mId;
	}
	
	public static String getMedalIconUrlW(int iconFrom,String mId){
		// Same mapping as getMedalIconUrl; only the base constant is different.
		String iconTypeStr="GY";
		if (iconFrom == 0) {
			iconTypeStr = "GY";
		} else if (iconFrom == 1) {
			iconTypeStr = "HL";
		} else {
			iconTypeStr = "ACT";
		}
		return URLConst.UrlAlbum.GETMEDALPICBYID_W_URL + "&userId="+ AppContext.getInstance().getUserId_2() + "&type="+iconTypeStr+"&medalId="+mId;
	}
	
	public static String getMedalImageUrl(int from, String medalId){
		// For example, from=2 and medalId "m1" give SERVER_URL_PATH + "album/1/2/0/m1.png".
		return URLConst.SERVER_URL_PATH + "album/1/"+from+"/0/"+medalId+".png";
	}
	
	/**
	 * 活动头像
	 * @param eventId
	 * @param version
	 * @return
	 */
	public static String getEventHead(long eventId,int version){
		return getImgHeadUrl(16, eventId,version);
	}

	public static String getTopActivityImg(long resId,int version){
		// Picks resType 15 when AppUtil.isGbzy() is true and 21 otherwise, the same code that
		// getCpActivityImg always uses.
		return getImgHeadUrl(AppUtil.isGbzy()?15:21, resId,version);
	}

	public static String getCpActivityImg(long resId,int version){
		return getImgHeadUrl(21, resId,version);
	}
	
	public static String getSmallTopActivityImg(long resId,int version){
		return getImgHeadUrl(8, resId,version);
	}

	public static String getHomeActImg(long resId,int version){
		return getImgHeadUrl(22, resId,version);
	}
	
	public static String getActTopAdv(long resId,int version){
		return getImgHeadUrl(18, resId,version);
	}
	
	public static String getIntroduceUrl(String endUrl){
		// String.replace removes every occurrence of "/NewDEyes/", slashes included, and endUrl is
		// then appended directly to what remains.
		return URLConst.SERVER_URL.replace("/NewDEyes/", "")+endUrl;
	}
}
