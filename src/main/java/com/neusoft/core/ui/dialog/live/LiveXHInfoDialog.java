package com.neusoft.core.ui.dialog.live;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.R;

/**
 * 直播信号说明: what the three signal icons of a live runner mean (the age of the runner's last
 * position: under a minute, under five minutes, older).
 */
public class LiveXHInfoDialog extends DialogFragment implements View.OnClickListener {

	private static final String NAME = "live_xh_info_dialog";

	public LiveXHInfoDialog() {
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	public void showDialog(FragmentManager fragmentManager) {
		show(fragmentManager, NAME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_live_xh_info, container, false);
		view.findViewById(R.id.btn_live_xh_close).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_live_xh_close) {
			dismiss();
		}
	}
}
