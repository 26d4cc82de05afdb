/*
 * Shows a frameless dialog that lists HectometreAnalysis entries through an IllegalAnalyseAdapter.
 * show() removes any dialog already registered under the same tag, builds a new instance that
 * holds the list, shows it and keeps it in a static field so dismissDialog() can close it from
 * anywhere. onCreateView binds the views and loads the list into the adapter. onStart, which runs
 * after the views exist, then sizes the window to 90% of screen width and caps its height at 80%
 * of screen height when the list is taller. Only the close button or dismissDialog() closes it,
 * because show() makes it non-cancelable.
 */
package com.neusoft.core.run.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.run.db.HectometreAnalysis;
import com.neusoft.core.run.ui.adapter.IllegalAnalyseAdapter;
import com.neusoft.core.utils.run.Function;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;

import java.util.List;

public class RunInfoAnalyseIllegalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * One tag serves both the lookup and show(), which is what lets a second show() find and
     * replace the first dialog.
     */
    private static final String NAME = "illegal_length_analyse_dialog";
    /**
     * Holds only the most recently shown instance, so dismissDialog() can close that one and no
     * earlier one.
     */
    private static RunInfoAnalyseIllegalDialog mDialog = null;

    private NeuImageView shutDownImg;
    private ListView analyseList;

    private IllegalAnalyseAdapter myAdapter;

    /**
     * 显示当前 RunInfoAnalyseIllegalDialog
     */
    public static RunInfoAnalyseIllegalDialog show(FragmentManager fm, List<HectometreAnalysis> list) {
        // Runs pending commits first so that findFragmentByTag sees a dialog whose show() was
        // committed but not yet executed.
        fm.executePendingTransactions();
        RunInfoAnalyseIllegalDialog fragment = (RunInfoAnalyseIllegalDialog) fm.findFragmentByTag(NAME);
        FragmentTransaction ft = null;
        // A transaction is begun only when a dialog with the tag exists, so nothing is committed
        // on the first call.
        if (fragment != null) {
            ft = fm.beginTransaction();
        }
        if (ft != null) {
            ft.remove(fragment).commit();
        }
        mDialog = newInstance(list);
        mDialog.show(fm, NAME);
        // Called after show(), so back presses and touches outside the window do not close the
        // dialog.
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * 实例化
     */
    private static RunInfoAnalyseIllegalDialog newInstance(List<HectometreAnalysis> list) {
        RunInfoAnalyseIllegalDialog fragment = new RunInfoAnalyseIllegalDialog(list);
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    /**
     * The list is set only through the constructor and not through arguments, so an instance built
     * with the no-arg constructor has a null list and shows an empty adapter.
     */
    List<HectometreAnalysis> list;

    public RunInfoAnalyseIllegalDialog() {
    }

    public RunInfoAnalyseIllegalDialog(List<HectometreAnalysis> list) {
        this.list = list;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            // For example, a 1080 px wide screen gives a 972 px wide window.
            params.width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.9);
            int resultHeight = (int) (ScreenUtil.getScreenHeight(getActivity()) * 0.8);
            // The height is capped only when the list's total height is over the limit, for
            // example 1536 px on a 1920 px screen. A shorter list keeps the height the layout
            // gives it.
            if(Function.getTotalHeightofListView(analyseList) > resultHeight){
                params.height = resultHeight;
            }
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_illegal_length_analyse, container, false);
        //取消按钮
        shutDownImg = (NeuImageView) view.findViewById(R.id.shutdown);
        analyseList = (ListView) view.findViewById(R.id.analyse_list);
        shutDownImg.setOnClickListener(this);

        myAdapter = new IllegalAnalyseAdapter(getActivity());
        analyseList.setAdapter(myAdapter);
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            myAdapter.addData(list);
        }
        return view;
    }

    /**
     * 销毁当前 RunInfoAnalyseIllegalDialog
     */
    public static void dismissDialog() {
        // mDialog is null until the first show(), so calling this earlier does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener, so this is the one click handled.
        if (v.getId() == R.id.shutdown) {
            dismiss();
        }
    }
}
