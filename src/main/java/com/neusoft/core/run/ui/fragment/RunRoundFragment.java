/*
 * Sets up the lap analysis tab: it sets the layout and labels three column headers. It loads no
 * rows, because initData and refreshUI are empty. updateUI refreshes only while the isSelect flag
 * is set. setSelect keeps that flag in step with the pager position, so refreshes happen only for
 * the visible tab.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.run.ui.adapter.RunRoundAdapter;

/**
 * 跑圈分析
 */
public class RunRoundFragment extends RunBaseFragment {
    private ListView listView;
    private RunRoundAdapter roundAdapter;
    private TextView txtTipThree1;
    private TextView txtTipThree2;
    private TextView txtTipThree3;

    private RelativeLayout relFragmentBg;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState){
        setFragmentContentView(R.layout.fragment_run_round_analyse);
    }

    @Override
    protected void initView(){
        // The list id matches the one used by the pace and step tabs, which suggests a shared item
        // id across these layouts.
        listView= (ListView) findViewById(R.id.lv_per_km);
        relFragmentBg= (RelativeLayout) findViewById(R.id.rel_background);

        txtTipThree1= (TextView) findViewById(R.id.txt_item_three_1);
        txtTipThree2= (TextView) findViewById(R.id.txt_item_three_2);
        txtTipThree3= (TextView) findViewById(R.id.txt_item_three_3);
        // Headers: lap, lap distance, pace.
        txtTipThree1.setText("跑圈");
        txtTipThree2.setText("圈公里");
        txtTipThree3.setText("配速");
    }

    @Override
    protected void initData(Bundle savedInstanceState){
    }

    /**
     * 更新UI
     */
    public void updateUI(){
        // Refreshes triggered while another tab is showing are skipped, and setSelect refreshes
        // once the tab becomes visible again.
        if(isSelect){
            refreshUI();
        }
    }

    public void refreshUI(){
    }

    /**
     * 判断: 是本页被选中,再更新UI
     * @param position
     */
    public void setSelect(int position){
        // Position 2 is this tab's index in the pager. For example, setSelect(2) refreshes right
        // away and sets the flag, while setSelect(0) only clears it.
        if(position==2){
            refreshUI();
            isSelect=true;
        }else{
            isSelect=false;
        }
    }
}
