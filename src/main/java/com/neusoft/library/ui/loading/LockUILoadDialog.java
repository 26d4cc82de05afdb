/*
 * A LoadDataDialog whose back key is also disabled, so only code can dismiss it, with a setter for
 * the message text.
 */
package com.neusoft.library.ui.loading;

import android.content.Context;

/**
 * 锁定界面的加载对话框：显示期间不能用返回键或点击外部关闭，只能由代码 dismiss。
 * 提示文字由 {@link #setText(String)} 给出。
 */
public class LockUILoadDialog extends LoadDataDialog {

    public LockUILoadDialog(Context context, int theme) {
        super(context, theme);
        // Together with setCanceledOnTouchOutside(false) from the parent's init, neither the back
        // key nor an outside tap closes it.
        setCancelable(false);
    }

    /**
     * 设置提示文字。
     */
    public void setText(String text) {
        // mTxtMessage is built by the parent constructor, so this works right after construction.
        mTxtMessage.setText(text);
    }
}
