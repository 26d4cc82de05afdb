package com.neusoft.core.ui.activity.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen as a web page asks for it: this device cannot scan, so the page gets nothing back. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    @Test
    public void scanAskedByAPageSaysItCannotScanAndReturnsNothing() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("intent_web_url", "http://127.0.0.1/sign.html")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webv_event_result);
        ((WebFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("WeRun")).scanQRCode("onScan");

        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebFragment.RESULT_SCAN_QRCOED, request.requestCode);
        assertEquals("onScan", request.intent.getStringExtra("intent_scan_qrcode"));
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, request.intent).setup().get();
        assertEquals("扫一扫", ((TextView) capture.findViewById(R.id.txt_title_name)).getText().toString());
        assertEquals("此设备不能扫描二维码", ((TextView) capture.findViewById(R.id.txt_info)).getText().toString());
        capture.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());

        shadowOf(web).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("http://127.0.0.1/sign.html", shadowOf(page).getLastLoadedUrl());
    }
}
