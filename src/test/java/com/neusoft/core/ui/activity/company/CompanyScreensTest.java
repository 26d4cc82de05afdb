/*
 * Opens two company activity screens with the intents their callers use, then checks what each one
 * fetches and shows. setUp gets the shared test server and sets the user id. open() points an
 * intent at the screen class and runs it through setup, and the tests poll with
 * TestServer.idleUntil until the server's answer has reached the views. page() and title() read
 * the WebView's last loaded URL and the title text.
 */
package com.neusoft.core.ui.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.Screens;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Company activity screens, opened as the activity lists and the activity tab open them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyScreensTest {

    /**
     * The shared server whose recorded requests the tests read.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass lets callers pass a plain intent that carries only extras.
        return Robolectric.buildActivity(type, intent.setClass(AppContext.getInstance(), type)).setup().get();
    }

    private static String page(Activity activity) {
        WebView web = (WebView) activity.findViewById(R.id.webv_event_result);
        // Returns null when the layout has no WebView or when no URL has been loaded yet; the wait
        // below relies on the second case.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title_name)).getText().toString();
    }

    @Test
    public void companyDetailAsksForItsActivityAndShowsTheAnswer() throws Exception {
        // The request count is taken first so that requestAfter only looks at requests made by
        // this screen.
        int before = server.requests().size();
        final CpActDetailActivity detail = open(CpActDetailActivity.class,
                new Intent().putExtra("intent_cp_act_id", 102L).putExtra("intent_act_type", 2));
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // txt_act_name only exists once the detail answer has been laid out.
                return detail.findViewById(R.id.txt_act_name) != null;
            }
        });
        assertEquals("102", Screens.requestAfter(before, "/rungroup/getEventDetail.do").params.get("activityId"));
        assertEquals("官方马拉松", ((TextView) detail.findViewById(R.id.txt_act_name)).getText().toString());
    }

    @Test
    public void createPageComesFromTheRecommendedActivitiesWhenNotHanded() throws Exception {
        // With no title or URL handed in, the screen fetches them, so the test waits for a page to
        // load.
        final CpCreateSelectActivity create = open(CpCreateSelectActivity.class, new Intent());
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(create) != null;
            }
        });
        assertEquals("创建企业活动", title(create));
        assertEquals("http://127.0.0.1/act/create.html", page(create));

        // When handed a title and URL, the screen uses them at once, with no wait.
        CpCreateSelectActivity handed = open(CpCreateSelectActivity.class, new Intent()
                .putExtra("intent_web_title", "创建").putExtra("intent_web_url", "http://127.0.0.1/act/new.html"));
        assertEquals("创建", title(handed));
        assertEquals("http://127.0.0.1/act/new.html", page(handed));
    }
}
