package com.neusoft.core.ui.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.act.NewWebActIntroActivity;
import com.neusoft.core.ui.activity.rank.RankHomeActivity;
import com.neusoft.core.ui.activity.rungroup.RunGroupActivity;
import com.neusoft.core.ui.fragment.home.ActFragment;
import com.neusoft.core.ui.fragment.home.HomeFragment;
import com.neusoft.core.ui.fragment.home.MoreFragment;
import com.neusoft.core.ui.fragment.home.TrackFragment;
import com.neusoft.core.utils.home.HomeUtil;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The main screen with a saved user: its tabs, filled from the stand-in server's home info. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest {

    private ActivityController<HomeTabActivity> controller;
    private HomeTabActivity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // The user id must be in the prefs before the activity is built; the web activity URL
        // checked later carries the same 1024.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        controller = Robolectric.buildActivity(HomeTabActivity.class, new Intent()).setup();
        activity = controller.get();
        final TextView weekKm = (TextView) activity.findViewById(R.id.txt_week_km);
        // Polls until the asynchronous home info has replaced the placeholder in the week figure.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"--".equals(weekKm.getText().toString());
            }
        });
    }

    /**
     * Returns the first fragment of the given type in the fragment manager, or null when there is
     * none.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks can post fragment transactions; idling the main looper runs them before the next
        // assertion reads visibility.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void homeTabShowsTheWeekFromHomeInfoAndTheTabsSwitchByClick() throws Exception {
        // 12.5 m of a 20000 m target, shown in km
        assertEquals("0.01", ((TextView) activity.findViewById(R.id.txt_week_km)).getText().toString());
        assertEquals("周目标 20.0 公里", ((TextView) activity.findViewById(R.id.txt_week_aim)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // the figures count up for a second
        assertEquals("7", text(R.id.txt_day_rank));
        assertEquals("42.20", text(R.id.txt_total_km));
        assertEquals("12", text(R.id.txt_total_day));
        assertTrue(tab(HomeFragment.class).isVisible());

        click(R.id.rbtn_act);
        assertTrue(tab(ActFragment.class).isVisible());
        assertFalse(tab(HomeFragment.class).isVisible());

        click(R.id.rbtn_friends_life);
        assertTrue(tab(TrackFragment.class).isVisible());

        click(R.id.tab_more);
        final MoreFragment more = tab(MoreFragment.class);
        assertTrue(more.isVisible());
        final TextView live = (TextView) more.getView().findViewById(R.id.txt_has_live);
        // The live count on the more tab can appear after the tab shows, so the test waits for the
        // label to become visible instead of reading it at once.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("3人直播中", live.getText().toString());
        assertEquals("跑团", ((TextView) more.getView().findViewById(R.id.txt_dis_name)).getText().toString());
        more.getView().findViewById(R.id.txt_activities).performClick();
        // Only the started intent's target is checked; the group activity itself is never built.
        assertEquals(RunGroupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(R.id.rbtn_home);
        assertTrue(tab(HomeFragment.class).isVisible());
        assertFalse(more.isVisible());
    }

    private int homeInfoRequests() {
        int count = 0;
        for (StandInServer.Request request : server.requests()) {
            count += request.path.equals("/home/getHomeInfos.do") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void comingBackFromARunShowsTheHomeTabAgainAndReloadsIt() throws Exception {
        click(R.id.tab_more);
        // The count is taken after switching to the more tab, so only a reload caused by the new
        // intent can raise it.
        final int before = homeInfoRequests();
        // as the run record screen returns to the main screen
        controller.newIntent(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        shadowOf(getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbtn_home)).isChecked());
        assertTrue(tab(HomeFragment.class).isVisible());
        assertFalse(tab(MoreFragment.class).isVisible());
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the looper by 100 ms, so a delayed reload gets a chance to
                // run.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return homeInfoRequests() > before;
            }
        });
        assertTrue(homeInfoRequests() > before);
    }

    @Test
    public void openingHomeUploadsTheUsersPendingRun() throws Exception {
        // A fresh database means only the run saved next is pending; its owner, 1024, matches the
        // signed-in user.
        RunDb.fresh();
        RunDb.saveRun("61216120001024", 1024L);
        // requestAfter skips the requests made before this point, so the upload it finds must come
        // from the second activity.
        int before = server.requests().size();
        Robolectric.buildActivity(HomeTabActivity.class, new Intent()).setup();

        assertEquals("61216120001024", Screens.requestAfter(before, "/run/uploadRoute.do").params.get("routeId"));
        // The stored run's upload flag turns to 1 only after the server's answer is handled, so
        // the test waits for it.
        Screens.waitFor(() -> RunDBHelper.getRunMainDao().loadRunMain("61216120001024").getUpload() == 1);
    }

    @Test
    public void backClosesTheAppOnlyWhenPressedTwiceWithinTwoSeconds() {
        activity.onBackPressed();
        assertEquals("再按一次退出" + activity.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again
        // and only shows the toast. The third press comes right after it and finishes the
        // activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newActivityMarkShowsUntilTheActivityTabIsOpened() throws Exception {
        View notice = activity.findViewById(R.id.img_notice_act);
        Screens.waitFor(() -> notice.getVisibility() == View.VISIBLE); // the home tab's own home info request
        // The mark follows hasNewTopAct = 1 in the cached home info.
        assertEquals(1, HomeUtil.getHomeInfoCache().hasNewTopAct);

        click(R.id.rbtn_act);
        assertEquals(View.INVISIBLE, notice.getVisibility());
        // Opening the activities tab clears both the mark and the cached flag. The later
        // checkHasActivities call then reads 0 and keeps the mark hidden.
        assertEquals(0, HomeUtil.getHomeInfoCache().hasNewTopAct);
        activity.checkHasActivities();
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }

    @Test
    public void rankEntryShowsTodaysRankFromTheHomeInfo() {
        click(R.id.txt_rank);
        Intent rank = shadowOf(activity).getNextStartedActivity();
        // The rank screen is built from the intent the click started. It shows rank 7 and 42.20
        // km, the same figures the home tab shows.
        RankHomeActivity screen = Robolectric.buildActivity(RankHomeActivity.class, rank).setup().get();
        assertEquals("今日排行 第7名\n累计跑量 42.20公里", ((TextView) screen.findViewById(R.id.txt_info)).getText().toString());
    }

    @Test
    public void updatePromptOfANewVersionShowsOnceADay() throws Exception {
        // The update check answers asynchronously; the prompt is recognised by its version title
        // among the shown dialogs.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updatePrompt() != null;
            }
        });
        Dialog prompt = updatePrompt();
        assertNotNull(prompt);
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("修复问题"));
        ((AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button opens the download link as an ACTION_VIEW intent.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        // Forgets the first activity's dialogs, so updatePrompt can only find one raised by the
        // second activity. That activity is built on the same day, so no prompt is expected.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeTabActivity.class, new Intent()).setup();
        // waits the full time for a prompt that should not come
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updatePrompt() != null;
            }
        });
        assertNull(updatePrompt());
    }

    /**
     * Returns the first dialog that is still showing and whose texts include the new-version
     * title, or null.
     */
    private static Dialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("发现新版本V2.0")) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Collects, depth first, the text of every TextView under the view; buttons count because they
     * are TextViews, and other leaf views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void homeActivityOfAWebTypeNotJoinedOpensItsIntroWithTheUserOnItsMainPage() {
        // The home tab's activity image leads to activity 88, which the user has not joined, so
        // the intro page opens.
        click(R.id.img_act);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWebActIntroActivity.class.getName(), started.getComponent().getClassName());
        // The main page URL gets user id 1024 from the prefs as a query parameter.
        assertEquals("http://127.0.0.1/act/88/main.html?userId=1024&appId=1", started.getStringExtra("main_url"));
        assertEquals(88L, started.getLongExtra("intent_cp_act_id", 0));
        assertEquals("http://127.0.0.1/act/88/intro.html", started.getStringExtra("url"));
    }
}
