/*
 * Builds a loading dialog entirely in code. init runs from both constructors and puts a vertical
 * LinearLayout on a rounded, semi-transparent black panel, holding an indeterminate spinner above
 * a message TextView. It then makes the window background transparent so only the rounded panel
 * shows. Subclasses change the text through the protected mTxtMessage field.
 */
package com.neusoft.library.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载数据时显示的对话框：圆角深色底上一个转圈进度条和一行提示文字。
 * 默认可用返回键取消，点击外部不消失。
 */
public class LoadDataDialog extends Dialog {

    /** 默认提示文字 */
    public static final String DEFAULT_MESSAGE = "加载中…";

    /**
     * Created in init, so it is non-null once either constructor returns.
     */
    protected TextView mTxtMessage;

    public LoadDataDialog(Context context) {
        super(context);
        init();
    }

    protected LoadDataDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // Has to come before setContentView, which is why it is the first step in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(dp(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: alpha 0xCC over black, so whatever is behind shows faintly through.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        content.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTxtMessage = new TextView(context);
        mTxtMessage.setTextColor(Color.WHITE);
        mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTxtMessage.setGravity(Gravity.CENTER);
        mTxtMessage.setText(DEFAULT_MESSAGE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        content.addView(mTxtMessage, lp);

        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // Replaces the dialog's default frame background; otherwise the rounded corners would
            // sit on a visible rectangle.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key still cancels, because setCancelable keeps the Dialog default here.
        setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, float dp) {
        // Converts dp to px, rounded to the nearest pixel: 8dp at density 1.33 gives 10.64 + 0.5 =
        // 11.14, which truncates to 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
