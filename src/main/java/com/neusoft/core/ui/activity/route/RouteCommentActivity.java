/*
 * Collects a star rating and text for a route library, and posts them on the title's right action
 * once the trimmed text is non-empty. Success sets RESULT_OK and closes the screen; failure only
 * shows a toast and keeps the input, so the user can retry.
 */
package com.neusoft.core.ui.activity.route;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 评价路线（"route_lib_id"）: 星级和文字。发表成功后以 RESULT_OK 返回, 路线详情据此刷新。
 */
public class RouteCommentActivity extends BaseActivity {

    private RatingBar ratbLevel;
    private EditText edtComment;
    /**
     * 0 when the "route_lib_id" extra is missing.
     */
    private long mRouteLibId;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_comment);
    }

    @Override
    protected void initView() {
        initTitle("评价路线", "发表");
        ratbLevel = (RatingBar) findViewById(R.id.ratb_level);
        edtComment = (EditText) findViewById(R.id.edt_comment);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mRouteLibId = getIntent().getLongExtra("route_lib_id", 0);
    }

    @Override
    protected void onRightActionPressed() {
        // Trimmed so that text made only of spaces is rejected like empty text.
        String content = edtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评价内容");
            return;
        }
        // The cast drops half stars, so a rating of 3.5 is sent as 3.
        HttpRouteApi.getInstance(this).commentRouteLib(mRouteLibId, (int) ratbLevel.getRating(), content,
                new HttpResponeListener<CommonResp>() {
                    @Override
                    public void responeData(CommonResp response) {
                        // Status 0 means success; a null response is treated as failure.
                        if (response != null && response.getStatus() == 0) {
                            showToast("评价成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast("评价失败，请稍后再试");
                        }
                    }
                });
    }
}
