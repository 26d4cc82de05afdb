package com.neusoft.core.ui.activity.qrcode;

import android.os.Bundle;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 二维码名片: 显示名称（"nick_name"）和二维码内容。
 * 内容由类型（"generate_qrcode", 路线为 4）、对象 id（"qrcode_id"）和, 有时, 路线 id（"route_id"）组成,
 * 以冒号隔开, 例如 "4:123:456"。
 */
public class GenerateQRcodeActivity extends BaseActivity {

    private TextView txtName;
    private TextView txtContent;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_generate_qrcode);
    }

    @Override
    protected void initView() {
        initTitle("二维码");
        txtName = (TextView) findViewById(R.id.txt_name);
        txtContent = (TextView) findViewById(R.id.txt_qrcode_content);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        txtName.setText(getIntent().getStringExtra("nick_name"));
        txtContent.setText(buildContent());
    }

    /**
     * 二维码的内容
     */
    private String buildContent() {
        int type = getIntent().getIntExtra("generate_qrcode", 0);
        long id = getIntent().getLongExtra("qrcode_id", 0);
        long routeId = getIntent().getLongExtra("route_id", 0);
        String content = type + ":" + id;
        if (routeId != 0) {
            content += ":" + routeId;
        }
        return content;
    }
}
