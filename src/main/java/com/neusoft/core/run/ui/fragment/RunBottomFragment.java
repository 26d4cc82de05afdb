/*
 * Bottom control bar of the run screen. initView binds five buttons into public fields and
 * registers this fragment as the click listener for each of them. The click handling itself is
 * inherited from BaseFragment.
 */
package com.neusoft.core.run.ui.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.library.ui.widget.NeuImageView;

public class RunBottomFragment extends BaseFragment {

    /**
     * These fields are public and stay null until initView has run.
     */
    public NeuImageView imgStart;
    public NeuImageView imgUnLock;
    public NeuImageView imgPause;
    public NeuImageView imgRestart;
    public NeuImageView imgSave;

    private RelativeLayout relThisLayout;

    @Override
    protected void onFragemntCreate(Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_run_bottom);
    }

    @Override
    protected void initView() {
        imgStart = (NeuImageView) findViewById(R.id.img_run_start);
        imgSave = (NeuImageView) findViewById(R.id.img_save);
        imgPause = (NeuImageView) findViewById(R.id.img_pause);
        imgUnLock = (NeuImageView) findViewById(R.id.img_run_unlock);
        relThisLayout = (RelativeLayout) findViewById(R.id.rel_run_bottom);
        imgRestart = (NeuImageView) findViewById(R.id.img_resume);
        // Each button is routed to this fragment's onClick, which this class does not override.
        imgRestart.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgPause.setOnClickListener(this);

        imgStart.setOnClickListener(this);

        imgUnLock.setOnClickListener(this);

    }

    /**
     * The bar has no data to load, so this hook is left empty.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
