/*
 * Switches between an official fragment and a company fragment in one container, using hide and
 * show transactions driven by a RadioGroup. Fragments are first looked up by the tags that
 * setTabSelection adds them with, so instances restored by the FragmentManager are reused instead
 * of added a second time. If the host activity's intent carries create_cp_act_success set to true,
 * the company tab opens first; otherwise the official tab does. The create button logs an
 * analytics event and opens the company-creation screen, and the back button finishes the
 * activity.
 */
package com.neusoft.core.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.neusoft.R;
import com.neusoft.core.constant.MobclickAgentConst;
import com.neusoft.core.ui.activity.company.CpCreateSelectActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.ui.fragment.more.CompanyActFragment;
import com.neusoft.core.ui.fragment.more.OfficialActFragment;
import com.umeng.analytics.MobclickAgent;

public class EcnuActFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
	
	private RadioGroup rgActivities;
	private RadioButton rbOfficial, rbCompany;
	/**
	 * Read from the host activity's intent in initData; it is true only when that intent's
	 * create_cp_act_success extra is true.
	 */
	private boolean isCreateCpAct = false;
	private FragmentManager fragmentManager;
	private OfficialActFragment officialFg;
	private CompanyActFragment companyFg;

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.activity_activities);
	}

	@Override
	protected void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		rgActivities = (RadioGroup) findViewById(R.id.rg_activities);
		findViewById(R.id.img_create).setOnClickListener(this);
		
		rbOfficial = (RadioButton) findViewById(R.id.rb_official);
		rbCompany = (RadioButton) findViewById(R.id.rb_company);
		rgActivities.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		fragmentManager = getChildFragmentManager();
		// fragmentManager must be assigned here before any setTabSelection call, including the one
		// triggered by the radio listener.
		officialFg = (OfficialActFragment) fragmentManager.findFragmentByTag("official");
		companyFg = (CompanyActFragment) fragmentManager.findFragmentByTag("company");
		isCreateCpAct = getActivity().getIntent().getBooleanExtra("create_cp_act_success", false);
		if (isCreateCpAct) {
			setTabSelection(1);
			// If this changes the checked button, onCheckedChanged runs setTabSelection(1) again;
			// because companyFg is already assigned by then, that second call only hides and shows
			// it.
			rbOfficial.setChecked(false);
			rbCompany.setChecked(true);
		} else {
			setTabSelection(0);
		}
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		if (i == R.id.img_back) {
			getActivity().finish();

		} else if (i == R.id.img_create) {
			MobclickAgent.onEvent(getActivity(), MobclickAgentConst.DiscoverEvent_CreateCompanyEvent);
			startActivity(getActivity(), CpCreateSelectActivity.class);

		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
		case R.id.rb_official:
			setTabSelection(0);
			break;
		case R.id.rb_company:
			setTabSelection(1);
			break;
		}
	}
	
	/**
	 * Index 0 selects the official fragment and index 1 the company fragment; any other index just
	 * hides both. Each call hides whatever exists, then either adds the chosen fragment under its
	 * tag on first use or shows it, and commits one transaction.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (officialFg == null) {
				officialFg = new OfficialActFragment();
				transaction.add(R.id.fragment_container, officialFg, "official");
			} else {
				transaction.show(officialFg);
			}
			// Logged on every switch to the official tab, including the first one in initData.
			MobclickAgent.onEvent(getActivity(), MobclickAgentConst.DiscoverEvent_AuthorisedEvent);
			break;
		case 1:
			if (companyFg == null) {
				companyFg = new CompanyActFragment();
				transaction.add(R.id.fragment_container, companyFg, "company");
			} else {
				transaction.show(companyFg);
			}
			break;
		}
		transaction.commit();
	}
	
	/**
	 * Hiding the fragment that is about to be shown does no harm, because the show call that
	 * follows in the same transaction wins.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (officialFg != null) {
			transaction.hide(officialFg);
		}
		if (companyFg != null) {
			transaction.hide(companyFg);
		}
	}
		
}
