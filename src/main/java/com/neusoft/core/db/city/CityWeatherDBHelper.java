/*
 * Keeps a small SQLite lookup from city name to weather code, filled from the CITIES array when
 * city_weather.db is first created. Callers get one shared instance through getInstatnce and then
 * call queryCityWeatherCode, which opens the database on first use and runs a parameterized
 * select. onCreate runs only when the file does not exist yet, so an edit to CITIES reaches an
 * installed copy only if DB_VERSION is raised. A higher DB_VERSION makes onUpgrade drop the table
 * and rebuild it from CITIES.
 */
package com.neusoft.core.db.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * 功能描述：城市天气代码库(city_weather.db)。城市名(不带"市")对应天气接口用的城市代码,
 * 表和数据在建库时写入。
 */
public class CityWeatherDBHelper extends SQLiteOpenHelper {
    /** 数据库文件名 */
    private static final String DB_NAME = "city_weather.db";
    /** 数据库版本, 升级时删表重建 */
    private static final int DB_VERSION = 1;

    /**
     * CITY_NAME is the primary key, so a duplicate name in CITIES would break the constraint while
     * onCreate fills the table.
     */
    private static final String TABLE = "CITY_WEATHER";

    /** 城市名与天气代码 */
    private static final String[][] CITIES = {
            {"北京", "101010100"},
            {"上海", "101020100"},
            {"天津", "101030100"},
            {"重庆", "101040100"},
            {"哈尔滨", "101050101"},
            {"长春", "101060101"},
            {"沈阳", "101070101"},
            {"大连", "101070201"},
            {"呼和浩特", "101080101"},
            {"石家庄", "101090101"},
            {"太原", "101100101"},
            {"西安", "101110101"},
            {"济南", "101120101"},
            {"青岛", "101120201"},
            {"乌鲁木齐", "101130101"},
            {"拉萨", "101140101"},
            {"西宁", "101150101"},
            {"兰州", "101160101"},
            {"银川", "101170101"},
            {"郑州", "101180101"},
            {"南京", "101190101"},
            {"苏州", "101190401"},
            {"武汉", "101200101"},
            {"杭州", "101210101"},
            {"合肥", "101220101"},
            {"福州", "101230101"},
            {"厦门", "101230201"},
            {"南昌", "101240101"},
            {"长沙", "101250101"},
            {"贵阳", "101260101"},
            {"成都", "101270101"},
            {"广州", "101280101"},
            {"深圳", "101280601"},
            {"昆明", "101290101"},
            {"南宁", "101300101"},
            {"海口", "101310101"},
            {"香港", "101320101"},
            {"澳门", "101330101"},
    };

    /**
     * The single shared helper; it is only read and written inside the synchronized getInstatnce,
     * so two threads cannot build two helpers.
     */
    private static CityWeatherDBHelper instance;

    /**
     * Private so getInstatnce is the only way in; SQLiteOpenHelper does not open or create the
     * file until the first getReadableDatabase call.
     */
    private CityWeatherDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获得单例
     *
     * @param context Context, 只保留其 ApplicationContext
     * @return CityWeatherDBHelper
     */
    public static synchronized CityWeatherDBHelper getInstatnce(Context context) {
        if (instance == null) {
            // Only the application context is kept, so an Activity passed in is not held for the
            // life of the process.
            instance = new CityWeatherDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate inside a transaction, so the table and all its rows are
        // committed together or not at all.
        db.execSQL("CREATE TABLE " + TABLE + " (CITY_NAME TEXT PRIMARY KEY NOT NULL, WEATHER_CODE TEXT NOT NULL)");
        // The insert is compiled once and rebound for each city instead of building a new SQL
        // string per row.
        SQLiteStatement stmt = db.compileStatement("INSERT INTO " + TABLE + " (CITY_NAME, WEATHER_CODE) VALUES (?, ?)");
        for (String[] city : CITIES) {
            stmt.clearBindings();
            stmt.bindString(1, city[0]);
            stmt.bindString(2, city[1]);
            stmt.executeInsert();
        }
        stmt.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even if the table is already gone; onCreate then
        // recreates it with the full CITIES list.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 查询城市的天气代码
     *
     * @param city 城市名, 不带"市", 如 "沈阳"
     * @return 天气代码, 库中没有该城市时为 null
     */
    public String queryCityWeatherCode(String city) {
        String code = null;
        // The name goes in as a bind argument and must match exactly, so "沈阳" returns "101070101"
        // but "沈阳市" finds no row; because CITY_NAME is the key, at most one row comes back.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT WEATHER_CODE FROM " + TABLE + " WHERE CITY_NAME=?", new String[]{city});
        if (cursor.moveToFirst()) {
            code = cursor.getString(0);
        }
        cursor.close();
        return code;
    }
}
