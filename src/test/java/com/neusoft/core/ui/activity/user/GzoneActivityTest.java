package com.neusoft.core.ui.activity.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.ui.activity.common.album.AlbumNewActivity;
import com.neusoft.core.ui.activity.common.chat.ChatImageGalleryActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.utils.track.TrackUtil;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's space (GzoneActivity) filled from the personal-space reply. */
@RunWith(RobolectricTestRunner.class)
public class GzoneActivityTest {

    private StandInServer server;
    /**
     * Request-list size at setUp; lastTo scans no lower than this.
     */
    private int before;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = server.requests().size();
        // The default signed-in user differs from 2001, so open() with user_id 2001 shows another
        // user's space; openOwn overrides this.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The own space: signed in as the user the personal-space reply describes. */
    private static GzoneActivity openOwn() throws Exception {
        // Matching the id in the reply makes the activity treat the space as the signed-in user's
        // own.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 2001L);
        // With no user_id extra, the space opens for the signed-in user.
        return open(new Intent(RuntimeEnvironment.getApplication(), GzoneActivity.class));
    }

    private static GzoneActivity open(Intent intent) throws Exception {
        final GzoneActivity activity = Robolectric.buildActivity(GzoneActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.plv_gzone);
        // Track rows sit behind the pull list's HeaderViewListAdapter, whose header holds the
        // profile views the tests read.
        final ListAdapter tracks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The track list and the title name are filled from separate server replies, so
                // the wait covers both.
                return tracks.getCount() == 4 && text(activity.findViewById(R.id.rel_title), R.id.txt_name).length() > 0;
            }
        });
        assertEquals(4, tracks.getCount());
        return activity;
    }

    /** The last request to the path since this test began. */
    private StandInServer.Request lastTo(String path) {
        List<StandInServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= before; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @Test
    public void ownSpaceShowsProfileCountsMedalsAndTracks() throws Exception {
        GzoneActivity activity = openOwn();

        assertEquals("跑友甲", text(activity.findViewById(R.id.rel_title), R.id.txt_name));
        View header = activity.findViewById(R.id.plv_gzone);
        // The header views are found through the list, which contains its header.
        assertEquals("123.46", text(header, R.id.txt_run_length));
        assertEquals("6", text(header, R.id.txt_album_count));
        assertEquals("7", text(header, R.id.txt_friend_count));
        assertEquals("8", text(header, R.id.txt_runth_count));
        assertEquals("2", text(header, R.id.txt_club_count));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_medal)).getAdapter().getCount());
        // linear_bottom, the follow bar, is hidden on the own space.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals("2001", lastTo("/user/personalSpaceW.do").params.get("userId"));
        // The test expects the track request to carry index 5.
        assertEquals("5", lastTo("/trace/mainTraceDisplay.do").params.get("index"));
    }

    @Test
    public void otherUsersSpaceOffersToUnfollowAFollowedUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GzoneActivity.class);
        intent.putExtra("user_id", 2001L);
        GzoneActivity activity = open(intent);

        // On another user's space the bottom bar shows, with only its right button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_left).getVisibility());
        // 2001 is already followed in the reply, so the button offers to unfollow.
        assertEquals("取消关注", text(activity.findViewById(R.id.linear_bottom), R.id.btn_right));
        activity.findViewById(R.id.btn_right).performClick();
        // The click sends updateFriendShipW.do in the background, and the wait ends once that
        // request is recorded.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastTo("/user/updateFriendShipW.do") != null;
            }
        });
        StandInServer.Request follow = lastTo("/user/updateFriendShipW.do");
        assertEquals("2001", follow.params.get("targetId"));
        // type 0 is the value sent for unfollowing, with targetId the space's user.
        assertEquals("0", follow.params.get("type"));
    }

    private static Intent nextStarted(GzoneActivity activity) {
        // Clicks can start activities from posted work, so the looper is drained before reading
        // the next started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ownSpaceOpensItsSettingsMedalsAndAlbum() throws Exception {
        GzoneActivity activity = openOwn();

        activity.findViewById(R.id.img_settings).performClick();
        UserGzoneSettingsActivity settings = Robolectric.buildActivity(UserGzoneSettingsActivity.class, nextStarted(activity)).setup().get();
        CompoundButton mapShow = (CompoundButton) settings.findViewById(R.id.cb_map_show);
        // The map-in-list setting starts on. One click turns it off, and TrackUtil.isListShowMap
        // reads the stored setting back.
        assertTrue(mapShow.isChecked());
        mapShow.performClick();
        assertFalse(TrackUtil.isListShowMap());

        GridView medals = (GridView) activity.findViewById(R.id.gv_medal);
        // Tapping a medal opens UserMedalActivity with all the user's medals, two here, with the
        // one shown in the space checked.
        medals.performItemClick(medals.getAdapter().getView(0, null, medals), 0, 0);
        UserMedalActivity medal = Robolectric.buildActivity(UserMedalActivity.class, nextStarted(activity)).setup().get();
        GridView all = (GridView) medal.findViewById(R.id.gv_medal);
        assertEquals(2, all.getAdapter().getCount());
        assertTrue(all.isItemChecked(0));
        assertFalse(all.isItemChecked(1));
        // The own medal screen offers to save the choice.
        assertEquals("保存", text(medal, R.id.txt_action_name));

        activity.findViewById(R.id.lin_album).performClick();
        // The album's first photo path, relative to the server, includes the owner's id 2001.
        assertEquals("album/0/2/2001/p1.jpg", openAlbum(nextStarted(activity)));
    }

    /** Opens the album as the space does; returns the first photo's path as the gallery gets it. */
    private static String openAlbum(Intent intent) throws Exception {
        AlbumNewActivity album = Robolectric.buildActivity(AlbumNewActivity.class, intent).setup().get();
        final GridView photos = (GridView) album.findViewById(R.id.gv_album);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The album fills from a server reply, and the wait ends when both photos are
                // listed.
                return photos.getAdapter().getCount() == 2;
            }
        });
        // The album of one's own space offers uploading.
        assertEquals("上传", text(album, R.id.txt_action_name));
        // Taps the second photo, at position 1.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
        Intent gallery = shadowOf(album).getNextStartedActivity();
        ChatImageGalleryActivity pager = Robolectric.buildActivity(ChatImageGalleryActivity.class, gallery).setup().get();
        // The gallery titles itself with position plus one over the count, "2/2" for the second of
        // two photos.
        assertEquals("2/2", text(pager, R.id.txt_title_name));
        // Stripping URLConst.SERVER_URL_PATH keeps the returned path independent of the configured
        // server.
        return gallery.getStringArrayListExtra(ChatImageGalleryActivity.INTENT_KEY_DATA).get(0)
                .substring(URLConst.SERVER_URL_PATH.length());
    }

    @Test
    public void otherUsersSettingsShowWhoAndTheFollowState() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GzoneActivity.class);
        intent.putExtra("user_id", 2001L);
        GzoneActivity activity = open(intent);

        activity.findViewById(R.id.img_settings).performClick();
        // Another user's settings open as GzoneSettingsActivity, filled with the same user's name
        // and city as the space.
        GzoneSettingsActivity settings = Robolectric.buildActivity(GzoneSettingsActivity.class, nextStarted(activity)).setup().get();
        assertEquals("跑友甲", text(settings, R.id.txt_name));
        assertEquals("大连", text(settings, R.id.txt_city));
        // The follow state matches the space's bottom button: already followed.
        assertEquals("取消关注", text(settings, R.id.btn_follow));
    }

    @Test
    public void changingTheBackgroundPicksOnePhotoWithoutCropping() throws Exception {
        GzoneActivity activity = openOwn();

        // The background view sits in the list's header, so it is looked up through the list.
        activity.findViewById(R.id.plv_gzone).findViewById(R.id.gzone_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown under the tag change_photo_item_dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("change_photo_item_dialog");
        TextView item = (TextView) dialog.getView().findViewById(R.id.txt_item);
        assertEquals("更换空间背景", item.getText().toString());
        item.performClick();
        Intent pick = nextStarted(activity);
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        // Only one photo may be picked, with photo_crop false. The default true makes a missing
        // extra fail the check.
        assertEquals(1, pick.getIntExtra("photo_max", 0));
        assertFalse(pick.getBooleanExtra("photo_crop", true));
        // The dialog may still be mid-removal when the check runs, so either state passes.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void spaceIsHandedToQQFromTheShareDialog() throws Exception {
        GzoneActivity activity = openOwn();

        activity.findViewById(R.id.plv_gzone).findViewById(R.id.img_user_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_type_bottom_dialog");
        dialog.getView().findViewById(R.id.qqButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects the QQ failure toast, and the dialog closed.
        assertEquals("分享到QQ失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());
    }
}
