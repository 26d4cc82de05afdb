/*
 * Shows a full-screen translucent guide chosen by a type number. show sends types from
 * GuideDialogExFragment.MODEL_HOME upward to that subclass and lower ones to this class, passing
 * the type as an argument. onCreateView inflates the run or user guide for MODEL_RUN or
 * MODEL_USER, then lets initView put in a subclass layout, and wires okBtn so that a tap closes
 * the guide.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.R;
import com.neusoft.library.ui.widget.NeuImageView;

/**
 * 新手引导：按 choose 显示一张全屏引导，点 guide_ok 关闭。
 * 本类有跑步页和个人主页的引导；其他页面的在子类 GuideDialogExFragment 的 initView 里。
 */
public class GuideDialogFragment extends DialogFragment implements View.OnClickListener {

	public static final int MODEL_RUN = 1;
	public static final int MODEL_USER = 6;

	private static final String ARG_CHOOSE = "guide_choose";

	/** 引导类型 */
	protected int choose;
	/** "知道了"按钮 */
	protected NeuImageView okBtn;

	/**
	 * 显示 choose 对应的引导；GuideDialogExFragment 的类型由它来显示
	 */
	public static void show(FragmentManager fragmentManager, int choose) {
		// A type at or above MODEL_HOME builds GuideDialogExFragment, which reads the same
		// argument; MODEL_RUN and MODEL_USER go to this class.
		GuideDialogFragment dialog = choose >= GuideDialogExFragment.MODEL_HOME ? new GuideDialogExFragment()
				: new GuideDialogFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_CHOOSE, choose);
		dialog.setArguments(args);
		dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.show(fragmentManager, GuideDialogFragment.class.getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		choose = getArguments().getInt(ARG_CHOOSE);
		View view = null;
		if (choose == MODEL_RUN) {
			view = inflater.inflate(R.layout.dialogfragment_guide_run, container, false);
		} else if (choose == MODEL_USER) {
			view = inflater.inflate(R.layout.dialogfragment_guide_user, container, false);
		}
		if (view != null) {
			okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
		}
		// initView has to leave okBtn set for the chosen type, since it is wired right after.
		view = initView(view, inflater, container);
		okBtn.setOnClickListener(this);
		return view;
	}

	/**
	 * 子类换成自己的引导布局并设 okBtn；不是自己的类型时原样返回 view
	 */
	public View initView(View view, LayoutInflater inflater, ViewGroup container) {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Allows state loss so the guide can close even after the host has saved its state.
		dismissAllowingStateLoss();
	}
}
