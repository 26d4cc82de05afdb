/*
 * Bottom sheet offering four share targets plus a close image. Callers register click handlers
 * through the static setters and then call show(), which replaces any copy already shown under the
 * same tag. onCreateView attaches each registered handler to its button and clears the static
 * slot, so a handler applies to one view creation only. Buttons with no handler fall back to this
 * dialog's onClick, which just dismisses.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.neusoft.R;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;

public class ShareTypeBottomDialog extends
DialogFragment implements View.OnClickListener {

    /**
     * Static slots shared by every instance; they hold a handler only between a setter call and
     * the next onCreateView.
     */
    private static View.OnClickListener leftBtnListener;
    private static View.OnClickListener rightBtnListener;
    private static View.OnClickListener sinaBtnListener;
    private static View.OnClickListener qqBtnListener;

    private NeuImageView shutdownImg;
    private NeuButton weixinFriendsButton;
    private NeuButton weixinCircleButton;
    private NeuButton sinaButton;
    private NeuButton qqButton;

    /**
     * Last instance created by show(), used by dismissDialog().
     */
    private static ShareTypeBottomDialog mDialog;
    private static final String NAME = "share_type_bottom_dialog";

    public static void setLeftBtnListener(
            View.OnClickListener leftBtnListener) {
        ShareTypeBottomDialog.leftBtnListener = leftBtnListener;
    }

    public static void setRightBtnListener(
            View.OnClickListener rightBtnListener) {
        ShareTypeBottomDialog.rightBtnListener = rightBtnListener;
    }

    public static void setSinaBtnListener(View.OnClickListener sinaBtnListener) {
        ShareTypeBottomDialog.sinaBtnListener = sinaBtnListener;
    }

    public static void setQQBtnListener(View.OnClickListener qqBtnListener) {
        ShareTypeBottomDialog.qqBtnListener = qqBtnListener;
    }

    /**
     * Register handlers before calling this, since they are read when the view is created after
     * the fragment transaction runs.
     */
    public static ShareTypeBottomDialog show(
            FragmentManager fragmentManager) {
        // Flushes pending transactions so a dialog shown just before is found by its tag and
        // removed rather than left open beneath the new one.
        fragmentManager.executePendingTransactions();

        ShareTypeBottomDialog dialog = (ShareTypeBottomDialog) fragmentManager
                .findFragmentByTag(NAME);
        FragmentTransaction ft = null;
        if (dialog != null) {
            ft = fragmentManager.beginTransaction();
        }
        if (ft != null) {
            ft.remove(dialog).commit();
        }
        mDialog = newInstance();
        mDialog.show(fragmentManager, NAME);
        mDialog.setCancelable(true);
        return mDialog;
    }

    private static ShareTypeBottomDialog newInstance() {
        ShareTypeBottomDialog dialog = new ShareTypeBottomDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            // Full screen width, set in onStart where the dialog window is available.
            params.width = ScreenUtil.getScreenWidth(getActivity());
            getDialog().getWindow().setAttributes(
                    (WindowManager.LayoutParams) params);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * 获取布局并设置属性
         */
        View view = inflater.inflate(R.layout.dialogfragment_share_type_bottom, container, false);
        weixinFriendsButton = (NeuButton) view.findViewById(R.id.weixinFriendsButton);
        weixinCircleButton = (NeuButton) view.findViewById(R.id.weixinCircleButton);
        sinaButton = (NeuButton) view.findViewById(R.id.sinaButton);
        qqButton = (NeuButton) view.findViewById(R.id.qqButton);
        shutdownImg = (NeuImageView) view.findViewById(R.id.shutdown);

        shutdownImg.setOnClickListener(this);
        // A supplied handler replaces the dialog's own listener entirely, so that button does not
        // dismiss the dialog unless the handler does so itself.
        if (leftBtnListener != null) {
            weixinFriendsButton.setOnClickListener(leftBtnListener);
        } else {
            weixinFriendsButton.setOnClickListener(this);
        }
        // Clearing right after use keeps a handler from leaking into a later show() and stops the
        // static field from holding on to it. A view recreated later, such as after a
        // configuration change, gets the dismiss-only default.
        leftBtnListener = null;
        if (rightBtnListener != null) {
            weixinCircleButton.setOnClickListener(rightBtnListener);
        } else {
            weixinCircleButton.setOnClickListener(this);
        }
        rightBtnListener = null;
        if (sinaBtnListener != null) {
            sinaButton.setOnClickListener(sinaBtnListener);
        } else {
            sinaButton.setOnClickListener(this);
        }
        sinaBtnListener = null;
        if (qqBtnListener != null) {
            qqButton.setOnClickListener(qqBtnListener);
        } else {
            qqButton.setOnClickListener(this);
        }
        qqBtnListener = null;

        return view;
    }

    /**
     * Acts on the instance from the last show(); does nothing before any show().
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    /**
     * Default handler for every button left without a caller handler; each case only closes the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixinFriendsButton:
                dismiss();
                break;
            case R.id.weixinCircleButton:
                dismiss();
                break;
            case R.id.sinaButton:
                dismiss();
                break;
            case R.id.qqButton:
                dismiss();
                break;
            case R.id.shutdown:
                dismiss();
                break;
            default:
                break;
        }
    }
}
