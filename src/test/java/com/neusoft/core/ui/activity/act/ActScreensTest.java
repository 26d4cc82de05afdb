/*
 * Opens each activity-related screen with the extras its callers pass and lets the test server
 * answer its requests. It then checks titles, loaded page URLs, sign-up state, the requests sent
 * and the intents started for the next screen. Intents a screen starts are fed straight back into
 * open, so one test can walk from a detail to its intro or from an intro to its detail. The
 * helpers read the last URL of the webv_event_result web view, wait on the main looper for a
 * condition, and find the newest request sent to a path.
 */
package com.neusoft.core.ui.activity.act;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.entity.more.ActDetailResp;
import com.neusoft.core.ui.activity.company.CpActManageActivity;
import com.neusoft.core.ui.fragment.company.CpActDetailTeamFragment;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity screens, started with the extras their lists and the home page hand them. */
@RunWith(RobolectricTestRunner.class)
public class ActScreensTest {

    /**
     * An end time in seconds that lies ahead of the current second, so sign-up stays open;
     * signUpIsClosedFromTheEndSecondOn passes the current second instead.
     */
    private static final long FUTURE = 4102444800L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // WebActActivity appends this id as userId to the main page URL it loads after sign-up.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    /**
     * setClass points the intent at the screen type and returns the same intent, so intents
     * captured from getNextStartedActivity can be passed in as they are. setup takes the activity
     * through its lifecycle until it is resumed and visible.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(AppContext.getInstance(), type)).setup().get();
    }

    private static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webv_event_result)).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asserting after idleUntil makes the test fail here, rather than at a later check, if idling
     * stops before the condition holds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        TestServer.idleUntil(done);
        assertTrue(done.call());
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Scans from newest to oldest, so a path requested more than once yields its latest
     * parameters; a path never requested fails the test with an AssertionError.
     */
    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request " + path);
    }

    /** An official activity not joined, as the activity list opens it. */
    private static Intent introExtras(long endTime) {
        return new Intent().putExtra("intent_cp_act_id", 102L).putExtra("url", "http://127.0.0.1/act/102/intro.html")
                .putExtra("act_end_time", endTime).putExtra("new_act_type", 0);
    }

    @Test
    public void detailShowsTheServersActivityAndOpensItsIntroAndManagement() throws Exception {
        final ActDetailActivity detail = open(ActDetailActivity.class, new Intent().putExtra("intent_cp_act_id", 101L));
        // The name view is only looked for, not read, so the wait ends as soon as the part of the
        // screen showing the server's activity is attached.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.txt_act_name) != null;
            }
        });
        assertEquals("官方马拉松", text(detail, R.id.txt_act_name));
        assertEquals("个人活动  进行中", text(detail, R.id.txt_act_state));
        assertEquals("http://127.0.0.1/act/101/main.html", page(detail));
        assertEquals("101", last("/rungroup/getEventDetail.do").params.get("activityId"));

        detail.findViewById(R.id.img_intro).performClick();
        // An intro opened from the detail shows no sign-up bar, unlike one opened with the list's
        // extras.
        ActIntroActivity intro = open(ActIntroActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("127.0.0.1/act/101/intro.html", page(intro));
        assertEquals(View.GONE, intro.findViewById(R.id.linear_bottom).getVisibility());

        detail.findViewById(R.id.img_manage).performClick();
        Intent manage = shadowOf(detail).getNextStartedActivity();
        assertEquals(CpActManageActivity.class.getName(), manage.getComponent().getClassName());
        assertTrue(text(open(CpActManageActivity.class, manage), R.id.txt_info).startsWith("官方马拉松\n开始时间:"));
    }

    @Test
    public void teamPkActivityIsShownAsATeamActivity() throws Exception {
        final ActDetailActivity detail = open(ActDetailActivity.class, new Intent().putExtra("intent_cp_act_id", 101L));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.txt_act_name) != null;
            }
        });
        // the stand-in server's activity is a personal one; the detail shows its PK twin (isPK 1) in the team fragment
        ActDetailResp pk = new Gson().fromJson(new FileReader("src/test/resources/server/rungroup/getEventDetail.do.json"), ActDetailResp.class);
        pk.setIsPK(1);
        pk.initActivityStateType();
        // commitNow replaces the fragment synchronously, so the asserts below see the team
        // fragment without idling.
        detail.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, CpActDetailTeamFragment.newInstance(pk)).commitNow();

        assertEquals("官方马拉松", text(detail, R.id.txt_act_name));
        assertEquals("团队PK活动  进行中", text(detail, R.id.txt_act_state));
    }

    @Test
    public void introSignsUpAndGivesWayToTheDetail() throws Exception {
        ActIntroActivity intro = open(ActIntroActivity.class, introExtras(FUTURE));
        assertEquals("http://127.0.0.1/act/102/intro.html", page(intro));
        assertEquals("报名", text(intro, R.id.btn_sign));
        assertTrue(intro.findViewById(R.id.btn_sign).isEnabled());

        intro.findViewById(R.id.btn_sign).performClick();
        // A successful sign-up closes the intro and starts the detail for the same activity id.
        waitFor(finishing(intro));
        assertEquals("102", last("/activity/signupActivity.do").params.get("activityId"));
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(102L, started.getLongExtra("intent_cp_act_id", 0));
    }

    @Test
    public void signUpIsClosedFromTheEndSecondOn() {
        // The end time equals the current second, so the screen treats the end second itself as
        // already ended; with FUTURE the same screen offers sign-up.
        ActIntroActivity intro = open(ActIntroActivity.class, introExtras(System.currentTimeMillis() / 1000));
        assertEquals("活动已结束", text(intro, R.id.btn_sign));
        assertFalse(intro.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void newWebIntroHandsEveryExtraToTheDetailAfterSignUp() throws Exception {
        Intent fromHome = new Intent().putExtra("url", "http://127.0.0.1/act/88/intro.html")
                .putExtra("main_url", "http://127.0.0.1/act/88/main.html?userId=1024&appId=1")
                .putExtra("act_start_time", 1500000000L).putExtra("act_end_time", FUTURE)
                .putExtra("actName", "城市夜跑").putExtra("actVersion", 3).putExtra("intent_cp_act_id", 88L);
        // The home page passes both URLs, the times, name, version and id; the intro shows the
        // intro URL with its sign-up bar visible.
        NewWebActIntroActivity intro = open(NewWebActIntroActivity.class, fromHome);
        assertEquals("http://127.0.0.1/act/88/intro.html", page(intro));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.linear_bottom).getVisibility());

        intro.findViewById(R.id.btn_sign).performClick();
        waitFor(finishing(intro));
        // The detail intent carries the extras on. The detail reached from it loads main_url
        // unchanged, and its intro button reopens the same intro URL without the bottom bar.
        Intent toDetail = shadowOf(intro).getNextStartedActivity();
        assertEquals("城市夜跑", toDetail.getStringExtra("actName"));
        assertEquals(FUTURE, toDetail.getLongExtra("act_end_time", 0));

        NewWebActDetailActivity detail = open(NewWebActDetailActivity.class, toDetail);
        assertEquals("http://127.0.0.1/act/88/main.html?userId=1024&appId=1", page(detail));
        detail.findViewById(R.id.img_intro).performClick();
        NewWebActIntroActivity introOnly = open(NewWebActIntroActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("http://127.0.0.1/act/88/intro.html", page(introOnly));
        assertEquals(View.GONE, introOnly.findViewById(R.id.linear_bottom).getVisibility());
        detail.findViewById(R.id.img_close).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void webActivityShowsItsIntroUntilJoinedThenTheMainPageForTheUser() throws Exception {
        Intent fromList = new Intent().putExtra("intent_join", false).putExtra("intent_web_title", "网页挑战赛")
                .putExtra("intent_web_url", "http://127.0.0.1/act/103/main.html").putExtra("intent_act_id", 103L)
                .putExtra("intent_act_version", 2).putExtra("intent_url2", "http://127.0.0.1/act/103/intro.html");
        // intent_join false makes the screen load intent_url2, the intro, instead of
        // intent_web_url.
        final WebActActivity web = open(WebActActivity.class, fromList);
        assertEquals("网页挑战赛", text(web, R.id.txt_title_name));
        assertEquals(View.VISIBLE, web.findViewById(R.id.img_action).getVisibility());
        assertEquals("http://127.0.0.1/act/103/intro.html", page(web));

        web.findViewById(R.id.btn_sign).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.findViewById(R.id.rel_sign).getVisibility() == View.GONE;
            }
        });
        assertEquals("103", last("/activity/signupActivity.do").params.get("activityId"));
        // After sign-up the screen reports RESULT_OK to its caller, hides the sign-up bar and
        // loads the main URL with userId, appId and stepAvailable query parameters appended.
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("http://127.0.0.1/act/103/main.html?userId=1024&appId=1&stepAvailable=0", page(web));
    }

    @Test
    public void webDetailOpensOnTheMainPageOnceJoined() throws Exception {
        Intent notJoined = new Intent().putExtra("url", "http://127.0.0.1/act/104/intro.html")
                .putExtra("main_url", "http://127.0.0.1/act/104/main.html").putExtra("isJoin", 0).putExtra("actId", 104L);
        final WebActDetailActivity detail = open(WebActDetailActivity.class, notJoined);
        assertEquals("http://127.0.0.1/act/104/intro.html", page(detail));

        detail.findViewById(R.id.btn_sign).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "http://127.0.0.1/act/104/main.html".equals(page(detail));
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.rel_sign).getVisibility());

        // putExtra changes notJoined in place, so the second screen gets the same extras with
        // isJoin 1 and opens the main page straight away.
        WebActDetailActivity joined = open(WebActDetailActivity.class, notJoined.putExtra("isJoin", 1));
        assertEquals("http://127.0.0.1/act/104/main.html", page(joined));
    }
}
