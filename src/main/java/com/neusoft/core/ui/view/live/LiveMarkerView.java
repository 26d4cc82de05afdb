/*
 * Inflates a map marker view made of an avatar, a background ring and a status label. Only the
 * ClubMember constructor fills these in. It picks a live or last-updated text, sets the avatar
 * bitmap or a default one, and greys the marker once the member's update time is more than a week
 * old. The marker's map position is stored separately through initPosition and read back by the
 * getters.
 */
package com.neusoft.core.ui.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.http.json.live.ClubMember;

/**
 * Class name:LiveMarkerView <BR>
 */
public class LiveMarkerView extends RelativeLayout {

	private ImageView imgHead;
	private TextView txtTime;
	private ImageView headBg;

	/**
	 * Both layout constructors pass null member data, so the inflated views keep their layout
	 * defaults.
	 */
	public LiveMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMarkerView(context, null);
	}

	public LiveMarkerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveMarkerView(Context context) {
		super(context);
		initMarkerView(context, null);
	}

	public LiveMarkerView(Context context, ClubMember cm) {
		super(context);
		initMarkerView(context, cm);
	}

	private void initMarkerView(Context context, ClubMember cm) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_marker_live, this);
		imgHead = (ImageView) view.findViewById(R.id.img_head);
		txtTime = (TextView) view.findViewById(R.id.txt_live_tip);
		headBg = (ImageView) view.findViewById(R.id.img_head_bg);
		// no member data when created from layout
		if (cm == null) {
			return;
		}
		// Role 0 counts as live right now; any other role shows how long ago the update time was.
		if (cm.getRole() == 0) {
			txtTime.setText("直播中...");
		} else {
			txtTime.setText(getMarkerTip(cm.getUpdateTime()));
		}
		if (cm.getHead() != null) {
			imgHead.setImageBitmap(cm.getHead());
		} else {
			imgHead.setImageResource(R.drawable.icon_user_head_default);
		}
		// Update time is in seconds, so it is compared with the current epoch seconds; anything
		// past 604800 s (7 days) gets the grey background and grey label.
		long noticeTime = System.currentTimeMillis() / 1000 - cm.getUpdateTime();
		if (noticeTime > 7 * 24 * 60 * 60) {
			headBg.setImageResource(R.drawable.icon_img_grey);
			txtTime.setBackgroundResource(R.drawable.icon_img_text);
		}
	}

	/**
	 * Turns elapsed seconds into a tip, largest unit first, with integer division, e.g. 5400 s
	 * gives 更新于1小时前 and exactly 3600 s falls through to 更新于60分钟前.
	 */
	private String getMarkerTip(long lastTime) {
		long noticeTime = System.currentTimeMillis() / 1000 - lastTime;
		String tip = "";
		if (noticeTime > 7 * 24 * 60 * 60) {
			tip = " N年没有更新啦 ";
		} else if (noticeTime > 24 * 3600) {
			tip = " 更新于" + noticeTime / (24 * 3600) + "天前 ";
		} else if (noticeTime > 60 * 60) {
			tip = " 更新于" + noticeTime / (3600) + "小时前 ";
		} else if (noticeTime > 60) {
			tip = " 更新于" + noticeTime / 60 + "分钟前 ";
		} else {
			tip = "刚刚更新";
		}
		return tip;
	}

	/**
	 * Plain map coordinates that initPosition sets; the view itself never reads them.
	 */
	private double lat;
	private double lng;

	public void initPosition(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * @return the lng
	 */
	public double getLng() {
		return lng;
	}

}
