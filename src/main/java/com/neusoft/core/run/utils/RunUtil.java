/*
 * Turns locally stored run data into upload formats and back again, finishes runs, and computes
 * pace, stride, cadence and display strings. GPS tracks are packed into fixed 48-byte records by
 * buidGpsInfo, and parseGps and parseLatLng read that same layout back. saveRun closes a run and
 * writes its end point, valid totals and climb into the RunMain record. buildRunInfoJson later
 * reads those values, so a run should be saved before its summary is built. All database access
 * goes through the shared RunDBHelper DAO session, and the active route id is kept in app
 * preferences.
 */
package com.neusoft.core.run.utils;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.run.db.GpsTrack;
import com.neusoft.core.run.db.GpsTrackDao;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.db.KilometreAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.json.HectometreAnalysisJson;
import com.neusoft.core.run.json.KilometreAnalysisJson;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.run.service.GPSService;
import com.neusoft.core.utils.ByteUtil;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.run.GpsTransform;
import com.neusoft.library.util.TelephoneUtil;

import cz.msebera.android.httpclient.util.ByteArrayBuffer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RunUtil {

	/**
	 * 由轨迹点构建 Location, 坐标由 GPS 转换为高德坐标
	 */
	public static Location buildLocation(GpsTrack gpsTrack) {
		// Track coordinates are stored as raw GPS values, so they are converted to AMap's system
		// before they go into the Location; the other fields are copied unchanged.
		LatLng latlng = new LatLng(gpsTrack.getLatitude(), gpsTrack.getLongitude());
		CoordinateConverter converter = new CoordinateConverter(AppContext.getInstance());
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(latlng);
		latlng = converter.convert();
		Location location = new Location(gpsTrack.getProvider());
		location.setTime(gpsTrack.getTimestamp());
		location.setAccuracy(gpsTrack.getAccuracy());
		location.setAltitude(gpsTrack.getAltitude());
		location.setBearing(gpsTrack.getBearing());
		location.setLatitude(latlng.latitude);
		location.setLongitude(latlng.longitude);
		location.setProvider(gpsTrack.getProvider());
		location.setSpeed(gpsTrack.getSpeed());
		return location;
	}

	/**
	 * 生成压缩GPS位置信息
	 */
	public static byte[] buidGpsInfo(String routeId) {
		List<GpsTrack> result = RunDBHelper.getDaoSession().getGpsTrackDao()
				.loadGprsTrack(routeId);
		// Each track becomes one 48-byte record: latitude and longitude as 8-byte doubles, then
		// four 4-byte fields (altitude, accuracy and two more), a timestamp as an 8-byte double,
		// and status and mileage as 4-byte values. The byte encoding is whatever ByteUtil
		// produces. parseGps and parseLatLng rely on exactly this order and size, so changing any
		// field width breaks both readers.
		ByteArrayBuffer buffer = new ByteArrayBuffer(0);
		for (GpsTrack gpsTrack : result) {
			buffer.append(ByteUtil.getBytes(gpsTrack.getLatitude().doubleValue()), 0, 8);
			buffer.append(ByteUtil.getBytes(gpsTrack.getLongitude().doubleValue()), 0, 8);
			buffer.append(ByteUtil.getBytes(gpsTrack.getAltitude().floatValue()), 0, 4);
			buffer.append(ByteUtil.getBytes(gpsTrack.getAccuracy()
					.floatValue()), 0, 4);
			// 方向
			buffer.append(ByteUtil.getBytes(gpsTrack.getAccuracy()
					.floatValue()), 0, 4);
			// 步数
			buffer.append(ByteUtil.getBytes(gpsTrack.getSteps().intValue()), 0, 4);
			// Milliseconds are divided by 1000 as a double, so the record holds seconds with the
			// sub-second part kept, for example 1500 ms becomes 1.5.
			buffer.append(ByteUtil.getBytes(gpsTrack.getTimestamp()
					.doubleValue() / 1000), 0, 8);
			// Status codes above 2 are written as 0, so only 0, 1 and 2 ever reach the packed
			// data.
			int status = gpsTrack.getStatus();
			if (status > 2) {
				status = 0;
			}
			buffer.append(ByteUtil.getBytes(status), 0, 4);
			buffer.append(ByteUtil.getBytes(gpsTrack.getMileage()
					.floatValue()), 0, 4);
		}
		// With no tracks for the route, the result is an empty array.
		return buffer.toByteArray();
	}

	/**
	 * 构建 运动分析 上传数据
	 */
	public static List<HectometreAnalysisJson> buildHectometreAnalysisJson(
			String routeId) {
		List<HectometreAnalysisJson> result = new ArrayList<HectometreAnalysisJson>();
		List<HectometreAnalysis> list = RunDBHelper.getDaoSession()
				.getHectometreAnalysisDao().loadHectometreAnalysis(routeId);
		for (HectometreAnalysis ha : list) {
			// 百米分析 数据
			HectometreAnalysisJson analysisJson = new HectometreAnalysisJson();
			analysisJson.longitude = ha.getLongitude();
			analysisJson.latitude = ha.getLatitude();
			// The stored hectometre value is copied as an int distance. Stride divides the 100 m
			// segment by its steps, so 40 steps gives 2.5 m. Cadence is steps per minute of the
			// segment duration.
			analysisJson.distanceToOrigin = ha.getHectometre().intValue();
			analysisJson.timeCost = ha.getDuration().floatValue();
			analysisJson.time = ha.getTimestamp().longValue();
			analysisJson.stepCount = ha.getSteps().floatValue();
			analysisJson.stepStride = RunUtil.getStride(ha.getSteps(), 100);
			analysisJson.stepFrequency = RunUtil.getFrequency(ha.getSteps()
					.floatValue(), ha.getDuration().floatValue());
			analysisJson.status = ha.getStatus();
			result.add(analysisJson);
		}
		return result;
	}
	
	/**
	 * Classifies one 100 m segment from its duration in seconds and its step count. getPace over
	 * 100 m equals duration × 10, so pace < 180 means the segment took under 18 s. A stride above
	 * 4 m means fewer than 25 steps. Traced cases: duration 0 → 1; 15 s with 0 steps → 3; 15 s
	 * with 20 steps (stride 5) → 3; 15 s with 60 steps → 1; 30 s with 20 steps → 2; 30 s with 60
	 * steps → 0. Zero steps at or above 18 s gives 0, because getStride returns 0 and so never
	 * exceeds 4.
	 */
	public static int getHectometreAnalysisStatus(float duration, float steps) {
		int status;
		if (duration == 0) {
			status = 1;
		} else if (getPace(duration, 100) < 180 && steps == 0) {
			status = 3;
		} else if (getPace(duration, 100) < 180 && getStride(steps, 100) > 4f) {
			status = 3;
		} else if (getPace(duration, 100) < 180) {
			status = 1;
		} else if (getStride(steps, 100) > 4f) {
			status = 2;
		} else {
			status = 0;
		}
		return status;
	}

	/**
	 * 构建 运动分析 上传数据
	 */
	public static List<KilometreAnalysisJson> buildKilometreAnalysisJson(
			String routeId) {
		List<KilometreAnalysisJson> result = new ArrayList<KilometreAnalysisJson>();
		List<KilometreAnalysis> kilometreAnalysises = RunDBHelper
				.getDaoSession().getKilometreAnalysisDao()
				.loadKilometreAnalysis(routeId);
		for (KilometreAnalysis ha : kilometreAnalysises) {
			// 公里分析 数据
			KilometreAnalysisJson analysisJson = new KilometreAnalysisJson();
			analysisJson.longitude = ha.getLongitude();
			analysisJson.latitude = ha.getLatitude();
			// The kilometre value is treated as a zero-based index, so index 0 reports 1000 m from
			// the start and index 2 reports 3000 m.
			analysisJson.distanceToOrigin = (ha.getKilometre() + 1f) * 1000f;
			analysisJson.timeCost = ha.getDuration().floatValue();
			analysisJson.stepCount = ha.getSteps().floatValue();
			// Stride here is computed over the full 1000 m segment, for example 800 steps gives
			// 1.25 m.
			analysisJson.stepStride = RunUtil.getStride(ha.getSteps(), 1000);
			analysisJson.stepFrequency = RunUtil.getFrequency(ha.getSteps()
					.floatValue(), ha.getDuration().floatValue());
			analysisJson.floorsAscended = ha.getFloorsAscended().floatValue();
			analysisJson.floorsDescended = ha.getFloorsDescended().floatValue();
			result.add(analysisJson);
		}
		return result;
	}

	/**
	 * Returns null when the length is not a multiple of 48, and an empty list for an empty array.
	 * Only the first 16 bytes of each record are read, and each point is converted from WGS-84 to
	 * GCJ-02 for map display.
	 */
	public static List<LatLng> parseLatLng(byte[] gp) {
		List<LatLng> list = null;
		if (gp.length % 48 == 0) {
			list = new ArrayList<LatLng>();
			for (int i = 0; i < gp.length; i = i + 48) {
				double latitude = ByteUtil.bytes2double(Arrays.copyOfRange(gp,
						i, i + 8));
				double longitude = ByteUtil.bytes2double(Arrays.copyOfRange(gp,
						i + 8, i + 16));
				LatLng latlng = GpsTransform.transformFromWGSToGCJ(new LatLng(
						latitude, longitude));
				list.add(latlng);
			}
		}
		return list;
	}
	
	/**
	 * Used to close a run that did not end normally. If the last running track has both a time and
	 * a step count, the run is saved with those values. Otherwise its RunMain row is deleted. Any
	 * exception is printed and swallowed, so callers get no signal that it failed.
	 */
	public static void finishRunException(String routeId){
		try {
		     GpsTrackDao mGpsTrackDao = RunDBHelper.getDaoSession().getGpsTrackDao();
		    GpsTrack lastGps = mGpsTrackDao.loadLastRunningGps(routeId);
		    if (lastGps != null &&
		            lastGps.getTime() != null && lastGps.getSteps() != null) {
		        saveRun(routeId, lastGps, lastGps.getTime(), lastGps.getSteps());
		    }else{
		    	RunDBHelper.getDaoSession().getRunMainDao().deleteRunMain(routeId);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * runTime and step are the run's totals. The RunMain row is found through the route id held by
	 * lastGps, not through mRouteId; mRouteId is only used for the delete when lastGps is null. If
	 * that track's route id is empty, nothing is changed.
	 */
	public static void saveRun(String mRouteId, GpsTrack lastGps, int runTime, int step) {
	
		if (lastGps == null) {
		    RunDBHelper.getRunMainDao().deleteRunMain(mRouteId);
		}else{
		    String routeId = lastGps.getRouteId();
		    if (!ObjectUtil.isNullOrEmpty(routeId)) {
		        RunMain runMain = RunDBHelper.getDaoSession().getRunMainDao().
		                loadRunMain(routeId);
		
		        // Runs shorter than 10 total metres are discarded by deleting their RunMain.
		        // Longer runs get their end time in epoch seconds, their end point and their
		        // totals, and status 1.
		        if (lastGps.getTotalMileage() != null && lastGps.getTotalMileage() >= 10.0f) {
		            runMain.setEndTime(System.currentTimeMillis()/1000);
		            runMain.setELat(lastGps.getLatitude());
		            runMain.setELon(lastGps.getLongitude());
		            runMain.setStatus(1);
		            runMain.setDuration(runTime);
		            runMain.setSteps(step);
		            runMain.setMileage(lastGps.getTotalMileage());
		
		            // Valid totals subtract the summed duration, steps and distance of all 100 m
		            // segments with status 3. For example, 600 s overall with 60 s in status-3
		            // segments gives a valid duration of 540 s.
		            HectometreAnalysis ha = RunDBHelper.getHectometreAnalysisDao()
		                    .loadStatusHectometreAnalysisSum(routeId, 3);
		            runMain.setValidDurateion((double) (runTime - ha.getDuration()));
		            runMain.setValidSteps((double) (step - ha.getSteps()));
		            runMain.setValidMileage((double) (lastGps.getTotalMileage() - ha.getHectometre().intValue()));
		
		            float climb  = RunDBHelper.getDaoSession().getKilometreAnalysisDao().sumClimb(routeId);
		            runMain.setClimb(climb);
		            RunDBHelper.getDaoSession().getRunMainDao().update(runMain);
		
		            // Marks the last track as STOP so that the stored track ends in a stop state.
		            lastGps.setStatus(GPSService.RunStatus.STOP.ordinal());
		            RunDBHelper.getDaoSession().getGpsTrackDao().update(lastGps);
		        }else {
		            RunDBHelper.getDaoSession().getRunMainDao().delete(runMain);
		        }
		    }
		}
	}

	/**
	 * Opens "<routeId>.png" from the app's private files directory. Returns null if the file does
	 * not exist. The caller owns the stream and must close it.
	 */
	public static FileInputStream getMapScreenShot(Context context,
			String routeId) {
		FileInputStream fis = null;
		try {
			String localIconNormal = routeId + ".png";
			fis = context.openFileInput(localIconNormal);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fis;
	}

	public static String createRouteId() {

		// The 14-character timestamp loses its first three year digits, leaving 11 characters, and
		// the current user id is appended after it.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = format.format(new Date()).substring(3);
		return dateStr + AppContext.getUserId_2();
	}

	/**
	 * Reverses buidGpsInfo, one GpsTrack per 48-byte record. A length that is not a multiple of 48
	 * shows a toast and returns an empty list. The bearing field is decoded but not stored.
	 */
	public static List<GpsTrack> parseGps(byte[] gp, String mRouteId) {
		List<GpsTrack> result = new ArrayList<GpsTrack>();
		if (gp.length % 48 == 0) {
			GpsTrack previousGps = null;
			for (int i = 0; i < gp.length; i = i + 48) {
				GpsTrack gps = new GpsTrack();
				double latitude = ByteUtil.bytes2double(Arrays.copyOfRange(gp,
						i, i + 8));
				double longitude = ByteUtil.bytes2double(Arrays.copyOfRange(gp,
						i + 8, i + 16));
				float altitude = ByteUtil.byte2float(Arrays.copyOfRange(gp,
						i + 16, i + 20));
				float accuracy = ByteUtil.byte2float(Arrays.copyOfRange(gp,
						i + 20, i + 24));
				float bearing = ByteUtil.byte2float(Arrays.copyOfRange(gp,
						i + 24, i + 28));
				int steps = ByteUtil.bytes2int(Arrays.copyOfRange(gp, i + 28,
						i + 32));
				double timestamp = ByteUtil.bytes2double(Arrays.copyOfRange(gp,
						i + 32, i + 40));
				int status = ByteUtil.bytes2int(Arrays.copyOfRange(gp, i + 40,
						i + 44));
				float mileage = ByteUtil.byte2float(Arrays.copyOfRange(gp, i + 44,
						i + 48));
				gps.setRouteId(mRouteId);
				gps.setLatitude(latitude);
				gps.setLongitude(longitude);
				gps.setAltitude((double) altitude);
				gps.setAccuracy(accuracy);
				// Packed as seconds (see buidGpsInfo); tracks keep milliseconds.
				gps.setTimestamp(Math.round(timestamp * 1000));
				// The first record is always forced to START and the last to STOP, whatever status
				// was stored. A single-record array is checked against i == 0 first, so it ends up
				// START.
				if (i == 0)
					gps.setStatus(GPSService.RunStatus.START.ordinal());
				else {
					if (i == gp.length - 48) {
						gps.setStatus(GPSService.RunStatus.STOP.ordinal());
					} else {
						gps.setStatus(status);
					}
				}
				gps.setSteps(steps);
				gps.setMileage(mileage);
				// Total mileage is accumulated: the first track gets 0, and each later one gets
				// the previous total plus its own mileage. Records with mileages 0, 5 and 7 give
				// totals 0, 5 and 12.
				if (previousGps != null
						&& !ObjectUtil.isNullOrEmpty(previousGps.getTotalMileage())) {
					gps.setTotalMileage(previousGps.getTotalMileage()
							+ gps.getMileage());
				} else {
					gps.setTotalMileage(0.0f);
				}
				result.add(gps);
				previousGps = gps;
			}
		} else {
			AppContext.showToast("数据异常!");
		}
		return result;
	}

	/**
	 * 设置 当前运动 id
	 */
	public static void saveRouteId(String routeId) {
		AppContext.getPreUtils().put("pref_route_id",
				routeId);
	}

	/**
	 * 获取 当前运动 id
	 * 
	 * @return 当前运动 id 如果为""表示无正在运动中的routeId
	 */
	public static String getRouteId() {
		return AppContext.getPreUtils().getString(
				"pref_route_id", "");
	}

	/**
	 * 轨迹处理的时候使用 构建 当前运动的RunInfoJson
	 */
	public static RunInfoJson buildRunInfoJson(Context context, String routeId) {
		// Depends on the RunMain row for this route, including the end time, valid values and
		// climb that saveRun fills in.
		RunMain main = RunDBHelper.getDaoSession().getRunMainDao()
				.loadRunMain(routeId);

		RunInfoJson runInfo = new RunInfoJson();
		runInfo.uid = routeId;
		runInfo.version = 6;
		runInfo.userID = main.getUserId();
		runInfo.startDate = main.getStartTime();
		runInfo.endDate = main.getEndTime();

		// WeatherInfo
		RunInfoJson.WeatherInfo weatherInfo = new RunInfoJson().new WeatherInfo();
		weatherInfo.weather = "";
		weatherInfo.temperature = "";
		weatherInfo.PM25 = "";
		weatherInfo.PM25Description = "";
		weatherInfo.humidity = "";
		weatherInfo.wind = "";
		String weatherJson = main.getWeather();
		if (!TextUtils.isEmpty(weatherJson)) {
			weatherInfo = new Gson().fromJson(weatherJson,
					RunInfoJson.WeatherInfo.class);
		}
		runInfo.weatherInfo = weatherInfo;

		// AddressInfo
		RunInfoJson.AddressInfo addressInfo = new RunInfoJson().new AddressInfo();
		addressInfo.startCity = main.getStartCity();
		addressInfo.startThoroughfare = main.getStartAddress();
		addressInfo.endCity = "";
		addressInfo.endThoroughfare = "";
		addressInfo.startLongitude = main.getSLon();
		addressInfo.startLatitude = main.getSLat();
		addressInfo.endLatitude = main.getELat();
		addressInfo.endLongitude = main.getELon();
		runInfo.addressInfo = addressInfo;

		// RunningInfo
		RunInfoJson.RunningInfo runningInfo = new RunInfoJson().new RunningInfo();

		// 有效里程占比超过80%时使用原始数据上传, 否则使用校正后的有效数据
		if (main.getMileage() != 0
				&& main.getValidMileage() / main.getMileage() > 0.8) {
			runningInfo.distance = main.getMileage().floatValue();
			runningInfo.validDistance = main.getMileage().floatValue();
			runningInfo.climb = main.getClimb().floatValue();
			runningInfo.validClimb = main.getClimb().floatValue();
			runningInfo.duration = main.getDuration().intValue();
			runningInfo.validDuration = main.getDuration().intValue();
			runningInfo.stepCount = main.getSteps().intValue();
			runningInfo.validStepCount = main.getSteps().intValue();
			runningInfo.calorie = CaloriUtil.getCalories(main.getMileage()
					.floatValue(), main.getDuration());
			runningInfo.validCalorie = CaloriUtil.getCalories(main.getMileage()
					.floatValue(), main.getDuration());
			runningInfo.pace = RunUtil.getPace(main.getDuration().intValue(),
					main.getMileage().floatValue());
			runningInfo.validPace = RunUtil.getPace(
					main.getDuration().intValue(), main.getMileage()
							.floatValue());
			runningInfo.stride = RunUtil.getStride(
					main.getSteps().intValue(), main.getMileage().floatValue());
			runningInfo.validStride = RunUtil.getStride(main.getSteps()
					.floatValue(), main.getMileage().floatValue());
			runningInfo.frequency = RunUtil.getFrequency(main.getSteps()
					.intValue(), main.getDuration().intValue());
			runningInfo.validFrequency = RunUtil.getFrequency(main.getSteps()
					.intValue(), main.getDuration().intValue());
		} else {
			runningInfo.distance = main.getMileage().floatValue();
			runningInfo.validDistance = main.getValidMileage();
			runningInfo.climb = main.getClimb().floatValue();
			runningInfo.validClimb = main.getClimb().floatValue();
			runningInfo.duration = main.getDuration().intValue();
			runningInfo.validDuration = main.getValidDurateion();
			runningInfo.stepCount = main.getSteps().intValue();
			runningInfo.validStepCount = main.getValidSteps();
			runningInfo.calorie = CaloriUtil.getCalories(main.getMileage()
					.floatValue(), main.getDuration());
			runningInfo.validCalorie = CaloriUtil.getCalories(main
					.getValidMileage(), main.getValidDurateion().intValue());
			runningInfo.pace = RunUtil.getPace(main.getDuration().intValue(),
					main.getMileage().floatValue());
			runningInfo.validPace = RunUtil.getPace(main.getValidDurateion()
					.intValue(), main.getValidMileage());
			runningInfo.stride = RunUtil.getStride(
					main.getSteps().intValue(), main.getMileage().floatValue());
			runningInfo.validStride = RunUtil.getStride(main.getValidSteps()
					.floatValue(), main.getValidMileage());
			runningInfo.frequency = RunUtil.getFrequency(main.getSteps()
					.intValue(), main.getDuration().intValue());
			runningInfo.validFrequency = RunUtil.getFrequency(main
					.getValidSteps(), main.getValidDurateion());
		}

		runInfo.runningInfo = runningInfo;
		// DeviceInfo
		RunInfoJson.DeviceInfo deviceInfo = new RunInfoJson().new DeviceInfo();
		// Device fields come from the OS build values and the phone identifier. The app version is
		// a fixed string.
		deviceInfo.system = Build.VERSION.RELEASE;
		deviceInfo.device = Build.MODEL;
		deviceInfo.uuid = TelephoneUtil.getIMEI(context);
		deviceInfo.appVersion = "2.1.12";
		runInfo.deviceInfo = deviceInfo;

		return runInfo;
	}

	/**
	 * 步频
	 */
	public static double getFrequency(double steps, double duration) {
		if (duration != 0) {
			return steps / (duration / 60);
		} else {
			return 0;
		}
	}

	/**
	 * Formats seconds as MM:SS, with an HH: prefix only when there is at least one full hour. Each
	 * part gets a leading zero below 10. For example, 59 gives "00:59" and 3725 gives "01:02:05";
	 * hours above 99 are printed in full.
	 */
	public static String formatRunTime(long time) {
		StringBuilder t = new StringBuilder();
		if (time / 3600 > 0) {
			t.append(time / 3600 >= 10 ? time / 3600 : "0" + time / 3600);
			t.append(":");
		}
		t.append(time / 60 % 60 >= 10 ? time / 60 % 60 : "0" + time / 60 % 60);
		t.append(":");
		t.append(time % 60 >= 10 ? time % 60 : "0" + time % 60);
		return t.toString();
	}

	/**
	 * Straight-line distance in metres between the two stored coordinates, with no coordinate
	 * conversion applied.
	 */
	public static float calculateMileage(GpsTrack gpsPre, GpsTrack gps) {
		LatLng start = new LatLng(gpsPre.getLatitude(), gpsPre.getLongitude());
		LatLng end = new LatLng(gps.getLatitude(), gps.getLongitude());
		return AMapUtils.calculateLineDistance(start, end);
	}

	/**
	 * @param time
	 * @param length
	 * @return 配速
	 */
	public static String getPaceFormatter(float time, double length) {
		// A zero length returns the fixed zero string, so getPace's 0 fallback is never formatted.
		return length == 0 ? "00′00″"
				: getPaceFormatter(getPace(time, length));
	}

	public static String getPaceFormatter(long time, double length) {
		return length == 0 ? "00′00″"
				: getPaceFormatter(getPace(time, length));
	}

	/**
	 * 配速
	 */
	public static double getPace(float time, double length) {
		if (length != 0) {
			return time / (length / 1000);
		} else {
			return 0;
		}
	}

	/**
	 * 步幅
	 */
	public static double getStride(float step, double length) {
		// Zero steps gives 0 instead of dividing by zero. Otherwise the result is the length per
		// step, for example 1000 m over 800 steps gives 1.25.
		if (step == 0) {
			return 0;
		}
		return length / step;
	}

	/**
	 * 
	 * 通过配速返回配速的显示字符串
	 * 
	 * @param pace
	 */
	public static String getPaceFormatter(double pace) {
		StringBuilder sb = new StringBuilder();
		// Minutes are the whole part of pace/60 and seconds are pace truncated to an int, mod 60.
		// Both are zero-padded below 10, so 330 gives "05′30″" and 65.9 gives "01′05″".
		sb.append(pace / 60 < 10 ? ("0" + (int) (pace / 60)) : ((int) (pace / 60)));
		sb.append("′");
		sb.append(pace % 60 < 10 ? "0" + (int) pace % 60 : (int) pace % 60);
		sb.append("″");
		return sb.toString();
	}

	/**
	 * 今日本地缓存的有效里程
	 */
	public static double getTodayCacheMileage() {
		double result = 0;
		// "Today" is the local date of the current epoch seconds. This and the three methods below
		// sum valid values over the current user's RunMain rows for that date, and return 0 when
		// none are found.
		String today = DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
		List<RunMain> mRunCache = RunDBHelper.getRunMainDao()
				.loadDateRunMain(AppContext.getUserId_2(), today);
		if (mRunCache != null) {
			for (RunMain runMain : mRunCache) {
				result += runMain.getValidMileage();
			}
		}
		return result;
	}

	/**
	 * 今日本地缓存的有效时长
	 */
	public static float getTodayCacheTime() {
		float result = 0;
		String today = DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
		List<RunMain> mRunCache = RunDBHelper.getRunMainDao()
				.loadDateRunMain(AppContext.getUserId_2(), today);
		if (mRunCache != null) {
			for (RunMain runMain : mRunCache) {
				result += runMain.getValidDurateion();
			}
		}
		return result;
	}

	/**
	 * 今日本地缓存的有效里程, 按上传状态筛选
	 */
	public static double getTodayCacheMileageUpload(boolean hasUpload) {
		double result = 0;
		String today = DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
		// Same sum as getTodayCacheMileage, limited to the rows whose upload state matches
		// hasUpload.
		List<RunMain> mRunCache = RunDBHelper.getRunMainDao()
				.loadDateRunMainUpload(AppContext.getUserId_2(), today, hasUpload);
		if (mRunCache != null) {
			for (RunMain runMain : mRunCache) {
				result += runMain.getValidMileage();
			}
		}
		return result;
	}

	/**
	 * 今日本地缓存的有效时长, 按上传状态筛选
	 */
	public static float getTodayCacheTimeUpload(boolean hasUpload) {
		float result = 0;
		String today = DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
		// Same sum as getTodayCacheTime, limited to the rows whose upload state matches hasUpload.
		List<RunMain> mRunCache = RunDBHelper.getRunMainDao()
				.loadDateRunMainUpload(AppContext.getUserId_2(), today, hasUpload);
		if (mRunCache != null) {
			for (RunMain runMain : mRunCache) {
				result += runMain.getValidDurateion();
			}
		}
		return result;
	}
	
}
