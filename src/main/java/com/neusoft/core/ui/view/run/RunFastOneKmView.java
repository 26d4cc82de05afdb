/*
 * Inflates one per-kilometre split row holding a distance label, a time label, a fast or slow icon
 * and a RouteHMABar. The owner fills it through the setters, and setPrBar passes the bar data
 * straight on to the embedded RouteHMABar.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.run.BarMode;
import com.neusoft.core.utils.DecimalUtil;
import com.neusoft.core.utils.run.RunDataFormatUtil;

import java.util.List;

public class RunFastOneKmView extends LinearLayout {

	private RouteHMABar routeBar;
	private ImageView imgFast;
	private TextView txtOneKm;
	private TextView txtTime;
	
	public RunFastOneKmView(Context context) {
		super(context);
		initRunInfoView(context);
	}

	public RunFastOneKmView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initRunInfoView(context);
	}

	public RunFastOneKmView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initRunInfoView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_run_baimihaoshi, this);
		txtOneKm = (TextView) view.findViewById(R.id.txt_onekm);
		txtTime = (TextView) view.findViewById(R.id.txt_time_cost);
		imgFast = (ImageView) view.findViewById(R.id.img_run_fast);
		routeBar = (RouteHMABar) view.findViewById(R.id.route_par);
	}
	/**
	 * Full kilometres show as num 公里, with the unit on a new line when num is above 100; the last,
	 * partial split shows total / 1000 with two decimals and no unit.
	 */
	public void setOneKm(int num,double total,boolean last){
		if(!last)
			if(num>100)
				txtOneKm.setText(num+"\n公里");
			else
				txtOneKm.setText(num+"公里");
		else
			txtOneKm.setText(DecimalUtil.format2decimal(total/1000.0));
	}
	public void setCostTime(int time){
		txtTime.setText(RunDataFormatUtil.getPisu(time));
	}
	/**
	 * The icon is made visible here and no method hides it again; true picks the fast icon and
	 * false the slow one.
	 */
	public void setImgFast(boolean isFaster){
		imgFast.setVisibility(View.VISIBLE);
		imgFast.setImageResource(isFaster?R.drawable.icon_run_bao:R.drawable.icon_run_gui);
	}
	/**
	 * Passes the list, maximum and minimum to RouteHMABar.setData without redrawing, so callers
	 * must set this before the bar is drawn.
	 */
	public void setPrBar(List<BarMode> list,int max,int minH){
		routeBar.setData(list, max, minH);
	}
}
