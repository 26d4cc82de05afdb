/*
 * Uploads one locally recorded run to the server, or downloads one run from the server into the
 * local database, and reports the outcome to a registered RunHttpSyncListener. An upload runs as a
 * chain of asynchronous steps: executeUpload first fills in the start city by reverse geocoding if
 * it is missing, then fetches weather if it is missing and the run ended today, and finally
 * onDataUpload sends the route. Each step's callback starts the next one. A download fetches the
 * run summary and its analyses first, then the GPS track in loadGPSInfos, and writes everything to
 * the database only once the track bytes arrive. Both flows share the route id, the user id, the
 * DAOs and the listener held by the instance.
 */
package com.neusoft.core.run.service;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.db.city.CityWeatherDBHelper;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.WeatherEntity;
import com.neusoft.core.entity.home.HomeWeatherEntity;
import com.neusoft.core.entity.run.detail.RunInfoWEntity;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.api.HttpSimpleRequestListener;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.GpsTrackDao;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.HectometreAnalysisDao;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysisDao;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.db.RunMainDao;
import com.neusoft.core.run.json.HectometreAnalysisJson;
import com.neusoft.core.run.json.KilometreAnalysisJson;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.common.LocationUtil;
import com.neusoft.core.utils.home.WeatherUtil;

import cz.msebera.android.httpclient.Header;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles a single route per instance. Only one of executeUpload or executeDownload is meant per
 * use, and results arrive on the HTTP and location callbacks rather than as return values.
 */
public class RunHttpSyncTask {
	/**
	 * Codes passed to the listener: 0 and 1 go to onHttpSyncSuccess, while 2, 3 and 4 go to
	 * onHttpSyncFailure.
	 */
	public static final int HTTP_SYNC_UPLOAD_SUCCESS = 0; // 上传成功
	public static final int HTTP_SYNC_DOWNLOAD_SUCCESS = 1; // 下载成功
	public static final int HTTP_SYNC_UPLOAD_ERROR = 2; // 上传失败
	public static final int HTTP_SYNC_UPLOAD_EXIST_ERROR = 3; // 上传失败（路线已经存在）
	public static final int HTTP_REQUEST_LOCATION_ERROR = 4; // 请求位置信息失败
	public static final int HTTP_REQUEST_WEATHER_ERROR = 5; // 请求天气信息失败

	public enum SyncStatus {
		UPLOADING, DOWNLOADNG
	}

	private Context mContext;
	/**
	 * Kept as a string for the local DAOs. The download path parses it with Long.parseLong, so it
	 * must be numeric there or a NumberFormatException is thrown.
	 */
	private String mRouteId;
	private long mUserId;
	private RunMainDao mRunMainDao;
	private GpsTrackDao mGpsTrackDao;
	private HectometreAnalysisDao mHmaDao;
	private KilometreAnalysisDao mKmaDao;

	private int mStatus;
	private RunHttpSyncListener mRunHttpSyncListener;

	/**
	 * 
	 * 构造函数
	 * 
	 * @param context
	 */
	public RunHttpSyncTask(Context context, long userId, String routeId) {
		mContext = context;
		mRouteId = routeId;
		mUserId = userId;

		// All four DAOs come from the shared RunDBHelper session, so writes here are visible to
		// the rest of the app's run data.
		mRunMainDao = RunDBHelper.getDaoSession().getRunMainDao();
		mGpsTrackDao = RunDBHelper.getDaoSession().getGpsTrackDao();
		mHmaDao = RunDBHelper.getDaoSession().getHectometreAnalysisDao();
		mKmaDao = RunDBHelper.getDaoSession().getKilometreAnalysisDao();
	}

	/**
	 * 注册回调监听
	 * 
	 * @param runHttpSyncListener
	 */
	public void registerSyncListener(RunHttpSyncListener runHttpSyncListener) {
		// Must be set before executeUpload, executeDownload or cancelSync, because every callback
		// calls the listener without a null check.
		this.mRunHttpSyncListener = runHttpSyncListener;
	}

	/**
	 * 
	 * 上传入口函数
	 * 
	 */
	public void executeUpload() {
		// If no local row exists for the route id, nothing happens and the listener is never
		// called.
		RunMain mRunMain = mRunMainDao.loadRunMain(mRouteId);
		if (mRunMain != null) {
			// A missing start city is resolved first, because requestWeatherInfo looks up the
			// weather code by that city.
			if (TextUtils.isEmpty(mRunMain.getStartCity())) {
				// 请求起始位置信息，并且把位置信息存储到本地
				// 逆地理编码请求
				requestStartLocationInfo(mRunMain);
			} else {
				if (TextUtils.isEmpty(mRunMain.getWeather())) {
					long endTime = mRunMain.getEndTime();
					// The current time is converted to seconds before the day comparison with the
					// run's end time. For example, a run that ended yesterday gives a nonzero day
					// space and is uploaded without weather.
					long currentTime = System.currentTimeMillis() / 1000;
					boolean isToday = DateUtil.getDaySpace(endTime,
							currentTime) == 0;
					if (isToday) {
						// 今天日期的天气实时获取
						requestWeatherInfo(mRunMain);
					} else {
						// 直接上传
						onDataUpload(mRunMain);
					}
				} else {
					onDataUpload(mRunMain);
				}
			}
		}
	}

	/**
	 * 
	 * 上传函数
	 * 
	 */
	private void onDataUpload(final RunMain mRunMain) {
		/**
		 * 取得线路数据
		 */
		String routeId = mRunMain.getRouteId();
		// The upload payload is assembled from the local database and the saved map screenshot for
		// this route id, not from the passed RunMain object.
		FileInputStream mapImage = RunUtil.getMapScreenShot(mContext, routeId);
		RunInfoJson runInfo = RunUtil.buildRunInfoJson(mContext, routeId);
		List<HectometreAnalysisJson> ha = RunUtil
				.buildHectometreAnalysisJson(routeId);
		List<KilometreAnalysisJson> ka = RunUtil
				.buildKilometreAnalysisJson(routeId);
		byte[] gps = RunUtil.buidGpsInfo(routeId);
		HttpRunApi.uploadRoute(mapImage, runInfo,
				ha, ka, gps, new HttpRequestListener<CommonResp>(CommonResp.class) {

					@Override
					public void onStart() {
						super.onStart();
						showLoading(mContext);
					}

					@Override
					public void onResponse(CommonResp resp) {
						int status;
						if (resp.status == 0) {
							// The run is flagged as uploaded locally only when the server returns
							// status 0.
							mRunMain.setUpload(1);
							mRunMainDao.update(mRunMain);
							status = HTTP_SYNC_UPLOAD_SUCCESS;
							AppContext.showToast("上传成功");
							mRunHttpSyncListener.onHttpSyncSuccess(status);
						} else if (resp.status == 2) {
							status = HTTP_SYNC_UPLOAD_EXIST_ERROR;
							AppContext.showToast("路线已经存在");

							// 删除数据
							RunDBHelper.getDaoSession().getRunMainDao()
									.delete(mRunMain);
							mRunHttpSyncListener.onHttpSyncFailure(status);
						} else {
							status = HTTP_SYNC_UPLOAD_ERROR;
							AppContext.showToast("上传失败，请稍后再试");
							mRunHttpSyncListener.onHttpSyncFailure(status);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Transport-level failures are reported the same way as a non-zero server
						// status other than 2.
						int status = HTTP_SYNC_UPLOAD_ERROR;
						AppContext.showToast("上传失败，请稍后再试");
						mRunHttpSyncListener.onHttpSyncFailure(status);
					}
				});
	}

	/**
	 * 
	 * 请求起始位置信息
	 * 
	 */
	private void requestStartLocationInfo(final RunMain runMain) {
		LatLng latLng = LocationUtil.getLatlng(runMain.getSLat(),
				runMain.getSLon());
		LocationService.requestLoactionAddress(mContext, latLng,
				new LocationService.LocationAddressListener() {

					@Override
					public void onSuccess(RegeocodeAddress address) {
						// A null address still continues the chain, with empty city and address
						// strings saved.
						String startCity = "";
						String startAddress = "";
						if (address != null) {
							if (!TextUtils.isEmpty(address.getCity())) {
								// The replace call removes every occurrence of the city character,
								// for example turning "上海市" into "上海". The stripped name is what
								// requestWeatherInfo later uses to look up the weather code.
								startCity = address.getCity().replace("市", "");
							}
							startAddress = StringUtil.getText(address
									.getDistrict());
						}

						runMain.setStartCity(startCity);
						runMain.setStartAddress(startAddress);
						// The geocoded city and address are persisted before weather or upload, so
						// a later retry skips geocoding even if the upload fails.
						mRunMainDao.update(runMain);

						// This repeats the weather-or-upload decision made in executeUpload for
						// rows that already had a start city.
						if (TextUtils.isEmpty(runMain.getWeather())) {
							long endTime = runMain.getEndTime();
							long currentTime = System.currentTimeMillis() / 1000;
							boolean isToday = DateUtil.getDaySpace(endTime,
									currentTime) == 0;

							if (isToday) {
								// 今天日期的天气实时获取
								requestWeatherInfo(runMain);
							} else {
								// 直接上传
								onDataUpload(runMain);
							}
						} else {
							// 直接上传
							onDataUpload(runMain);
						}
					}

					@Override
					public void onFailure(int resultCode) {
						// Geocoding failure stops the chain: no weather request or upload happens,
						// and code 4 is reported.
						int status;
						status = HTTP_REQUEST_LOCATION_ERROR;
						AppContext.showToast("无法获取位置信息，请稍后再试");
						mRunHttpSyncListener.onHttpSyncFailure(status);
					}
				});

	}

	/**
	 * 
	 * 当天的天气信息
	 * 
	 */
	private void requestWeatherInfo(final RunMain runMain) {
		// The weather code comes from the local city table, keyed by the start city saved in the
		// previous step.
		String weatherCode = CityWeatherDBHelper.getInstatnce(mContext)
				.queryCityWeatherCode(runMain.getStartCity());
		HttpHomeApi httpHomeApi = new HttpHomeApi(mContext);
		httpHomeApi.getWeatherInfo(weatherCode,
				new HttpSimpleRequestListener() {

					@Override
					public void onStart() {
						super.onStart();
						showLoading(mContext);
					}

					@Override
					public void onResponse(String response) {
						// Weather is optional for the upload: parse errors, a null body and HTTP
						// failure all still lead to onDataUpload, so no weather-failure code
						// reaches the listener from here.
						if (response != null) {
							try {
								HomeWeatherEntity homeWeatherEntity = WeatherUtil
										.parseWeatherFromXiaoMi(response);
								// 缓存天气
								WeatherUtil.saveWeatherCache(AppContext
										.getInstance(), homeWeatherEntity);

								RunInfoJson roadInfoJson = new RunInfoJson();
								RunInfoJson.WeatherInfo weatherInfo = roadInfoJson.new WeatherInfo();
								weatherInfo.weather = homeWeatherEntity
										.getDesc();
								weatherInfo.temperature = homeWeatherEntity
										.getTemp();
								weatherInfo.PM25 = homeWeatherEntity.getPm2_5();
								// The PM2.5 description is always left empty here.
								weatherInfo.PM25Description = "";
								weatherInfo.humidity = homeWeatherEntity
										.getWet();
								weatherInfo.wind = homeWeatherEntity.getWind();

								// The weather is stored as a Gson JSON string of WeatherInfo,
								// escaped by StringUtil.replaceEscape, and saved before the upload
								// reads the row.
								runMain.setWeather(StringUtil
										.replaceEscape(new Gson()
												.toJson(weatherInfo)));
								mRunMainDao.update(runMain);

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The finally block guarantees the upload runs even when parsing
								// or caching throws.
								onDataUpload(runMain);
							}
						} else {
							// 直接上传
							onDataUpload(runMain);
						}
					}

					@Override
					public void onFailure(int resultCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						onDataUpload(runMain);
					}
				});
	}

	/**
	 * 
	 * 下载入口函数
	 * 
	 */
	public void executeDownload() {
		HttpRunApi.getInstance(mContext).getRunInfoW(Long.parseLong(mRouteId),
				new HttpRequestListener<RunInfoWEntity>(RunInfoWEntity.class) {

					@Override
					public void onStart() {
						super.onStart();
						showLoading(mContext);
					}

					@Override
					public void onResponse(RunInfoWEntity resp) {
						try {
							// A null response ends the download silently, with no listener
							// callback.
							if (resp == null) {
								return;
							}
							RunMain runMain = new RunMain();
							runMain.setRouteId(mRouteId);
							runMain.setUserId(mUserId);
							// Run time is filled with the server's start time, the same value as
							// the start time.
							runMain.setRunTime((long) resp.getStartTime());
							runMain.setStartTime((long) resp.getStartTime());
							runMain.setEndTime((long) resp.getStopTime());

							WeatherEntity weatherEntity = resp.getWeather();
							// The start city and weather are set only when the server sent weather
							// data. Otherwise both stay at the entity's defaults.
							if (weatherEntity != null) {
								runMain.setStartCity(resp.getWeather()
										.getCity());
								RunInfoJson roadInfoJson = new RunInfoJson();
								RunInfoJson.WeatherInfo weatherInfo = roadInfoJson.new WeatherInfo();
								weatherInfo.weather = weatherEntity.getDesc();
								weatherInfo.temperature = weatherEntity
										.getTemp();
								weatherInfo.PM25 = weatherEntity.getPm2_5();
								weatherInfo.PM25Description = "";
								weatherInfo.humidity = weatherEntity.getWet();
								weatherInfo.wind = weatherEntity.getWind();
								runMain.setWeather(new Gson().toJson(
										weatherInfo));
							}

							runMain.setStartAddress(resp.getStartPlace());
							runMain.setEndCity("");
							runMain.setEndAddress(resp.getEplace());
							runMain.setMileage((float) resp.getRecordMileage());
							runMain.setDuration((int) resp.getTimeCost());
							runMain.setSteps(resp.getNumberOfSteps());
							runMain.setSLat(resp.getSlat());
							runMain.setSLon(resp.getSlng());
							runMain.setELat(resp.getLatitude());
							runMain.setELon(resp.getLongitude());
							runMain.setClimb((float) resp.getClimb());
							runMain.setValidMileage(resp.getLength());
							runMain.setValidDurateion(resp.getTimespan());
							runMain.setValidSteps(resp.getValidNumberOfSteps());
							// A downloaded run is stored as finished and already uploaded.
							runMain.setStatus(1);
							runMain.setUpload(1);

							List<HectometreAnalysis> hal = new ArrayList<HectometreAnalysis>();
							if (resp.getHectometreAnalyses() != null) {
								for (RunInfoWEntity.HMAnalyses hmAnalyses : resp
										.getHectometreAnalyses()) {
									HectometreAnalysis analysis = new HectometreAnalysis();
									analysis.setRouteId(mRouteId);
									analysis.setLongitude(hmAnalyses
											.getLongitude());
									analysis.setLatitude(hmAnalyses
											.getLatitude());
									// Hectometre records keep the server's distance from the
									// origin as an int, with no unit conversion.
									analysis.setHectometre((int) hmAnalyses
											.getDistanceToOrigin());
									analysis.setDuration((float) hmAnalyses
											.getTimeCost());
									analysis.setTimestamp((long) hmAnalyses
											.getTime());
									analysis.setSteps((float) hmAnalyses
											.getStepCount());
									analysis.setStatus(hmAnalyses.getStatus());
									hal.add(analysis);
								}
							}

							List<KilometreAnalysis> kal = new ArrayList<KilometreAnalysis>();
							if (resp.getKilometreAnalyses() != null) {
								for (RunInfoWEntity.KMAnalyses kma : resp
										.getKilometreAnalyses()) {
									KilometreAnalysis k = new KilometreAnalysis();
									k.setRouteId(mRouteId);
									k.setLongitude(kma.getLongitude());
									k.setLatitude(kma.getLatitude());
									// The distance is converted from metres to a zero-based
									// kilometre index. For example, 3000 gives 3000 / 1000.0 - 1.0
									// = 2.0, and the first kilometre mark at 1000 gives 0.
									k.setKilometre((float) (kma
											.getDistanceToOrigin() / 1000.0 - 1.0));
									k.setDuration((float) kma.getTimeCost());
									k.setSteps((float) kma.getStepCount());
									k.setFloorsAscended((float) kma
											.getFloorsAscended());
									k.setFloorsDescended((float) kma
											.getFloorsDescended());
									kal.add(k);
								}
							}

							// The built objects are only held in memory here. Nothing is saved
							// until the GPS track download succeeds.
							loadGPSInfos(runMain, hal, kal);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 
	 * 请求GPS信息
	 * 
	 */
	private void loadGPSInfos(final RunMain runMain,
			final List<HectometreAnalysis> hal,
			final List<KilometreAnalysis> kal) {
		/**
		 * 加载GPS线路信息
		 */
		HttpRunApi.getInstance(mContext).getRouteContent(
				Long.parseLong(runMain.getRouteId()),
				new HttpResponeListener<byte[]>() {

					@Override
					public void onStart() {
						showLoadingDialog();
					}

					@Override
					public void responeData(byte[] data) {
						// A null track body ends the download with nothing saved and no listener
						// call.
						if (data != null) {
							List<GpsTrack> gpsTrackList = RunUtil.parseGps(
									data, mRouteId);
							// Each insertOrReplace call overwrites rows with the same keys, so
							// downloading a route again replaces its local copy. Each InTx call
							// runs in its own transaction, so the four writes are not atomic as a
							// group.
							RunDBHelper.getDaoSession().getRunMainDao().insertOrReplace(runMain);
							RunDBHelper.getDaoSession().getGpsTrackDao().insertOrReplaceInTx(gpsTrackList);
							RunDBHelper.getDaoSession().getKilometreAnalysisDao().insertOrReplaceInTx(kal);
							RunDBHelper.getDaoSession().getHectometreAnalysisDao().insertOrReplaceInTx(hal);
							mRunHttpSyncListener
									.onHttpSyncSuccess(HTTP_SYNC_DOWNLOAD_SUCCESS);
						}
					}

					@Override
					public void onFinish() {
						dismissLoadingDialog();
					}
				});
	}

	public void cancelSync() {
		// This cancels every pending request on the app-wide HTTP client, not only this task's,
		// and then reports the cancellation.
		AppContext.getHttpClient().cancelAllRequests(true);
		mRunHttpSyncListener.onHttpSyncCancel();
	}

	/**
	 * Success receives HTTP_SYNC_UPLOAD_SUCCESS or HTTP_SYNC_DOWNLOAD_SUCCESS. Failure receives
	 * one of the upload error codes or the location error code.
	 */
	public interface RunHttpSyncListener {
		public void onHttpSyncSuccess(int status);

		public void onHttpSyncFailure(int responseStatus);

		public void onHttpSyncCancel();
	}
}
