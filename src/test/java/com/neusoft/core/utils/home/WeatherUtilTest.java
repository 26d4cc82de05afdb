/*
 * Checks WeatherUtil's reading of the weather reply, its cache and its icon choice. REPLY holds
 * every section the parser reads: realtime, today, aqi and the first daily forecast's sun times. A
 * reply with only realtime shows which fields fall back, and one without realtime must throw
 * JSONException. The icon test picks icons by description and, for a clear sky, by the hour.
 */
package com.neusoft.core.utils.home;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.entity.home.HomeWeatherEntity;
import com.neusoft.core.utils.FileUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** The weather reply as the home page and the run service read it, the cache, and the icon rules. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {

    /**
     * Realtime gives description, temperature, humidity and wind; today the range; aqi the PM2.5;
     * the first DailyForecasts entry the sunrise and sunset epoch seconds.
     */
    private static final String REPLY = "{\"realtime\":{\"weather\":\"小雨\",\"temp\":\"18\",\"SD\":\"80%\",\"WD\":\"东风\",\"WS\":\"3级\"},"
            + "\"today\":{\"tempMin\":\"15\",\"tempMax\":\"22\"},\"aqi\":{\"pm25\":\"35\"},"
            + "\"accu_f5\":{\"DailyForecasts\":[{\"Sun\":{\"EpochRise\":1500000000,\"EpochSet\":1500040000}}]}}";

    @Test
    public void fullReplyIsParsedAndCached() throws Exception {
        HomeWeatherEntity entity = WeatherUtil.parseWeatherFromXiaoMi(REPLY);
        assertEquals("小雨", entity.getDesc());
        // The temperature gets ℃ appended, min and max join as "15~22℃", and direction and
        // strength join as "东风3级".
        assertEquals("18℃", entity.getTemp());
        assertEquals("15~22℃", entity.getTempRange());
        assertEquals("35", entity.getPm2_5());
        assertEquals("80%", entity.getWet());
        assertEquals("东风3级", entity.getWind());
        assertEquals(1500000000L, entity.getSunRiseTime());
        assertEquals(1500040000L, entity.getSunSetTime());
        assertEquals(R.drawable.icon_weather_rain, entity.getWeatherIcon());

        // The entity is saved as JSON in the cache file "weather_cache" and read back with Gson to
        // check a field survived.
        WeatherUtil.saveWeatherCache(RuntimeEnvironment.getApplication(), entity);
        String cached = FileUtil.readCacheFile(RuntimeEnvironment.getApplication(), "weather_cache");
        assertEquals("东风3级", new Gson().fromJson(cached, HomeWeatherEntity.class).getWind());
    }

    @Test
    public void onlyTheCurrentWeatherIsRequired() throws Exception {
        HomeWeatherEntity entity = WeatherUtil.parseWeatherFromXiaoMi("{\"realtime\":{\"weather\":\"多云\",\"temp\":\"20\"}}");
        assertEquals("20℃", entity.getTemp());
        // Missing aqi gives "--", missing today gives a null range, and a missing forecast leaves
        // the sunrise at 0.
        assertEquals("--", entity.getPm2_5());
        assertNull(entity.getTempRange());
        assertEquals(0L, entity.getSunRiseTime());
        assertEquals(R.drawable.icon_weather_cloud, entity.getWeatherIcon());
        try {
            WeatherUtil.parseWeatherFromXiaoMi("{\"weatherinfo\":{\"city\":\"上海\",\"temp\":\"21\"}}");
            fail("a reply without the current weather is refused");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void clearSkyIconFollowsTheHourOfTheRun() {
        // Today at 06:00 and 18:00 local time, divided by 1000 into seconds, the unit
        // getWeatherIcon takes; a clear sky gives the sun at 6 and the night icon at 18.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 6);
        day.set(Calendar.MINUTE, 0);
        assertEquals(R.drawable.icon_weather_sun, WeatherUtil.getWeatherIcon("晴", day.getTimeInMillis() / 1000));
        day.set(Calendar.HOUR_OF_DAY, 18);
        assertEquals(R.drawable.icon_weather_night, WeatherUtil.getWeatherIcon("晴", day.getTimeInMillis() / 1000));
        // Descriptions other than a clear sky pick their icon without the time, so 0 is passed.
        assertEquals(R.drawable.icon_weather_snow, WeatherUtil.getWeatherIcon("雨夹雪", 0));
        assertEquals(R.drawable.icon_weather_fog, WeatherUtil.getWeatherIcon("霾", 0));
    }
}
