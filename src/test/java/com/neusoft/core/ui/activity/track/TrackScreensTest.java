package com.neusoft.core.ui.activity.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens the track feed opens: its messages and the editor for a new entry. */
@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {

    /**
     * Holds the JPEG files photo() writes; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    /**
     * Size of the server's request list when the test began; requestsTo starts its scan at this
     * index.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = server.requests().size();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    /** Requests to the path since this test's first one. */
    private List<StandInServer.Request> requestsTo(String path) {
        List<StandInServer.Request> found = new ArrayList<StandInServer.Request>();
        // subList(before, size) skips requests already in the list at setUp. Matches keep their
        // send order, so get(0) is the first request to that path.
        for (StandInServer.Request request : server.requests().subList(before, server.requests().size())) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void messagesListTheCommentsAndAskTheFeedToRefresh() throws Exception {
        TrackMsgActivity activity = Robolectric.buildActivity(TrackMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrackMsgActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.plv_list);
        // The pull list wraps its adapter in a HeaderViewListAdapter for its header views; the
        // wrapped adapter counts only data rows.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Rows arrive only after the server reply is handled, so the test idles until at least one
        // exists.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() > 0;
            }
        });

        View row = rows.getView(0, null, list);
        assertEquals("跑友甲", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("加油！", ((TextView) row.findViewById(R.id.txt_comment)).getText().toString());
        // lin_reply is visible on this comment's row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_reply).getVisibility());
        activity.finish();
        // Finishing sets RESULT_OK, which the feed takes as its cue to refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void textEntryIsPublishedAndReportedToTheFeed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTrackActivity.class);
        // select_type 1 opens a text-only editor, so the add-photo button is hidden.
        intent.putExtra("select_type", 1);
        final CreateTrackActivity activity = Robolectric.buildActivity(CreateTrackActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.txt_add_photo).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_content)).setText("晨跑5公里");
        // lin_title_right publishes, and the activity finishes once the server has answered.
        activity.findViewById(R.id.lin_title_right).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertTrue(activity.isFinishing());
        // Result code 12 is what this screen reports to the feed after publishing.
        assertEquals(12, shadowOf(activity).getResultCode());
        String sent = requestsTo("/trace/insertTraceInfo.do").get(0).params.get("body");
        // The entry is sent as JSON in the body parameter, with traceType equal to the select_type
        // it was opened with.
        assertTrue(sent, sent.contains("晨跑5公里") && sent.contains("\"traceType\":1"));
    }

    @Test
    public void pickedPhotosAreUploadedToTheNewEntry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTrackActivity.class);
        intent.putExtra("select_type", 2);
        final CreateTrackActivity activity = Robolectric.buildActivity(CreateTrackActivity.class, intent).setup().get();

        activity.findViewById(R.id.txt_add_photo).performClick();
        // The add-photo click starts PhotoPickActivity for a result, allowing up to nine photos.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("photo_max", 0));
        // The picker hands back several paths joined by ";" under photo_result.
        String photos = photo("a.jpg") + ";" + photo("b.jpg");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_result", photos));
        // Each returned path adds one child to lin_photos.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.lin_photos)).getChildCount());

        activity.findViewById(R.id.lin_title_right).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        List<StandInServer.Request> uploads = requestsTo("/album/uploadImgToFile.do");
        // One upload per picked photo, two in all.
        assertEquals(2, uploads.size());
        // Checked on the second upload, so the ids must still be attached after the first photo
        // has been sent.
        assertEquals("601", uploads.get(1).params.get("resId"));
        assertEquals("7", uploads.get(1).params.get("groupId"));
        // The entry itself is still sent, with traceType 2 for the photo editor.
        assertTrue(requestsTo("/trace/insertTraceInfo.do").get(0).params.get("body").contains("\"traceType\":2"));
    }

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        // A real 40 x 30 JPEG at quality 90, so anything that decodes the picked file gets a valid
        // image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The absolute path is what the picker result carries.
        return file.getPath();
    }
}
