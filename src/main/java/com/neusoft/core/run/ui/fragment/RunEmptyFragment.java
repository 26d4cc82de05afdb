/*
 * Map control overlay for the run screen, which reaches the map only through the RxBus "RunAction"
 * topic. The map-type button posts ACTION_MAP_TYPE. The spread and location checkboxes post
 * show/hide and center-active/deactive actions whenever their checked state changes. Actions
 * arriving from the bus set the checkboxes to match. Because setChecked calls the listener only
 * when the state really changes, an echoed action stops after one round. For example,
 * ACTION_MAP_SHOW while unchecked checks the box, which posts ACTION_MAP_SHOW again, and that
 * repeat setChecked(true) changes nothing.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.R;
import com.neusoft.core.app.RxBus;
import com.neusoft.core.run.constant.RunConst;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.library.ui.widget.NeuImageView;

public class RunEmptyFragment extends RunBaseFragment implements CompoundButton.OnCheckedChangeListener {

    protected RelativeLayout fragmentRunMap;

    protected ImageView imgMapType;

    protected NeuImageView imgMapShowRoute;

    protected NeuImageView imgMapAddLb;

    /**
     * Both checkbox listeners are attached here, inside initView, so any later setChecked call
     * posts to the bus.
     */
    private void assignViews() {
        fragmentRunMap = (RelativeLayout)findViewById( R.id.fragment_run_map );
        imgMapType = (ImageView)findViewById( R.id.img_map_type );
        imgMapShowRoute = (NeuImageView)findViewById( R.id.img_map_show_route );
        imgMapAddLb = (NeuImageView)findViewById( R.id.img_map_add_lb );
        imgMapAddClose = (NeuImageView)findViewById( R.id.img_map_add_close );
        cbxLocationActive = (CheckBox)findViewById(R.id.cbx_location_active);
        cbxLocationActive.setOnCheckedChangeListener(this);
        cbxMapSpread = (CheckBox)findViewById(R.id.cbx_map_spread);
        cbxMapSpread.setOnCheckedChangeListener(this);
        // A tap on the empty map area toggles the spread checkbox through onClick.
        findViewById(R.id.layout_empty_map).setOnClickListener(this);
    }

    protected NeuImageView imgMapAddClose;
    protected CheckBox cbxMapSpread;
    protected CheckBox cbxLocationActive;

    @Override
    protected void onFragemntCreate( Bundle savedInstanceState ) {
        setFragmentContentView( R.layout.fragment_run_empty );
    }

    @Override
    protected void initView() {
        assignViews();
        imgMapType.setOnClickListener( this );
    }

    @Override
    protected void initData( Bundle savedInstanceState ) {
        // The super call is what registers the RunAction subscription that feeds
        // onRunActionChanged.
        super.initData( savedInstanceState );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every onStart, so the route button follows a route selection made while the
        // fragment was stopped. A selected id of 0 hides it.
        if (RouteUtil.getSelectedRouteId() == 0) {
            imgMapShowRoute.setVisibility(View.GONE);
        } else {
            imgMapShowRoute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRunActionChanged(RunConst.RunAction runAction) {
        super.onRunActionChanged(runAction);
        // Only the four checkbox actions are mirrored. ACTION_MAP_TYPE and any other action are
        // ignored here.
        switch (runAction) {
            case ACTION_MAP_SHOW:
                cbxMapSpread.setChecked(true);
                break;
            case ACTION_MAP_HIDE:
                cbxMapSpread.setChecked(false);
                break;
            case ACTION_MAP_USER_CENTER_ACTIVE:
                cbxLocationActive.setChecked(true);
                break;
            case ACTION_MAP_USER_CENTER_DEDEACTIV:
                cbxLocationActive.setChecked(false);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The super call runs first, so any base-class handling happens before the ids below are
        // checked.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_map_type) {
            RxBus.getInstance().post("RunAction", RunConst.RunAction.ACTION_MAP_TYPE);

        } else if (id == R.id.layout_empty_map) {
            // Toggling goes through setChecked, so onCheckedChanged then posts the matching show
            // or hide action.
            cbxMapSpread.setChecked(!cbxMapSpread.isChecked());

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The new state b chooses the action. true posts SHOW or ACTIVE, and false posts HIDE or
        // DEDEACTIV.
        if (compoundButton.getId() == R.id.cbx_map_spread) {
            RxBus.getInstance().post("RunAction", b ? RunConst.RunAction.ACTION_MAP_SHOW : RunConst.RunAction.ACTION_MAP_HIDE);
        } else if (compoundButton.getId() == R.id.cbx_location_active) {
            RxBus.getInstance().post("RunAction", b ? RunConst.RunAction.ACTION_MAP_USER_CENTER_ACTIVE : RunConst.RunAction.ACTION_MAP_USER_CENTER_DEDEACTIV);
        }
    }
}
