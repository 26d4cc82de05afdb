/*
 * Drives the track feed through a small BaseActivity host that adds TrackFragment in initView. It
 * checks the feed against the test server's replies: header counts and the new message line, the
 * four entry kinds, the publish dialog, sharing a web entry, and opening the writer's space and
 * gallery. openFeed waits until the wrapped adapter holds four rows before a test clicks anything.
 * lastTo only looks at requests logged after setUp took the server's request count, so requests
 * from earlier tests never match.
 */
package com.neusoft.core.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.activity.common.album.TrackGalleryActivity;
import com.neusoft.core.ui.activity.track.CreateTrackActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The track feed (TrackFragment, hosted in the app by HomeTabActivity) filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TrackFragmentTest {

    /**
     * The container with the fragment_container id must be the content view before initView adds
     * TrackFragment to that id; the theme is set before setContentView so the views are built with
     * it.
     */
    public static class Host extends BaseActivity {
        @Override
        protected void onActivityCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            setContentView(container);
        }

        @Override
        protected void initView() {
            // commitNow makes plv_track exist by the time setup() returns and the test looks it
            // up.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TrackFragment()).commitNow();
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }
    }

    private StandInServer server;
    /**
     * Size of the server's request log when the test started; lastTo scans down to this index and
     * no further.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = server.requests().size();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedListsEveryEntryTypeWithCountsAndMessages() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final ListView list = (ListView) host.findViewById(R.id.plv_track);
        // The list carries header views, so getAdapter returns a HeaderViewListAdapter; the
        // wrapped adapter counts only feed entries, position 0 being the first entry, not a
        // header.
        final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for all three together, since the entry count, the fan count in the header
                // and the message line can each be ready at a different moment.
                return adapter.getCount() == 4 && !"".equals(text(list, R.id.txt_fans).trim())
                        && list.findViewById(R.id.lin_msg).getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("12", text(list, R.id.txt_attentions));
        assertEquals("34", text(list, R.id.txt_fans));
        assertEquals("3条新消息", text(list, R.id.txt_msg_count));
        assertEquals(4, adapter.getCount());
        // getView with a null convertView builds a fresh row for that position whether or not the
        // list has laid it out; positions 0 to 3 are the text, run, web and outline entries.
        View context = adapter.getView(0, null, list);
        assertEquals("跑友甲", text(context, R.id.txt_name));
        assertEquals("今天跑得很开心", text(context, R.id.txt_context));
        assertEquals("星海公园", text(context, R.id.txt_location));
        View run = adapter.getView(1, null, list);
        assertEquals("5.23", text(run, R.id.txt_length));
        assertEquals("321", text(run, R.id.txt_calorie));
        assertTrue(text(run, R.id.txt_date).startsWith("分享于: "));
        View web = adapter.getView(2, null, list);
        assertEquals("夜跑活动报名", text(web, R.id.url_content_txt));
        View outline = adapter.getView(3, null, list);
        assertEquals(View.VISIBLE, outline.findViewById(R.id.img_outline_share).getVisibility());
        assertEquals(View.VISIBLE, outline.findViewById(R.id.img_share).getVisibility());
    }

    private Host openFeed() throws Exception {
        final Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the entry count is awaited here; tests that need header text use the longer
                // wait above.
                return rows(host).getCount() == 4;
            }
        });
        return host;
    }

    private static ListAdapter rows(Host host) {
        ListView list = (ListView) host.findViewById(R.id.plv_track);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void publishingWithPhotosOpensTheEditorForTextAndPhotos() throws Exception {
        Host host = openFeed();

        // The publish button opens a bottom dialog in the fragment's child fragment manager under
        // the tag "bottom_select_event_dialog"; idling runs its pending show.
        host.findViewById(R.id.img_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager().findFragmentByTag("bottom_select_event_dialog");
        dialog.getView().findViewById(R.id.btn_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateTrackActivity.class.getName(), started.getComponent().getClassName());
        // The centre option starts the editor with select_type 2; the 0 default would show that
        // the extra was missing.
        assertEquals(2, started.getIntExtra("select_type", 0));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void webEntryIsSharedToTheOwnFeedFromTheShareDialog() throws Exception {
        Host host = openFeed();
        // Position 2 is the web entry, whose share button is clicked below.
        View web = rows(host).getView(2, null, (ListView) host.findViewById(R.id.plv_track));

        web.findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the publish dialog, the share dialog is found in the activity's own fragment
        // manager.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("track_share_dialog");
        dialog.getView().findViewById(R.id.track_btn).performClick();
        // The share request goes out asynchronously, so the looper runs until lastTo sees it;
        // lastTo returns null until then.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastTo("/trace/shareByTraceIdW.do") != null;
            }
        });

        // 503 is the trace id the web entry carries in the feed reply.
        assertEquals("503", lastTo("/trace/shareByTraceIdW.do").params.get("traceId"));
    }

    @Test
    public void entryOpensTheWritersSpaceAndItsPictureInTheGallery() throws Exception {
        Host host = openFeed();
        View context = rows(host).getView(0, null, (ListView) host.findViewById(R.id.plv_track));

        // The writer's head opens their space with their id, 2001, as "user_id".
        context.findViewById(R.id.img_head).performClick();
        Intent space = shadowOf(host).getNextStartedActivity();
        assertEquals(GzoneActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(2001L, space.getLongExtra("user_id", 0));

        context.findViewById(R.id.img_for_1).performClick();
        // The gallery is built from the intent the picture click started; one picture gives the
        // title "1/1" and a pager with one page.
        TrackGalleryActivity gallery = Robolectric.buildActivity(TrackGalleryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1/1", text(gallery.getWindow().getDecorView(), R.id.txt_title_name));
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.vp_album)).getAdapter().getCount());
    }

    /** The last request to the path since this test began. */
    private StandInServer.Request lastTo(String path) {
        List<StandInServer.Request> requests = server.requests();
        // Goes from the newest request back to index before, so the latest match wins and requests
        // from earlier tests are skipped; with no match it returns null.
        for (int i = requests.size() - 1; i >= before; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }
}
