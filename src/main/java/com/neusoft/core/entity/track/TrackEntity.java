/*
 * Models one feed item and builds its display time. Most members are plain fields with get/set
 * pairs; traceType picks the layout, and catagory, achieve and the medal fields matter only for
 * announcement items. Call setTimeShow or setTimeShowByTime before getTimeShow, which otherwise
 * returns null; the text is fixed when computed and goes stale as the clock moves.
 */
package com.neusoft.core.entity.track;

import com.neusoft.core.entity.WeatherEntity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 动态(跑迹)列表的一条。traceType 决定显示样式, 时间单位为秒, 距离单位为米。
 * 图片、点赞、评论列表默认为空表, 列表显示时直接读取其大小。
 */
public class TrackEntity {
	/** 动态id */
	private long traceId;
	/** 动态类型, 见 AbsTrackListViewHolder.TYPE_TRACK_* */
	private int traceType;
	/** 发布人id */
	private long userId;
	/** 发布人昵称 */
	private String nickName;
	/** 发布人头像版本 */
	private int imgVersion;
	/** 发布时间(秒) */
	private long time;
	/** 文字内容 */
	private String content;
	/** 位置描述 */
	private String siteName;
	/** 城市 */
	private String city;
	/** 网页分享地址 */
	private String url;
	/** 网页/概要图图片id */
	private long pictureId;
	/** 路线id; 公告中为徽章id */
	private long routeId;
	/** 跑步数据版本, 5 及以上为新版 */
	private int version;
	/** 记录里程(米) */
	private double recordMileage;
	/** 记录用时(秒) */
	private double recordTimespan;
	/** 有效里程(米) */
	private double rLength;
	/** 有效用时(秒) */
	private double rTimespan;
	/** 卡路里 */
	private int rCalor;
	/** 天气 */
	private WeatherEntity weather;
	/** 1 为对他人隐藏地图 */
	private int mapVisible;
	/** 打卡图片数 */
	private int imgCount;
	/** 公告类别: 2 成就勋章, 3 活动勋章 */
	private int catagory;
	/** 成就里程, "1" 为第一次跑步 */
	private String achieve;
	/** 成就勋章名 */
	private String achieveMedal;
	/** 下一个目标里程, "-1" 为已达终极目标 */
	private String nextTarget;
	/** 活动名 */
	private String activityName;
	/** 活动勋章名 */
	private String medalName;
	/** 图片 */
	private List<TrackImage> mList = new ArrayList<TrackImage>();
	/** 点赞 */
	private List<TrackPraised> pList = new ArrayList<TrackPraised>();
	/** 评论 */
	private List<TrackComment> cList = new ArrayList<TrackComment>();
	/** 点赞数 */
	private int praisedCount;
	/** 1 为本人已赞 */
	private int isPraise;
	/** 显示用时间, 本地生成, 不参与 json */
	private transient String timeShow;

	public long getTraceId() {
		return traceId;
	}

	public void setTraceId(long traceId) {
		this.traceId = traceId;
	}

	public int getTraceType() {
		return traceType;
	}

	public void setTraceType(int traceType) {
		this.traceType = traceType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getPictureId() {
		return pictureId;
	}

	public void setPictureId(long pictureId) {
		this.pictureId = pictureId;
	}

	/**
	 * The meaning of routeId depends on traceType, so read it only after the item type is known.
	 */
	public long getRouteId() {
		return routeId;
	}

	public void setRouteId(long routeId) {
		this.routeId = routeId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * The recorded and valid totals are set separately, and no method here checks or derives one
	 * from the other.
	 */
	public double getRecordMileage() {
		return recordMileage;
	}

	public void setRecordMileage(double recordMileage) {
		this.recordMileage = recordMileage;
	}

	public double getRecordTimespan() {
		return recordTimespan;
	}

	public void setRecordTimespan(double recordTimespan) {
		this.recordTimespan = recordTimespan;
	}

	/**
	 * The accessors keep the field's lowercase r, giving getrLength, and likewise for rTimespan
	 * and rCalor.
	 */
	public double getrLength() {
		return rLength;
	}

	public void setrLength(double rLength) {
		this.rLength = rLength;
	}

	public double getrTimespan() {
		return rTimespan;
	}

	public void setrTimespan(double rTimespan) {
		this.rTimespan = rTimespan;
	}

	public int getrCalor() {
		return rCalor;
	}

	public void setrCalor(int rCalor) {
		this.rCalor = rCalor;
	}

	public WeatherEntity getWeather() {
		return weather;
	}

	public void setWeather(WeatherEntity weather) {
		this.weather = weather;
	}

	public int getMapVisible() {
		return mapVisible;
	}

	public void setMapVisible(int mapVisible) {
		this.mapVisible = mapVisible;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public int getCatagory() {
		return catagory;
	}

	public void setCatagory(int catagory) {
		this.catagory = catagory;
	}

	/**
	 * achieve is a string, so compare it to "1" with equals, not ==.
	 */
	public String getAchieve() {
		return achieve;
	}

	public void setAchieve(String achieve) {
		this.achieve = achieve;
	}

	public String getAchieveMedal() {
		return achieveMedal;
	}

	public void setAchieveMedal(String achieveMedal) {
		this.achieveMedal = achieveMedal;
	}

	/**
	 * Compare with "-1" using equals; a null value matches neither a target nor the final-goal
	 * marker.
	 */
	public String getNextTarget() {
		return nextTarget;
	}

	public void setNextTarget(String nextTarget) {
		this.nextTarget = nextTarget;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getMedalName() {
		return medalName;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

	/**
	 * Returns the live list, so adding or removing entries changes this entity. A setter given
	 * null replaces the empty default, and code that reads the size then fails.
	 */
	public List<TrackImage> getmList() {
		return mList;
	}

	public void setmList(List<TrackImage> mList) {
		this.mList = mList;
	}

	public List<TrackPraised> getpList() {
		return pList;
	}

	public void setpList(List<TrackPraised> pList) {
		this.pList = pList;
	}

	public List<TrackComment> getcList() {
		return cList;
	}

	public void setcList(List<TrackComment> cList) {
		this.cList = cList;
	}

	/**
	 * praisedCount is stored apart from pList and can differ from pList.size(); nothing here keeps
	 * them in step.
	 */
	public int getPraisedCount() {
		return praisedCount;
	}

	public void setPraisedCount(int praisedCount) {
		this.praisedCount = praisedCount;
	}

	/**
	 * Changing this flag does not change praisedCount or pList; callers update those themselves.
	 */
	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	/**
	 * 由 time 生成显示用时间, 列表加入数据时调用。
	 */
	public void setTimeShow() {
		// Reads this entity's own time field. If time was never set it is 0, which falls to the
		// date branch and shows the epoch date.
		setTimeShowByTime(time);
	}

	/**
	 * 由给定时间(秒)生成显示用时间: 一分钟内"刚刚", 一小时内"N分钟前", 一天内"N小时前",
	 * 再早则为日期时间。
	 */
	public void setTimeShowByTime(long time) {
		// Both sides are in seconds, because the current milliseconds are divided by 1000 and
		// truncated; a time 150 s ago gives diff 150. The parameter shadows the time field and
		// leaves it unchanged.
		long diff = System.currentTimeMillis() / 1000L - time;
		// A future time gives a negative diff and also lands here, so it shows as just now.
		if (diff < 60) {
			timeShow = "刚刚";
		} else if (diff < 60 * 60) {
			// Integer division truncates, so diff 150 gives 2 and diff 3599 gives 59.
			timeShow = diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			// diff 7200 gives 2 and 86399 gives 23; at 86400 the date branch takes over.
			timeShow = diff / (60 * 60) + "小时前";
		} else {
			// A new formatter is built on each call using the device's default time zone, and time
			// is scaled back to milliseconds for Date.
			timeShow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L));
		}
	}

	/**
	 * Null until one of the two setters has run; the field is transient, so it is not restored
	 * when the object is deserialized.
	 */
	public String getTimeShow() {
		return timeShow;
	}
}
