/*
 * Shows MipcaActivityCapture a camera preview frame that holds a QR code and checks what the
 * scanner does with the decoded text for each kind of caller. The scan helper sets up the activity
 * and fires the preview surface's callbacks so the scanner starts the camera preview. It then
 * pushes one NV21 frame through the camera's preview callback and idles the main looper until the
 * outcome is in place. Codes come either from GenerateQRcodeActivity's own image or from ZXing's
 * QRCodeWriter. A web page's request gets the text back in its JavaScript callback, while a scan
 * from the menu opens the route detail.
 */
package com.neusoft.core.ui.activity.qrcode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.WebActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.route.RouteDetailActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner: the host camera's frames holding a route's QR code, asked for by a web page and from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /**
     * Starting the test server and saving a user id first lets the web, home and QR code screens
     * open as a signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    /** The route's QR code as GenerateQRcodeActivity draws it, opened with the extras RouteDetailActivity gives. */
    private static Bitmap routeCode() {
        // With type 4, QR code id 11 and route id 301, the code decodes to the text "4:11:301",
        // and the menu scan opens the route with 11 as route_lib_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateQRcodeActivity.class)
                .putExtra("generate_qrcode", 4).putExtra("nick_name", "滨江步道")
                .putExtra("qrcode_id", 11L).putExtra("route_id", 301L);
        GenerateQRcodeActivity qrcode = Robolectric.buildActivity(GenerateQRcodeActivity.class, intent).setup().get();
        // Takes the bitmap the activity put in its image view; the drawable must be a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) qrcode.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
    }

    /** A QR code of the text, black on white. */
    private static Bitmap code(String text) throws Exception {
        // The matrix is 200 by 200, and each cell is copied to one pixel: black where the matrix
        // bit is true, white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Opens the scanner and its preview surface, then shows the camera a frame with the picture in its middle. */
    private static MipcaActivityCapture scan(Intent intent, ComponentName caller, Bitmap picture) throws Exception {
        // The caller is set on the shadow before setup, so the scanner already sees a calling
        // activity in onCreate, as it would when started for a result.
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class, intent);
        if (caller != null) {
            shadowOf(controller.get()).setCallingActivity(caller);
        }
        MipcaActivityCapture capture = controller.setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates over a copy of the callback list, so a callback that changes the holder's list
        // while it runs cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera(capture);
        // The preview must be running, or the frame below would have no callback to reach.
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the preview size the scanner chose, so the picture is centred
        // whatever that size is.
        shadowOf(camera).invokePreviewCallback(frame(picture, size.width, size.height));
        shadowOf(getMainLooper()).idle();
        // Decoding one frame ends the scan, and by then the scanner must have released the camera.
        assertTrue(shadowOf(camera).isReleased());
        return capture;
    }

    /**
     * Reads the scanner's private camera field by reflection; it throws NoSuchFieldException if no
     * field of that name exists.
     */
    private static Camera camera(MipcaActivityCapture capture) throws Exception {
        Field camera = MipcaActivityCapture.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(capture);
    }

    /** An NV21 preview frame: the picture's brightness in the middle of a white frame, no colour. */
    private static byte[] frame(Bitmap picture, int width, int height) {
        // NV21 holds one luma byte per pixel, followed by interleaved chroma at a quarter of the
        // pixel count for each of two channels. A 640 by 480 preview therefore needs 640*480*3/2 =
        // 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // A luma of 0xff makes everything around the picture white, and 128 in every chroma byte
        // means no colour.
        Arrays.fill(frame, 0, width * height, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // For a 640 by 480 frame and a 200 by 200 picture, left is 220 and top is 140. The picture
        // must fit inside the frame for the writes below to stay in the luma plane.
        int left = (width - picture.getWidth()) / 2;
        int top = (height - picture.getHeight()) / 2;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                // Only the red channel is copied as brightness; for pure black or white pixels it
                // is 0 or 255.
                frame[(top + y) * width + left + x] = (byte) Color.red(picture.getPixel(x, y));
            }
        }
        return frame;
    }

    @Test
    public void codeScannedForAWebPageIsHandedToItsCallback() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("intent_web_url", "http://127.0.0.1/sign.html")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webv_event_result);
        ((WebFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("WeRun")).scanQRCode("onScan");
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebFragment.RESULT_SCAN_QRCOED, request.requestCode);

        // With a calling activity set, the scanner sets a result and finishes. Without one, as in
        // the menu test, it opens the route itself.
        MipcaActivityCapture capture = scan(request.intent, web.getComponentName(), routeCode());

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Robolectric does not deliver results between activities, so the scanner's result code
        // and intent are passed to the web activity here.
        shadowOf(web).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("javascript:onScan(\"4:11:301\")", shadowOf(page).getLastLoadedUrl()); // the page's callback, as getLocation answers

        // text with a quote or a per cent sign stays one string for the page
        ((WebFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("WeRun")).scanQRCode("onScan");
        request = shadowOf(web).getNextStartedActivityForResult();
        capture = scan(request.intent, web.getComponentName(), code("it's 50%"));
        shadowOf(web).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("javascript:onScan(\"it's 50\\u0025\")", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void routeCodeScannedFromTheMenuOpensTheRoute() throws Exception {
        // Opens home, switches to the more tab and taps its scan entry. Idling lets the tab's
        // content be shown before the scan view is looked up.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.tab_more).performClick();
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.txt_scan).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();

        MipcaActivityCapture capture = scan(scanner, null, routeCode());

        // Without a caller, the scanner starts the route detail itself. It passes the QR code id
        // 11 from the route code as route_lib_id and marks the source with from_qrcode.
        Intent route = shadowOf(capture).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(11L, route.getLongExtra("route_lib_id", 0));
        assertEquals("from_qrcode", route.getStringExtra("from_qrcode"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void closingTheScannerReleasesTheCamera() throws Exception {
        // The camera is read right after setup, with no surface callback fired and no frame shown,
        // so only the teardown path is exercised.
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        Camera camera = camera(controller.get());

        // Pausing, stopping and destroying in lifecycle order must leave the camera released.
        controller.pause().stop().destroy();

        assertTrue(shadowOf(camera).isReleased());
    }
}
