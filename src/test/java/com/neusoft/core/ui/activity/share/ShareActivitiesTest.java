/*
 * Robolectric tests of the run share card. setUp signs in user 1024 and stores a local route whose
 * id, "77", matches the entry that open() passes to SharePhotoActivity. The tests check the card's
 * text and its route line, drawn from that stored route or from a getRouteContent.do request when
 * none is stored. They also check the JPEG written to Config.IMAGESHARE_PATH on a WeChat share,
 * the guide dialog shown only once, and the round trip through the slogan editor. One test covers
 * LiveShareActivity and its two-page pager for a club.
 */
package com.neusoft.core.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.Config;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.core.ui.fragment.dialog.GuideDialogExFragment;
import com.neusoft.core.ui.fragment.dialog.GuideDialogFragment;
import com.neusoft.core.utils.ByteUtil;
import com.neusoft.core.utils.run.RunUIUtil;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The run share cards (SharePhotoActivity, LiveShareActivity), their slogan editor and the screenshot ShareCommonActivity saves. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivitiesTest {

    @Before
    public void setUp() {
        // The user id is stored before any activity starts, so the screens read a signed-in user.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // the own run shared from the feed, recorded on this device: three points, 48 bytes each
        byte[] points = new byte[144];
        // Latitude, longitude pairs, one pair per route point.
        double[] latLng = {38.91, 121.60, 38.92, 121.61, 38.93, 121.63};
        for (int i = 0; i < latLng.length; i++) {
            // Value i goes into point i / 2, whose 48-byte record starts at (i / 2) * 48. Latitude
            // (even i) goes at byte 0 of the record and longitude (odd i) at byte 8, so i = 3
            // lands at 48 + 8 = 56. The other 32 bytes of each record stay zero.
            System.arraycopy(ByteUtil.getBytes(latLng[i]), 0, points, i / 2 * 48 + i % 2 * 8, 8);
        }
        // The "77" here is the route id that open() passes as the sixth argument of initEntity,
        // which ties the feed entry to this stored route.
        AppContext.getDaoSession().getRouteInfoDao().insert(new RouteInfo(null, "77", null, points, null, null, null, null, 0));
    }

    /** As a run row of the feed starts it. */
    private static SharePhotoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.class);
        // 5230 and 1800 come back on the card as "5.23" and "30:00", and "77" is looked up among
        // the locally stored routes.
        intent.putExtra("entity", RunUIUtil.initEntity(0, "RunnerWithALongName", 5230, 1800, 1500000000L, "77", "大连"));
        intent.putExtra("new_version", true);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // tests read them.
        return Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();
    }

    private static String text(SharePhotoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheRunAndItsRouteLine() throws Exception {
        final SharePhotoActivity activity = open();
        // The route line only becomes visible after work the activity schedules, so the test idles
        // until img_line is visible instead of checking right after setup.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.img_line).getVisibility() == View.VISIBLE;
            }
        });

        // The 19-character nickname is cut to its first seven characters plus "...".
        assertEquals("RunnerW...", text(activity, R.id.nick_name));
        assertEquals("大连", text(activity, R.id.city_txt));
        // 5230 is shown divided by a thousand with two decimals, and 1800 as minutes:seconds,
        // 30:00.
        assertEquals("5.23", text(activity, R.id.mileage_txt));
        assertEquals("30:00", text(activity, R.id.time_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_line).getVisibility());
    }

    @Test
    public void runWithoutALocalRouteDrawsTheLineFromTheServersRoute() throws Exception {
        // Snapshot of the request count, so requestAfter only looks at requests this activity
        // makes.
        int before = TestServer.get().requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.class);
        // Route id "78" has no row stored in setUp, so the activity has to fetch the route from
        // the server.
        intent.putExtra("entity", RunUIUtil.initEntity(0, "Runner", 5230, 1800, 1500000000L, "78", "大连"));
        intent.putExtra("new_version", true);
        final SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class, intent).setup().get();

        // The fetch names the route by its id in the routeId parameter.
        assertEquals("78", Screens.requestAfter(before, "/run/getRouteContent.do").params.get("routeId"));
        Screens.waitFor(() -> activity.findViewById(R.id.img_line).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sharingToWeChatSavesTheCardAsAPictureFile() {
        SharePhotoActivity activity = open();
        View card = activity.findViewById(R.id.linear_layout);
        // listFiles returns null when the folder does not exist yet, which the count below treats
        // as zero files.
        File[] before = new File(Config.IMAGESHARE_PATH).listFiles();

        activity.findViewById(R.id.wechat_friends_btn).performClick();
        // Runs the work the click posted to the main looper, including writing the picture.
        shadowOf(Looper.getMainLooper()).idle();

        File[] files = new File(Config.IMAGESHARE_PATH).listFiles();
        assertEquals((before == null ? 0 : before.length) + 1, files.length);
        File shot = files[files.length - 1];
        assertTrue(shot.getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
        // The saved picture has the card view's exact width and height, so it is a capture of that
        // view.
        assertEquals(card.getWidth(), saved.getWidth());
        assertEquals(card.getHeight(), saved.getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shut_img).getVisibility());
        // The activity finishes itself after handing the picture on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideShowsOnTheFirstShareOnly() {
        SharePhotoActivity first = open();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up with GuideDialogFragment's class name as tag, while the instance
        // shown is the GuideDialogExFragment subclass.
        DialogFragment guide = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag(GuideDialogFragment.class.getName());
        assertTrue(guide instanceof GuideDialogExFragment);
        // Dismissing with guide_ok must record, beyond this activity instance, that the guide was
        // seen; otherwise the second open below would show it again.
        guide.getView().findViewById(R.id.guide_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isAdded());

        SharePhotoActivity second = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag(GuideDialogFragment.class.getName()));
    }

    @Test
    public void presetSloganChosenInTheEditorIsShownCertified() {
        SharePhotoActivity activity = open();
        // Tapping the slogan starts the editor for a result, and the captured intent builds the
        // editor below.
        activity.findViewById(R.id.warn_txt).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShareSloganActivity slogan = Robolectric.buildActivity(ShareSloganActivity.class, edit).setup().get();
        // The editor opens prefilled with the card's current slogan.
        assertEquals(text(activity, R.id.warn_txt), ((TextView) slogan.findViewById(R.id.edt_slogan)).getText().toString());

        ListView presets = (ListView) slogan.findViewById(R.id.lv_slogan);
        // Picks the first preset slogan; lin_title_right then confirms it and sets the editor's
        // result.
        presets.performItemClick(presets.getAdapter().getView(0, null, presets), 0, 0);
        slogan.findViewById(R.id.lin_title_right).performClick();
        // The result is delivered by hand, because the editor built from the intent is not linked
        // to the card activity.
        shadowOf(activity).receiveResult(edit, shadowOf(slogan).getResultCode(), shadowOf(slogan).getResultIntent());

        // The preset keeps its line break on the card.
        assertEquals("今天的我\n比昨天更强", text(activity, R.id.warn_txt));
        // Choosing a preset also shows the renzheng mark on the card.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.renzheng).getVisibility());
    }

    @Test
    public void liveShareCardShowsTheRunAndPagesForTheClub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveShareActivity.class);
        intent.putExtra("entity", RunUIUtil.initEntity(0, "Runner", 5230, 1800, 1500000000L, "77", "大连"));
        // club_name is the text the pager's page shows in txt_live_name.
        intent.putExtra("club_name", "周末跑团");
        LiveShareActivity activity = Robolectric.buildActivity(LiveShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Runner", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("5.23", ((TextView) activity.findViewById(R.id.mileage_txt)).getText().toString());
        // The pager holds two pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_share)).getAdapter().getCount());
        assertEquals("周末跑团", ((TextView) activity.findViewById(R.id.vp_share).findViewById(R.id.txt_live_name)).getText().toString());
    }
}
