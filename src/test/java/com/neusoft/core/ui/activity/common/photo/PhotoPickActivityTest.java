/*
 * Runs PhotoPickActivity against gallery results that the tests deliver by hand. Each test opens
 * the picker with its options as extras, clicks the album entry and reads the gallery intent it
 * started. It then feeds back JPEG files that photo() writes into a per-test temporary folder,
 * each with its own width so that results can be matched to inputs. Results come back in the
 * "photo_result" extra. Where cropping is asked for, the crop screen is built from the picker's
 * next intent and its result is relayed back to the picker.
 */
package com.neusoft.core.ui.activity.common.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.share.ShareCropImageActivity;
import com.neusoft.testutil.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the gallery: copied to the app's folder, and cropped where the caller asks. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    /**
     * TemporaryFolder deletes the written photos after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Uri photo(String name, int width) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // The image is width pixels wide and 30 high, so decoding a returned path and reading its
        // width shows which input it came from.
        Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before the URI is handed out, so the whole JPEG is on disk.
        out.close();
        return Uri.fromFile(file);
    }

    private static Intent pickIntent(Intent extras) {
        // putExtras copies the option extras from the holder intent into the picker's intent.
        return new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class).putExtras(extras);
    }

    @Test
    public void photosPickedForANewEntryAreCopiedAndReturnedTogether() throws Exception {
        PhotoPickActivity activity = Robolectric.buildActivity(PhotoPickActivity.class,
                pickIntent(new Intent().putExtra("photo_max", 9))).setup().get();

        activity.findViewById(R.id.txt_album).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // ClipData carries several picks; the first item is made with newRawUri and an empty
        // label, and the second is added after it.
        ClipData picked = ClipData.newRawUri("", photo("a.jpg", 40));
        picked.addItem(new ClipData.Item(photo("b.jpg", 50)));
        Intent data = new Intent();
        data.setClipData(picked);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, data);

        assertTrue(activity.isFinishing());
        // The returned paths are joined by ";".
        String[] paths = shadowOf(activity).getResultIntent().getStringExtra("photo_result").split(";");
        assertEquals(2, paths.length);
        // Widths 40 and 50 show that both copies decode and keep the order they were picked in.
        assertEquals(40, BitmapFactory.decodeFile(paths[0]).getWidth());
        assertEquals(50, BitmapFactory.decodeFile(paths[1]).getWidth());
    }

    /** As the share card asks for its own background. */
    @Test
    public void photoForTheShareCardIsCroppedOnTheCropScreen() throws Exception {
        // photo_max 1 with both crop flags sends the single pick on to the share card's crop
        // screen.
        Intent extras = new Intent().putExtra("photo_crop", true).putExtra("photo_crop_custom", true).putExtra("photo_max", 1);
        PhotoPickActivity activity = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent(extras)).setup().get();
        activity.findViewById(R.id.txt_album).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A single pick comes back as the intent's data URI rather than as ClipData.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("c.jpg", 60)));

        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareCropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Robolectric does not run the started crop screen, so it is built here from the same
        // intent.
        final ShareCropImageActivity crop = Robolectric.buildActivity(ShareCropImageActivity.class, cropIntent).setup().get();
        assertEquals("取消", ((TextView) crop.findViewById(R.id.txt_cancel)).getText().toString());
        crop.findViewById(R.id.txt_use).performClick();
        // Saving the crop finishes asynchronously, so the app is run until the crop screen is
        // finishing.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        // The crop's result code and data are passed back to the picker by hand, together with the
        // intent it started.
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String cropped = shadowOf(activity).getResultIntent().getStringExtra("photo_result");
        // The picker returns the crop screen's saved path unchanged, and the file at that path is
        // not empty.
        assertEquals(shadowOf(crop).getResultIntent().getStringExtra("cropImagePath"), cropped);
        assertTrue(new File(cropped).length() > 0);
    }
}
