/*
 * Lists "全部" and, when known, the city LatlngUtil reports; tapping an entry or confirming a typed
 * name returns it. returnCity is the single exit that sets RESULT_OK with the name, and "全部" is
 * turned into an empty string there. A back press returns RESULT_CANCELED with no data.
 */
package com.neusoft.core.ui.activity.route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.run.LatlngUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择路线所在城市: "全部"、当前定位的城市, 或输入城市名。
 * 以 "location_city_name" 返回城市名, 选"全部"时为空串。
 */
public class RouteLocationCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The list label for no city filter; a tap on it returns "".
     */
    private static final String ALL = "全部";

    private EditText edtCity;
    private ListView lvCity;
    /**
     * Position 0 always holds ALL; position 1 exists only when a located city is known.
     */
    private List<String> mCities = new ArrayList<String>();

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_location_city);
    }

    @Override
    protected void initView() {
        initTitle("选择城市", "确定");
        edtCity = (EditText) findViewById(R.id.edt_city);
        lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mCities.add(ALL);
        String city = LatlngUtil.getCityName();
        // An empty or null city is skipped, leaving only "全部" in the list.
        if (!TextUtils.isEmpty(city)) {
            mCities.add(city);
        }
        lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCities));
    }

    /**
     * 确定: 返回输入的城市名
     */
    @Override
    protected void onRightActionPressed() {
        String city = edtCity.getText().toString().trim();
        // Typing "全部" returns that literal text, not the empty string a tap on the list entry
        // gives.
        if (TextUtils.isEmpty(city)) {
            showToast("请输入城市名");
            return;
        }
        returnCity(city);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = mCities.get(position);
        // Only the ALL entry is turned into "".
        returnCity(ALL.equals(city) ? "" : city);
    }

    private void returnCity(String city) {
        Intent data = new Intent();
        data.putExtra("location_city_name", city);
        setResult(RESULT_OK, data);
        finish();
    }
}
