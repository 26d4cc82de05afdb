/*
 * Hosts two pages in a ViewPager under a RadioGroup and keeps the checked button and the visible
 * page in step in both directions. The pager adapter creates each child fragment the first time it
 * is asked for one. It also records the instance that the FragmentManager returns from
 * instantiateItem, so allFg and myFg point at the fragments actually on screen. The create button
 * reads a title and URL from the first page's fragment and opens either the company-creation
 * screen or a web screen, depending on the AppUtil flags. The back button is shown only when
 * isGbzy is true, and it finishes the host activity.
 */
package com.neusoft.core.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neusoft.R;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.ui.activity.company.CpCreateSelectActivity;
import com.neusoft.core.ui.activity.more.EventsWebActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.more.AllRecomActivitiesFragment;
import com.neusoft.core.ui.fragment.more.MyRecomActivitiesFragment;
import com.neusoft.core.utils.AppUtil;
import com.neusoft.core.utils.UItools;
import com.umeng.analytics.MobclickAgent;

public class ActFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup rgAct;
	private RadioButton rbAll, rbMy;
	private ViewPager viewPager;
	private ImageView imgBack;
	/**
	 * Set by the adapter's getItem or instantiateItem and null until the pager has built page 0,
	 * which is why every use checks it first.
	 */
	private AllRecomActivitiesFragment allFg;
	private MyRecomActivitiesFragment myFg;
	
	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_act);
	}

	@Override
	protected void initView() {
		rgAct = (RadioGroup) findViewById(R.id.rg_act);
		rbAll = (RadioButton) findViewById(R.id.rb_all);
		rbMy = (RadioButton) findViewById(R.id.rb_my);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		findViewById(R.id.img_create).setOnClickListener(this);
		imgBack = (ImageView)findViewById(R.id.img_back);

		rgAct.setOnCheckedChangeListener(this);
		imgBack.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
		imgBack.setVisibility(AppUtil.isGbzy()? View.VISIBLE : View.INVISIBLE);
	}
	
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_create:
			// Nothing happens until page 0 exists and both its title and URL are non-empty; those
			// two values are passed on in the bundle under the intent_web_* keys.
			if (allFg != null && !allFg.getTitle().equals("") && !allFg.getUrl().equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("intent_web_title", allFg.getTitle());
				bundle.putString("intent_web_url", allFg.getUrl());
				// Gbzy or Ecnu builds log an analytics event and go to company creation; every
				// other build opens the web screen with the same bundle.
				if (AppUtil.isGbzy() || AppUtil.isEcnu()) {
					MobclickAgent.onEvent(getActivity(), MobclickAgentConst.DiscoverEvent_CreateCompanyEvent);
					startActivity(getActivity(), CpCreateSelectActivity.class,bundle);
				} else {
					startActivity(getActivity(), EventsWebActivity.class, bundle);
				}
			}
			break;
		case  R.id.img_back:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_all:
			// Changing the page fires onPageSelected, which re-checks this same button; the round
			// trip stops there because checking an already checked button and moving to the
			// current page do not fire their listeners again.
			viewPager.setCurrentItem(0);
			break;
		case R.id.rb_my:
			viewPager.setCurrentItem(1);
			// Moving to page 1 hides the soft keyboard, but only once page 0's fragment has been
			// created.
			if (null != allFg)
				UItools.hideSoftInput(getActivity());
			break;
		}
		
	}
	
	
	/**
	 * Mirrors swipes back onto the radio buttons: position 0 checks rbAll, and any other position
	 * checks rbMy and hides the keyboard under the same condition as onCheckedChanged.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			if (position == 0) {
				rbAll.setChecked(true);
				rbMy.setChecked(false);
			} else {
				rbAll.setChecked(false);
				rbMy.setChecked(true);
				if (null != allFg)
					UItools.hideSoftInput(getActivity());
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when no fragment for that position is attached yet;
	 * after a state restore the existing fragments come back through instantiateItem instead, so
	 * both overrides store the instance.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 and 1 return null; getCount of 2 keeps the pager from asking for
			// them.
			BaseFragment fg = null;
			switch (position) {
				case 0:
					if (null == allFg)
						allFg = new AllRecomActivitiesFragment();
					fg = allFg;
					break;
				case 1:
					if (null == myFg)
						myFg = new MyRecomActivitiesFragment();
					fg = myFg;
					break;
			}
			return fg;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns either the fragment already held by the FragmentManager or
			// the one getItem just made; the casts rely on the fixed page order.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				allFg = (AllRecomActivitiesFragment) item;
			} else if (position == 1) {
				myFg = (MyRecomActivitiesFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	
	/**
	 * Does nothing before page 0 has been built.
	 */
	public void autoRefresh() {
		if (null != allFg){
			allFg.autoRefresh();
		}
	}
}
