/*
 * Shows a message in a plain dialog and closes it by itself two seconds after each show. The close
 * is posted through a Handler bound to the thread that created the dialog.
 */
package com.neusoft.core.ui.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.neusoft.R;

/**
 * 像 Toast 一样的提示框: 用给定布局显示一段文字 (布局中 id 为 txt_message 的 TextView),
 * 显示两秒后自动消失, 点框外也消失.
 */
public class ToastDialog extends Dialog {

    private static final long SHOW_TIME = 2000;

    private TextView txtMessage;

    private final Handler mHandler = new Handler();

    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            // The dialog may already be closed by a tap outside, so the delayed close runs only
            // while it is still showing. An exception from dismissing is printed and not rethrown.
            if (isShowing()) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public ToastDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);
        txtMessage = (TextView) findViewById(R.id.txt_message);
    }

    public void setMessage(String message) {
        txtMessage.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // Removing the pending close first restarts the two seconds on a repeated show, so the
        // earlier post cannot close the dialog early.
        mHandler.removeCallbacks(mDismiss);
        mHandler.postDelayed(mDismiss, SHOW_TIME);
    }
}
