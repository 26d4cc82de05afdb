/*
 * Share dialog with four share targets, a track button and a close image, spanning the full screen
 * width. Handlers are handed over through static setters before show(), and show() removes any
 * copy already under the same tag before creating a fresh one. When the view is created, each
 * button gets its registered handler or, if none was set, this dialog's onClick. Every static slot
 * is then cleared, so handlers apply to a single view creation.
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

public class TrackShareDialog extends
        DialogFragment implements View.OnClickListener {
    /**
     * One static slot per button, shared across instances and emptied by onCreateView; set them
     * before show().
     */
    private static View.OnClickListener wechatFriendsBtnListener;
    private static View.OnClickListener wechatCircleBtnListener;
    private static View.OnClickListener qqBtnListener;
    private static View.OnClickListener sinaBtnListener;
    private static View.OnClickListener trackBtnListener;

    private NeuImageView shutdownImg;
    private NeuButton wechatFriendsBtn;
    private NeuButton wechatCircleBtn;
    private NeuButton sinaBtn;
    private NeuButton qqBtn;
    private NeuButton trackBtn;

    /**
     * Instance from the most recent show(), which dismissDialog() acts on.
     */
    private static TrackShareDialog mDialog;

    private static final String NAME = "track_share_dialog";

    /**
     * Each setter only stores the handler; nothing takes effect until the next onCreateView.
     */
    public static void setWechatFriendsBtnListener(View.OnClickListener onclick) {
        TrackShareDialog.wechatFriendsBtnListener = onclick;
    }

    public static void setWechatCircleBtnListener(View.OnClickListener onclick) {
        TrackShareDialog.wechatCircleBtnListener = onclick;
    }

    public static void setQQBtnListener(View.OnClickListener onclick) {
        TrackShareDialog.qqBtnListener = onclick;
    }

    public static void setSinaBtnListener(View.OnClickListener onclick) {
        TrackShareDialog.sinaBtnListener = onclick;
    }

    public static void setTrackBtnListener(View.OnClickListener onclick) {
        TrackShareDialog.trackBtnListener = onclick;
    }

    public static TrackShareDialog show(
            FragmentManager fragmentManager) {
        // Flushing pending transactions lets findFragmentByTag see a dialog whose show() was just
        // committed, so that dialog is removed instead of duplicated.
        fragmentManager.executePendingTransactions();
        DialogFragment dialog = (TrackShareDialog) fragmentManager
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

    private static TrackShareDialog newInstance() {
        TrackShareDialog dialog = new TrackShareDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            // Stretches the window to the screen width once the dialog exists in onStart;
            // getDialog() is null when the fragment is not shown as a dialog.
            params.width = ScreenUtil.getScreenWidth(getActivity());
            getDialog().getWindow().setAttributes(
                    (WindowManager.LayoutParams) params);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_share_track,
                container, false);
        wechatFriendsBtn = (NeuButton) view.findViewById(R.id.wechat_friends_btn);
        wechatCircleBtn = (NeuButton) view.findViewById(R.id.wechat_circle_btn);
        qqBtn = (NeuButton) view.findViewById(R.id.qq_btn);
        sinaBtn = (NeuButton) view.findViewById(R.id.sina_btn);
        shutdownImg = (NeuImageView) view.findViewById(R.id.shutdown);
        trackBtn = (NeuButton) view.findViewById(R.id.track_btn);


        shutdownImg.setOnClickListener(this);
        // A caller handler takes over the button completely, so the dialog stays open after that
        // click unless the handler dismisses it, for instance through dismissDialog().
        if (wechatFriendsBtnListener != null) {
            wechatFriendsBtn.setOnClickListener(wechatFriendsBtnListener);
        } else {
            wechatFriendsBtn.setOnClickListener(this);
        }
        // Each slot is nulled right after use, so a later show() cannot reuse the handler and the
        // static field does not keep it alive. A view recreated later falls back to the default
        // dismiss.
        wechatFriendsBtnListener = null;
        if (wechatCircleBtnListener != null) {
            wechatCircleBtn.setOnClickListener(wechatCircleBtnListener);
        } else {
            wechatCircleBtn.setOnClickListener(this);
        }
        wechatCircleBtnListener = null;
        if (sinaBtnListener != null) {
            sinaBtn.setOnClickListener(sinaBtnListener);
        } else {
            sinaBtn.setOnClickListener(this);
        }
        sinaBtnListener = null;
        if (qqBtnListener != null) {
            qqBtn.setOnClickListener(qqBtnListener);
        } else {
            qqBtn.setOnClickListener(this);
        }
        qqBtnListener = null;
        if (trackBtnListener != null) {
            trackBtn.setOnClickListener(trackBtnListener);
        } else {
            trackBtn.setOnClickListener(this);
        }
        trackBtnListener = null;
        return view;
    }

    /**
     * Does nothing if show() has never run.
     */
    public static void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    /**
     * Only reached for the close image and for buttons without a caller handler; every case just
     * dismisses, so the default is to close without sharing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_friends_btn:
                dismiss();
                break;
            case R.id.wechat_circle_btn:
                dismiss();
                break;
            case R.id.sina_btn:
                dismiss();
                break;
            case R.id.qq_btn:
                dismiss();
                break;
            case R.id.track_btn:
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
