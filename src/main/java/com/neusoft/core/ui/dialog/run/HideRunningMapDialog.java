/*
 * Shows a frameless tip dialog about hiding the running map from others, which its close button
 * dismisses. The static show keeps at most one under its tag by removing any earlier instance
 * before adding a new one.
 */
package com.neusoft.core.ui.dialog.run;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.R;

/**
 * 说明“无痕跑步”(对他人隐藏跑步地图) 的提示框, 点关闭按钮或框外消失.
 */
public class HideRunningMapDialog extends DialogFragment implements View.OnClickListener {

    private static final String NAME = "hide_running_map_dialog";

    /**
     * 显示提示框; 已有一个时先移除, 只留一个.
     */
    public static HideRunningMapDialog show(FragmentManager fm) {
        // Pending transactions run first, so a dialog added just before is found by its tag and
        // not duplicated.
        fm.executePendingTransactions();
        HideRunningMapDialog old = (HideRunningMapDialog) fm.findFragmentByTag(NAME);
        if (old != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(old).commit();
        }
        HideRunningMapDialog dialog = new HideRunningMapDialog();
        // The style is set before show, because it takes effect when the dialog is created.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        dialog.show(fm, NAME);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_hide_running_map, container, false);
        view.findViewById(R.id.shutdown).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shutdown) {
            dismiss();
        }
    }
}
