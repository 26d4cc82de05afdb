/*
 * Runs a settings screen for running: voice announcements and their voice type, start countdown,
 * who can see the runner's location, auto-share, map type and auto-pause. Local options are
 * written to preferences as soon as they change. Location range and auto-share are also fetched
 * from the server when the screen opens; each fetched value becomes a baseline. On leaving through
 * back, a value is posted only if it differs from its baseline. initData fills views found in
 * initView, so initView must run first.
 */
package com.neusoft.core.ui.activity.run;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.user.UserPermission;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.json.run.LocationShareResponse;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.view.setitem.SettingsItemView;
import com.neusoft.core.utils.PreferenceUtil;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.core.utils.voice.RunSpeecher;
import com.neusoft.library.ui.widget.NeuRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 跑步设置
 */
public class RunSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private Switch voiceSwitch;
	private LinearLayout linearVoiceType;
	private TextView txtVoiceType;
	private TextView txtCountDown;
	private TextView txtOpenRange;
	private Switch autoShareSwitch;
	/**
	 * Auto-share state last reported by the server; onBackResult compares it with the switch to
	 * decide whether to post.
	 */
	private boolean isAutoOpen= false;
	private PreferenceUtil preUtil;
	private SettingsItemView setMap;
	private SettingsItemView setRunAp;
	/**
	 * Each array is indexed by a stored preference int, so a stored value outside an array's range
	 * throws when the label is looked up.
	 */
	private String[] mapType = new String[]{"城市地图", "卫星地图"};
	private String[] countDown = new String[]{"关闭", "3s", "10s", "30s"};
	/**
	 * Indexed by openRangeTypeNew - 1, because the local range is stored as 1 to 4 rather than
	 * from 0.
	 */
	private String[] openDx = new String[]{"所有人可见", "好友可见", "同跑团可见", "仅自己可见"};
	private String[] runYYType = new String[]{"妩媚", "阳光", "暖萌"};
	private NeuRelativeLayout relHeat;
	private LinearLayout  linHeat;
	/**
	 * oldOpen is the baseline range and openRangeTypeNew the current one; countDownTypeNew and
	 * yyTypeNew are zero-based indexes into their arrays.
	 */
	private int oldOpen,openRangeTypeNew,countDownTypeNew,yyTypeNew;
	private String heatFriend = "";
	/**
	 * Becomes false when the "home_shark_test" app preference is 2; the auto-pause item is then
	 * locked off.
	 */
	private boolean autoPEnable= true;
	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_run_setting);
	}

	@Override
	protected void initView() {
		voiceSwitch = (Switch) findViewById(R.id.voice_switch);
		linearVoiceType = (LinearLayout) findViewById(R.id.linear_voice_type);
		
		findViewById(R.id.runsetting_voice_type).setOnClickListener(this);
		txtVoiceType = (TextView) findViewById(R.id.txt_voice_type);
		
		findViewById(R.id.runsetting_count_down).setOnClickListener(this);
		txtCountDown = (TextView) findViewById(R.id.txt_count_down);
		
		autoShareSwitch = (Switch) findViewById(R.id.auto_share_switch);
		
		findViewById(R.id.runsetting_open_range).setOnClickListener(this);
		txtOpenRange = (TextView) findViewById(R.id.txt_open_range);
		
		voiceSwitch.setOnCheckedChangeListener(this);
		setMap = (SettingsItemView) findViewById(R.id.run_set_maptype);
		
		setRunAp = (SettingsItemView) findViewById(R.id.run_set_autop);
		
		relHeat = (NeuRelativeLayout) findViewById(R.id.rel_run_heat);
		
		linHeat = (LinearLayout) findViewById(R.id.lin_heat_img);
		
		relHeat.setOnClickListener(this);
		setRunAp.setOnSettingsCheckListener(runInfoSet);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		preUtil = AppContext.getInstance().getPreUtils();
		preUtil.remove("run_save_toshow_info");
		preUtil.remove("run_share_type");
		initTitle("跑步设置");
		// Defaults: voice index 2 selects the third voice, countdown index 1 shows "3s", and range
		// 3 shows openDx[2].
		yyTypeNew = preUtil.getInt("run_yy_type", 2);
		countDownTypeNew = preUtil.getInt("count_down", 1); 
		openRangeTypeNew = preUtil.getInt("location_open", 3); 
		// Baseline before the server answers; requestData may replace it.
		oldOpen = openRangeTypeNew;
		voiceSwitch.setChecked(preUtil.getBoolean("run_voice", true));
		isShowVoiceType(preUtil.getBoolean("run_voice", true));
		txtVoiceType.setText(runYYType[yyTypeNew]);
		txtCountDown.setText(countDown[countDownTypeNew]);
		txtOpenRange.setText(openDx[openRangeTypeNew-1]);
		
		setMap.setValue(mapType[preUtil.getInt("map_type", 0)]);
		setRunAp.setChecked(preUtil.getBoolean("run_auto_pause", false));
		setMap.setWheelData(mapType, preUtil.getInt("map_type", 0));
		// With stepC == 2, auto-pause is forced unchecked and its check listener is removed, so
		// later taps no longer write run_auto_pause and instead reach onClick, which shows a
		// toast.
		int stepC = AppContext.getInstance().getPreAppUtils().getInt("home_shark_test", 1);
		if(2 == stepC){
			autoPEnable = false;
			setRunAp.setChecked(false);
			setRunAp.setChckeEnable();
			setRunAp.setOnClickListener(this);
			setRunAp.setOnSettingsCheckListener(null);
		}
		// Both requests are asynchronous; their callbacks may arrive after the user has already
		// changed these values.
		requestData();
		requestAutoShareData();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Back is routed through onBackResult so pending server changes are posted before
		// finishing.
		if (id == R.id.btn_title_back) {
			onBackResult();
		} else if (id == R.id.rel_run_heat) {
			// no action
		} else if (id == R.id.run_set_autop) {
			if(!autoPEnable){
				showToast("您的手机不支持自动暂停");
			}
		} else if (id == R.id.runsetting_voice_type) {
			showVoiceChooice();
		} else if (id == R.id.runsetting_count_down) {
			showCountDownChooice();
		} else if (id == R.id.runsetting_open_range) {
			showOpenRangeChooice();
		}
	}
	
	private void showVoiceChooice(){
		AlertDialog.Builder adB = new AlertDialog.Builder(this);
		adB.setTitle("语音播报铃音");
		// The current index is preselected. A choice is saved at once, a sample of the new voice
		// is played, and the dialog closes.
		adB.setSingleChoiceItems(runYYType, yyTypeNew, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yyTypeNew = which;
				txtVoiceType.setText(runYYType[yyTypeNew]);
				preUtil.put("run_yy_type", yyTypeNew);
				RunSpeecher.playRunSet();
				dialog.dismiss();
			}
		});
		adB.show();
	}
	
	private void showCountDownChooice(){
		AlertDialog.Builder adB = new AlertDialog.Builder(this);
		adB.setTitle("开跑倒计时");
		adB.setSingleChoiceItems(countDown, countDownTypeNew, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				countDownTypeNew = which;
				txtCountDown.setText(countDown[countDownTypeNew]);
				// Stored as the zero-based index, so 0 stores the "关闭" entry.
				preUtil.put("count_down", countDownTypeNew);
				dialog.dismiss();
			}
		});
		adB.show();
	}
	
	private void showOpenRangeChooice(){
		AlertDialog.Builder adB = new AlertDialog.Builder(this);
		adB.setTitle("位置可见范围");
		// The dialog index is zero-based while the stored range starts at 1. For example, tapping
		// the second entry gives which = 1, which stores 2.
		adB.setSingleChoiceItems(openDx, openRangeTypeNew-1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openRangeTypeNew = which+1;
				txtOpenRange.setText(openDx[openRangeTypeNew -1]);
				preUtil.put("location_open", openRangeTypeNew);
				dialog.dismiss();
			}
		});
		adB.show();
	}
	
	private void requestData() {
		HttpRunApi.getInstance(mContext).getMylocationShare(true,
				new HttpResponeListener<LocationShareResponse>() {

			@Override
			public void responeData(LocationShareResponse t) {
				if(t!=null){
					// Computed before the server value overwrites openRangeTypeNew; afterwards the
					// earlier choice could no longer be detected.
					boolean userChanged = oldOpen != openRangeTypeNew;
					int chosen = openRangeTypeNew;
					// server settings 4 and 5 map to the local ranges 3 and 4
					if(t.getSetting() == 4){
						openRangeTypeNew = 3;
					}else if(t.getSetting() == 5){
						openRangeTypeNew = 4;
					}else{
						openRangeTypeNew = t.getSetting();
					}
					// The server value becomes the new baseline, so onBackResult posts only
					// a choice that differs from it; a choice already made is kept.
					oldOpen = openRangeTypeNew;
					if(userChanged){
						openRangeTypeNew = chosen;
					}
					// The shown label and the preference follow either the server value or the
					// kept choice.
					txtOpenRange.setText(openDx[openRangeTypeNew-1]);
					preUtil.put("location_open", openRangeTypeNew);
				}
			}
		});
	}
	
	private void requestAutoShareData() {
		new HttpUserApi(this).getUserPermissionW(UserUtil.getUserId(), false, new HttpResponeListener<UserPermission>() {

			@Override
			public void responeData(UserPermission t) {
				// Only a response with status 0 is applied; anything else leaves the baseline and
				// the switch unchanged.
				if(t != null && t.getStatus() == 0){
					// A share value of 0 means auto-share is on; any other value counts as off. A
					// switch the user already toggled is kept.
					boolean userChanged = autoShareSwitch.isChecked() != isAutoOpen;
					isAutoOpen = (t.getShare() == 0);
					if (!userChanged) {
						autoShareSwitch.setChecked(isAutoOpen);
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		onBackResult();
	}
	
	private void onBackResult(){
		if(oldOpen != openRangeTypeNew){
			// Only local 4 is converted back to the server's 5 before posting; other ranges are
			// sent as they are.
			if(openRangeTypeNew == 4){
				openRangeTypeNew = 5;
			}
			// A null listener means the response is ignored and the screen finishes without
			// waiting for it.
			HttpRunApi.getInstance(mContext).setMylocationShare(openRangeTypeNew,true,null);
		}
		if (autoShareSwitch.isChecked() != isAutoOpen) {
			// The value is "2" followed by 0 when checked or 1 when unchecked, so switching
			// auto-share on sends "20".
			new HttpUserApi(this).setUserPermissionW((2) + "" + (autoShareSwitch.isChecked() ? 0: 1), false, null);
		}
		// Runs whether or not any request was sent.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Extras "ids" and "vers" are parallel comma-separated lists; entry i of each builds the
		// head image URL for child i.
		if(requestCode == 0 && data!=null){
		   heatFriend = data.getStringExtra("ids");
		   String vers = data.getStringExtra("vers");
		   String[] idArr = heatFriend.split(",");
		   String[] versArr = vers.split(",");
		   // An empty id list hides the first three image slots.
		   if("".equals(heatFriend)||idArr.length==0){
			   for (int i = 0; i < 3; i++) {
				   linHeat.getChildAt(i).setVisibility(View.GONE);
			   }
		   }else{
			   // All slots are hidden first, so slots left over from an earlier, longer list do
			   // not stay visible.
			   for (int i = 0 ; i < linHeat.getChildCount(); i++) {
				   linHeat.getChildAt(i).setVisibility(View.GONE);
			   }
			   int id = 0, version = 0;
			   DisplayImageOptions imgOption = ImageLoaderUtil
						.getImageOptionRounded(R.drawable.icon_user_head_default,
								true, true, 100);
			   // For example, ids "12,34" with vers "1,2" shows the first two slots. A bad number,
			   // or more ids than slots, throws inside the try, and only that entry is skipped.
			   for (int i = 0; i < idArr.length; i++) {
				   ImageView img;
					try {
						img = (ImageView) linHeat.getChildAt(i);
						img.setVisibility(View.VISIBLE);
						id = Integer.parseInt(idArr[i]);
						version = Integer.parseInt(versArr[i]);
						ImageLoader.getInstance().displayImage(
								ImageUrlUtil.getUserHeadUrl(id, version),
								new ImageViewAware(img, true), imgOption);
					} catch (Exception e) {
						e.printStackTrace();
					}
			   }
		   }
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only voiceSwitch is registered with this listener; the auto-share switch is read only
		// when leaving.
		if (buttonView.getId() == R.id.voice_switch) {
			preUtil.put("run_voice", isChecked);
			isShowVoiceType(isChecked);
		}
	}
	
	/**
	 * Writes the auto-pause choice to preferences as soon as it changes; it is detached when
	 * auto-pause is locked off.
	 */
	private SettingsItemView.OnSettingsCheckListener runInfoSet = new SettingsItemView.OnSettingsCheckListener() {
		
		@Override
		public void onChanged(SettingsItemView view, boolean isChecked) {		
			preUtil.put("run_auto_pause", isChecked);
		}
	};
	
	/**
	 * The voice-type row is shown only while voice announcements are on.
	 */
	private void isShowVoiceType(boolean isShow){
		linearVoiceType.setVisibility(isShow ? View.VISIBLE:View.GONE);
	}

}
