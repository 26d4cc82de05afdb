/*
 * Shows the summary of one finished run. The route id comes from the fragment arguments, and
 * refreshUI loads the RunMain record for that id. From the record it fills the time range, city,
 * weather parsed from stored JSON, calories, steps, distance, duration and pace. It also shows a
 * warning icon when valid mileage is not above 80% of recorded mileage. For the user's own run it
 * fills name, school and avatar from the local profile, and then a server request for run detail
 * overwrites them and sets the day rank. Tapping the warning icon opens IllegalLengthDialog with
 * both mileages.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRankApi;
import com.neusoft.core.http.json.rank.RouteDetailResponse;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.json.RunInfoJson;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.dialog.IllegalLengthDialog;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.ObjectUtil;
import com.neusoft.core.utils.StringUtil;
import com.neusoft.core.utils.home.WeatherUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.run.CaloriUtil;
import com.neusoft.core.utils.user.UserUtil;

public class RunInfoFragment extends BaseFragment {
    private static final String ARG_ROUTE_ID = "arg_route_id";
    /**
     * Set by refreshUI and read again by onClick, so it stays null if the load never happened or
     * found nothing.
     */
    private RunMain runMain;
    /**
     * 用户头像
     */
    private ImageView imgHead;
    /**
     * 用户名
     */
    private TextView txtUsername;
    /**
     * 用户所在学校
     */
    private TextView txtSchool;
    /**
     * 日期时间
     */
    private TextView txtTime;
    /**
     * 所在城市
     */
    private TextView txtCity;
    /**
     * 温度
     */
    private TextView txtWd;
    /**
     * AQI
     */
    private TextView txtAqi;
    /**
     * 湿度
     */
    private TextView txtHumidity;
    /**
     * 风力
     */
    private TextView txtWindy;
    /**
     * 长度
     */
    private TextView txtLength;
    /**
     * 时间
     */
    private TextView txtRunTime;
    /**
     * 配速
     */
    private TextView txtPace;

    /**
     * 步数
     */
    private TextView txtAltitude;

    /**
     * 卡路里
     */
    private TextView txtCalorie;
    /**
     * 当日排名
     */
    private TextView txtDayRank;
    /**
     * 天气图标
     */
    private ImageView imgWeather;

    /**
     * Its visibility comes from the mileage ratio in refreshUI, and a click on it opens the
     * mileage dialog.
     */
    private ImageView imgErr;

    /**
     * Read from the arguments in initData. It is later parsed with Long.parseLong for the server
     * request, so it has to be numeric there.
     */
    private String mRouteId;

    /**
     * The route id travels in the arguments bundle, so it is still there when the framework
     * recreates the fragment with the empty constructor.
     */
    public static RunInfoFragment newInstance(String routeId) {
        RunInfoFragment fragment = new RunInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ROUTE_ID, routeId);
        fragment.setArguments(args);
        return fragment;
    }

    public RunInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.view_run_info_top);
    }


    @Override
    protected void initView() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        txtUsername = (TextView) findViewById(R.id.txt_user_name);
        txtSchool = (TextView) findViewById(R.id.txt_user_school);
        txtTime = (TextView) findViewById(R.id.txt_date_time);
        imgWeather = (ImageView) findViewById(R.id.img_weather);
        txtCity = (TextView) findViewById(R.id.txt_city);
        txtWd = (TextView) findViewById(R.id.txt_wendu);
        txtAqi = (TextView) findViewById(R.id.txt_aqi_num);
        txtHumidity = (TextView) findViewById(R.id.txt_humidity_num);
        txtWindy = (TextView) findViewById(R.id.txt_windy_num);
        txtLength = (TextView) findViewById(R.id.txt_length);
        txtRunTime = (TextView) findViewById(R.id.txt_run_time);
        txtAltitude = (TextView) findViewById(R.id.txt_run_altitude);
        txtPace = (TextView) findViewById(R.id.txt_run_pace);
        txtCalorie = (TextView) findViewById(R.id.txt_run_calorie);
        txtDayRank = (TextView) findViewById(R.id.txt_run_day_rank);
        imgErr =(ImageView)  findViewById(R.id.img_length_error);
        imgErr.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without arguments mRouteId stays null and is passed on to the database lookup as is.
        if (getArguments() != null) {
            mRouteId = getArguments().getString(ARG_ROUTE_ID);
        }
        // Any exception thrown by refreshUI is printed and swallowed, for example from JSON
        // parsing or Long.parseLong. Views already filled keep their values.
        try {
            refreshUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so it can be called again. Each call re-reads the database and sends another rank
     * request.
     */
    public void refreshUI() {

        // 查询db
        runMain = RunDBHelper.getDaoSession().getRunMainDao().loadRunMain(mRouteId);
        // With no record, every view keeps its layout default and no request is sent.
        if (runMain != null) {
            // The start shows year through minute, and the end shows only hour and minute.
            txtTime.setText(DateUtil.formatDate(runMain.getStartTime(), "yyyy.MM.dd HH:mm") + " - " + DateUtil.formatDate(runMain.getEndTime(), "HH:mm"));
            txtCity.setText(StringUtil.getText(runMain.getStartCity(), "--"));

            String weather = runMain.getWeather();
            // The weather JSON is parsed only when it is present. Otherwise the five weather views
            // keep their defaults.
            if (!TextUtils.isEmpty(weather)) {
                RunInfoJson.WeatherInfo weatherInfo = new Gson().fromJson(weather, RunInfoJson.WeatherInfo.class);
                txtWd.setText(StringUtil.getText(weatherInfo.temperature, "--"));
                txtAqi.setText(StringUtil.getText(weatherInfo.PM25, "--"));
                txtHumidity.setText(StringUtil.getText(weatherInfo.humidity, "--"));
                String s = StringUtil.getText(weatherInfo.wind);
                // Wind text longer than 7 characters keeps its first 5 plus "...", so a
                // 9-character value is shown as 8 characters.
                if (!ObjectUtil.isNullOrEmpty(s) && s.length() > 7) {
                    s = s.substring(0, 5) + "...";
                }
                txtWindy.setText(s);

                imgWeather.setImageResource(WeatherUtil.
                        getWeatherIcon(weatherInfo.weather,
                                runMain.getStartTime()));
            }
            //计算卡路里
            float calories = CaloriUtil.getCalories(runMain.getMileage().floatValue(), runMain.getDuration());

            // Zero or negative calories are shown as "--".
            txtCalorie.setText(calories <= 0 ? "--" : String.valueOf(calories));
            // This view shows the step count, and 0 steps is shown as "--".
            txtAltitude.setText(runMain.getSteps() == 0 ? "--" : String.valueOf(runMain.getSteps()));
            // The mileage is divided by 1000 and shown with two decimals. For example, 5234
            // becomes "5.23".
            txtLength.setText(DecimalUtil.format2decimal(runMain.getMileage().floatValue() / 1000.0F));
            txtRunTime.setText(RunUtil.formatRunTime(runMain.getDuration()));
            txtPace.setText(RunUtil.getPaceFormatter(runMain.getDuration().floatValue(), runMain.getMileage().floatValue()));

            // The division is in floating point. 4000 of 5000 gives 0.8, which is not above 0.8,
            // so the icon shows, while 4500 of 5000 hides it. A recorded mileage of 0 gives NaN
            // when valid mileage is also 0, which shows the icon, or Infinity when it is positive,
            // which hides it.
            if(runMain.getValidMileage()/ runMain.getMileage().floatValue() > 0.8){
                imgErr.setVisibility(View.GONE);
            }else{
                imgErr.setVisibility(View.VISIBLE);
            }

            // Only the user's own run is filled from the local profile right away. The server
            // response below may then overwrite these views.
            if (runMain.getUserId() == UserUtil.getUserId()) {
                String s = UserUtil.getUserNickName();
                // Nicknames longer than 7 characters keep 7 characters plus "...".
                if (s.length() > 7){
                    s = s.substring(0, 7) + "...";
                }
                txtUsername.setText(""+s);
                txtSchool.setText(StringUtil.getText(UserUtil.getUserSchool(), "--"));
                ImageLoaderUtil.displayHead(ImageUrlUtil.getUserHeadUrl(UserUtil.getUserId(), UserUtil.getUserImgVersion()), imgHead, R.drawable.icon_user_head_default);
            }

            // Long.parseLong throws on a non-numeric id, and that exception lands in initData's
            // catch, after every field above has been filled.
            HttpRankApi.getInstance(getActivity())
                    .getRunDetail(runMain.getUserId(),
                            Long.parseLong(mRouteId),
                            new HttpRequestListener<RouteDetailResponse>(RouteDetailResponse.class) {
                        @Override
                        public void onResponse(RouteDetailResponse response) {
                            // A null response or status 1 leaves every view as it is.
                            if(response == null || response.status == 1){
                                return;
                            }
                            // This runs for any user's run, so it fills name, school and avatar
                            // even when the local profile was not used.
                            txtDayRank.setText("当日排名 NO." + response.getdRank());
                            String s = response.getNickName();
                            if(s.length()>7){
                                s =s.substring(0,7) +"...";
                            }
                            txtUsername.setText(""+s);
                            txtSchool.setText(StringUtil.getText(response.getUserSchool(), "--"));
                            ImageLoaderUtil.displayHead(ImageUrlUtil.
                                    getUserHeadUrl(runMain.getUserId(), response.getImgVersion()),
                                    imgHead,
                                    R.drawable.icon_user_head_default);
                                }
                    });
        }



    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.img_length_error){
            Bundle b = new Bundle();
            // Sends the valid mileage and the recorded mileage, widened from float to double,
            // under the two keys the dialog is given.
            b.putDouble("illegal_length_length", runMain.getValidMileage());
            b.putDouble("illegal_length_recordmileage", runMain.getMileage().floatValue());
            IllegalLengthDialog.show(getFragmentManager(), b);
        }
    }
}
