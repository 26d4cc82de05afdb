/*
 * Opens the discover screens with user 1024 set and checks the lists, started intents, page urls
 * and server requests that follow. The list helpers walk the view tree for the shown
 * plv_recom_activities list and read txt_act_name from its laid-out children, so only rows that
 * actually got a view count. rows polls, advancing the main looper, until at least one name
 * appears; tests then click a row by child position and read the intent the activity started.
 * Requests are checked only among those recorded after a count taken beforehand.
 */
package com.neusoft.core.ui.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.act.WebActActivity;
import com.neusoft.core.ui.activity.company.CpActDetailActivity;
import com.neusoft.core.ui.activity.company.CpCreateSelectActivity;
import com.neusoft.core.ui.fragment.more.MyRecomActivitiesFragment;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover screens: activity lists from the stand-in server's recommended activities, events, web pages. */
/* a tall screen, so that every row of the lists is on it */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // This id reappears as userId in the friend list request.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Sets the component on the given intent against the application instance.
        return Robolectric.buildActivity(type, intent.setClass(AppContext.getInstance(), type)).setup().get();
    }

    /** The activity names in the list shown under root once the reply has filled it. */
    private static List<String> rows(final View root) throws Exception {
        // the load-more footer is a child of the list before any row is
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 50 ms so posted work and list layout can
                // run between reads.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                // An empty result means no child has txt_act_name yet, so the wait goes on.
                return !names(root).isEmpty();
            }
        });
        return names(root);
    }

    private static List<String> names(View root) {
        List<String> names = new ArrayList<String>();
        ListView list = find(root);
        // With no list found the result is empty; children without txt_act_name are left out.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_act_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> rows(Activity activity) throws Exception {
        // Searches the whole window of the activity.
        return rows(activity.getWindow().getDecorView());
    }

    /** The view of the page (a child of a child fragment) of the given kind. */
    private static View page(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            View found = type.isInstance(fragment) ? fragment.getView() : page(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView find(View view) {
        // Requiring isShown skips hidden lists with the same id, because it needs this view and
        // every ancestor to be visible.
        if (view.getId() == R.id.plv_recom_activities && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = find(activity.getWindow().getDecorView());
        // The child at position is passed as the clicked view, which holds while children line up
        // with adapter positions.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static String page(Activity activity) {
        // The last url the shadow WebView was asked to load.
        return shadowOf((WebView) activity.findViewById(R.id.webv_event_result)).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title_name)).getText().toString();
    }

    @Test
    public void activitiesScreenListsAllThenMineAndOpensEachKindOfRow() throws Exception {
        ActActivity activity = open(ActActivity.class, new Intent());
        // All three activities in the order the reply gives them; row 2 is a web activity and row
        // 1 a company one.
        assertEquals(Arrays.asList("官方马拉松", "企业健步走", "网页挑战赛"), rows(activity));

        // The web row starts WebActActivity with its intro page in intent_url2.
        clickRow(activity, 2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act/103/intro.html", web.getStringExtra("intent_url2"));
        // The company row starts CpActDetailActivity with act type 2.
        clickRow(activity, 1);
        Intent company = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpActDetailActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(2, company.getIntExtra("intent_act_type", 0));

        activity.findViewById(R.id.img_create).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsWebActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act/create.html", create.getStringExtra("intent_web_url"));

        // rb_my switches the pager to page 1, and rows is given that page's own view from
        // MyRecomActivitiesFragment.
        activity.findViewById(R.id.rb_my).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("官方马拉松"), rows(page(activity.getSupportFragmentManager(), MyRecomActivitiesFragment.class)));
    }

    @Test
    public void invitationCodeOpensItsCompanyActivity() throws Exception {
        final ActActivity activity = open(ActActivity.class, new Intent());
        // Waits for the first list load before the search is used.
        rows(activity);
        activity.findViewById(R.id.relative_search).performClick();
        EditText code = (EditText) activity.findViewById(R.id.edit_number);
        // Done with nothing typed only shows a prompt toast.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("请先输入活动邀请码", ShadowToast.getTextOfLatestToast());

        // Counting requests first lets requestAfter find the getEnterpriseActW request sent for
        // this code.
        int before = server.requests().size();
        code.setText("5678");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals("5678", Screens.requestAfter(before, "/cpact/getEnterpriseActW.do").params.get("invitedCode"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CpActDetailActivity.class.getName(), started.getComponent().getClassName());
        // The reply's activity id 102 is passed on, and the code field is emptied afterwards.
        assertEquals(102L, started.getLongExtra("intent_cp_act_id", 0));
        assertEquals("", code.getText().toString());
    }

    @Test
    public void moreActivitiesSplitsOfficialFromCompanyActivities() throws Exception {
        ActivitiesActivity activity = open(ActivitiesActivity.class, new Intent());
        // The first tab lists two of the three activities, and rb_company lists the remaining one.
        assertEquals(Arrays.asList("官方马拉松", "网页挑战赛"), rows(activity));
        activity.findViewById(R.id.rb_company).performClick();
        assertEquals(Arrays.asList("企业健步走"), rows(activity));

        activity.findViewById(R.id.img_create).performClick();
        assertEquals(CpCreateSelectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Opened with create_cp_act_success, the screen lists the company activity.
        ActivitiesActivity afterCreate = open(ActivitiesActivity.class, new Intent().putExtra("create_cp_act_success", true));
        assertEquals(Arrays.asList("企业健步走"), rows(afterCreate));
    }

    @Test
    public void eventEntryOpensItsPageInTheWebScreenWhichBackCloses() {
        EventsActivity events = open(EventsActivity.class, new Intent());
        assertEquals("赛事", title(events));
        // The apply entry's intent is opened as EventsWebActivity, which titles itself and loads
        // the apply page; back then finishes it.
        events.findViewById(R.id.events_apply).performClick();
        EventsWebActivity web = open(EventsWebActivity.class, shadowOf(events).getNextStartedActivity());
        assertEquals("赛事报名", title(web));
        assertEquals("http://www.geexek.com/enroll/phone/applySquare.html", page(web));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pushedActivityOpensItsDetail() throws Exception {
        int before = server.requests().size();
        // The activity id from runth_id is sent as activityId to getEventDetail.
        final RunthDetailActivity detail = open(RunthDetailActivity.class, new Intent().putExtra("runth_id", 101L));
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the detail view holding txt_act_name exists, since it appears only
                // once the reply has been handled.
                return detail.findViewById(R.id.txt_act_name) != null;
            }
        });
        assertEquals("官方马拉松", ((TextView) detail.findViewById(R.id.txt_act_name)).getText().toString());
        assertEquals("101", Screens.requestAfter(before, "/rungroup/getEventDetail.do").params.get("activityId"));
    }

    @Test
    public void advertPageShowsTitleShareActionAndPage() {
        // Title and url come from the intent extras; with an advert id set, the action image is
        // visible.
        RunthAdvActivity adv = open(RunthAdvActivity.class, new Intent().putExtra("intent_web_title", "春季跑")
                .putExtra("intent_web_url", "http://127.0.0.1/adv/5.html").putExtra(RunthAdvActivity.INTENT_ADV_ID, 5L));
        assertEquals("春季跑", title(adv));
        assertEquals(View.VISIBLE, adv.findViewById(R.id.img_action).getVisibility());
        assertEquals("http://127.0.0.1/adv/5.html", page(adv));
    }

    @Test
    public void runFriendsListsWhomTheUserFollows() throws Exception {
        int before = server.requests().size();
        // Counting before opening includes the friend list request sent while the screen is
        // created.
        RunFriendsActivity friends = open(RunFriendsActivity.class, new Intent());
        // The title is the track_attention string resource.
        assertEquals(friends.getString(R.string.track_attention), title(friends));
        assertEquals("1024", Screens.requestAfter(before, "/user/friendListW.do").params.get("userId"));
    }
}
