package com.neusoft.core.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.track.TrackAttentionAndFansActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Attention and fans lists, opened from a user's space and from the track feed. */
@RunWith(RobolectricTestRunner.class)
public class AttentionAndFansActivityTest {

    private StandInServer server;
    /**
     * Index of the first request this test can send; lastTo never looks below it.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = server.requests().size();
        // Signed-in user 1024, the id the fans list must request when no user id is passed.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static View firstRow(AttentionAndFansActivity activity) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.plv_list);
        // Unwraps the HeaderViewListAdapter so the count covers only data rows, not the pull
        // list's headers.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getCount() > 0;
            }
        });
        // Exactly one row is expected from the server reply for either list.
        assertEquals(1, rows.getCount());
        return rows.getView(0, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last request to the path since this test began. */
    private StandInServer.Request lastTo(String path) {
        List<StandInServer.Request> requests = server.requests();
        // Walks backwards so the newest matching request wins, and returns null when none was sent
        // since the test began.
        for (int i = requests.size() - 1; i >= before; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @Test
    public void attentionListOfTheSpaceOwnerOpensAFriendsSpace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionAndFansActivity.class);
        // relation_style 0 selects the attention list; intent_user_id names whose list it is.
        intent.putExtra("relation_style", 0);
        intent.putExtra("intent_user_id", 2001L);
        AttentionAndFansActivity activity = Robolectric.buildActivity(AttentionAndFansActivity.class, intent).setup().get();
        View row = firstRow(activity);

        assertEquals("关注", text(activity.findViewById(R.id.rel_title), R.id.txt_title_name));
        assertEquals("跑友甲", text(row, R.id.txt_name));
        // Mileage and rank are shown with their text prefixes, e.g. 总跑量 before the kilometres.
        assertEquals("总跑量12.35公里", text(row, R.id.txt_mileage));
        assertEquals("总排名5", text(row, R.id.txt_rank));
        // The request names the user from the intent, not the signed-in 1024.
        assertEquals("2001", lastTo("/user/friendListW.do").params.get("userId"));

        ListView list = (ListView) activity.findViewById(R.id.plv_list);
        // Tapping a row opens that user's space, passing the user id under
        // GzoneActivity.INTENT_USER_ID.
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GzoneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2001L, started.getLongExtra(GzoneActivity.INTENT_USER_ID, 0));
    }

    @Test
    public void feedOpensTheFansListOfTheSignedInUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackAttentionAndFansActivity.class);
        intent.putExtra("track_relation_style", 1);
        // TrackAttentionAndFansActivity is assigned to an AttentionAndFansActivity variable, so it
        // extends that class and shares its list handling.
        AttentionAndFansActivity activity = Robolectric.buildActivity(TrackAttentionAndFansActivity.class, intent).setup().get();
        View row = firstRow(activity);

        assertEquals("粉丝", text(activity.findViewById(R.id.rel_title), R.id.txt_title_name));
        assertEquals("跑友乙", text(row, R.id.txt_name));
        // With no user id in the intent, the signed-in user's id from setUp is requested.
        assertEquals("1024", lastTo("/user/followerListW.do").params.get("userId"));
    }
}
