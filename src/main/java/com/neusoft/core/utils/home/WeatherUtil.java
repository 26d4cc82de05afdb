package com.neusoft.core.utils.home;

import android.content.Context;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.home.HomeWeatherEntity;
import com.neusoft.core.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * 天气：解析天气接口的应答、缓存天气、按天气描述选图标。
 */
public class WeatherUtil {

	private static final String FILE_WEATHER = "weather_cache";

	/**
	 * 解析天气接口转来的小米天气应答: "realtime" {weather, temp, SD 湿度, WD 风向, WS 风力},
	 * "today" {tempMin, tempMax}, "aqi" {pm25}, "accu_f5" {DailyForecasts[0].Sun {EpochRise,
	 * EpochSet}} (seconds). Only "realtime" is required; missing parts leave their fields empty
	 * ("--" for PM2.5).
	 *
	 * @throws JSONException when the answer is not such JSON
	 */
	public static HomeWeatherEntity parseWeatherFromXiaoMi(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONObject realtime = root.getJSONObject("realtime");
		HomeWeatherEntity entity = new HomeWeatherEntity();
		entity.setDesc(realtime.optString("weather"));
		entity.setTemp(realtime.optString("temp") + "℃");
		entity.setWet(realtime.optString("SD"));
		entity.setWind(realtime.optString("WD") + realtime.optString("WS"));
		JSONObject today = root.optJSONObject("today");
		if (today != null) {
			entity.setTempRange(today.optString("tempMin") + "~" + today.optString("tempMax") + "℃");
		}
		JSONObject aqi = root.optJSONObject("aqi");
		entity.setPm2_5(aqi == null ? "--" : aqi.optString("pm25", "--"));
		JSONObject forecast = root.optJSONObject("accu_f5");
		JSONArray days = forecast == null ? null : forecast.optJSONArray("DailyForecasts");
		JSONObject sun = days == null || days.length() == 0 ? null : days.getJSONObject(0).optJSONObject("Sun");
		if (sun != null) {
			entity.setSunRiseTime(sun.optLong("EpochRise"));
			entity.setSunSetTime(sun.optLong("EpochSet"));
		}
		entity.setWeatherIcon(getWeatherIcon(entity.getDesc(), System.currentTimeMillis() / 1000));
		return entity;
	}

	/** 保存最近一次的天气 */
	public static void saveWeatherCache(Context context, HomeWeatherEntity entity) {
		FileUtil.saveCacheFile(context, FILE_WEATHER, new Gson().toJson(entity));
	}

	/**
	 * 天气图标: snow, rain, fog/haze/dust, cloud/overcast; otherwise clear, as sun from 6:00 to
	 * 18:00 and moon outside.
	 *
	 * @param weather 天气描述, e.g. "多云"
	 * @param time    秒, the time of day for a clear sky
	 */
	public static int getWeatherIcon(String weather, long time) {
		String desc = weather == null ? "" : weather;
		if (desc.contains("雪")) {
			return R.drawable.icon_weather_snow;
		} else if (desc.contains("雨")) {
			return R.drawable.icon_weather_rain;
		} else if (desc.contains("雾") || desc.contains("霾") || desc.contains("沙") || desc.contains("尘")) {
			return R.drawable.icon_weather_fog;
		} else if (desc.contains("云") || desc.contains("阴")) {
			return R.drawable.icon_weather_cloud;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18 ? R.drawable.icon_weather_sun : R.drawable.icon_weather_night;
	}
}
