/*
 * Shows a name and a QR code image. buildContent joins the type, the object id and an optional
 * route id with colons. drawQRcode encodes that text with ZXing's QRCodeWriter into a square
 * BitMatrix and copies it into a bitmap. The bitmap's side is two thirds of the screen width. An
 * encoding failure is printed and the image stays empty.
 */
package com.neusoft.core.ui.activity.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;

/**
 * 二维码名片: 显示名称（"nick_name"）和内容的二维码图。
 * 内容由类型（"generate_qrcode", 路线为 4）、对象 id（"qrcode_id"）和, 有时, 路线 id（"route_id"）组成,
 * 以冒号隔开, 例如 "4:123:456"。
 */
public class GenerateQRcodeActivity extends BaseActivity {

    private TextView txtName;
    private ImageView imgQRcode;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_generate_qrcode);
    }

    @Override
    protected void initView() {
        initTitle("二维码");
        txtName = (TextView) findViewById(R.id.txt_name);
        imgQRcode = (ImageView) findViewById(R.id.img_qrcode);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        txtName.setText(getIntent().getStringExtra("nick_name"));
        try {
            // For example, a screen 1080 px wide gives a 720 × 720 image.
            imgQRcode.setImageBitmap(drawQRcode(buildContent(), getResources().getDisplayMetrics().widthPixels * 2 / 3));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内容的二维码图: 黑色模块, 白色底
     */
    private static Bitmap drawQRcode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        // Pixels are stored row by row, so point (x, y) sits at y * size + x.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // A set matrix bit is a dark module and is drawn black.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /**
     * 二维码的内容
     */
    private String buildContent() {
        // Missing extras default to 0, so an intent with none of them gives "0:0".
        int type = getIntent().getIntExtra("generate_qrcode", 0);
        long id = getIntent().getLongExtra("qrcode_id", 0);
        long routeId = getIntent().getLongExtra("route_id", 0);
        String content = type + ":" + id;
        // A route id of 0 is left out, for example type 4 and id 123 give "4:123".
        if (routeId != 0) {
            content += ":" + routeId;
        }
        return content;
    }
}
