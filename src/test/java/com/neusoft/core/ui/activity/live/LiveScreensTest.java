package com.neusoft.core.ui.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.IntentConst;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.http.socket.ConnectedSocket;
import com.neusoft.core.http.socket.codec.CmccSipcCodecFactory;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.ui.activity.live.room.LiveRoomActivity;
import com.neusoft.core.ui.dialog.share.ShareRunLiveDialog;
import com.neusoft.core.ui.fragment.live.LiveAnalyzeFragment;
import com.neusoft.core.ui.fragment.live.LiveMapFragment;
import com.neusoft.library.ui.pulltorefresh.PtrFrameLayout;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.TestServer;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.neusoft.testutil.Screens.feedFix;
import static com.neusoft.testutil.Screens.resetLocationService;
import static com.neusoft.testutil.Screens.clickStarts;
import static com.neusoft.testutil.Screens.open;
import static com.neusoft.testutil.Screens.requestAfter;
import static com.neusoft.testutil.Screens.row;
import static com.neusoft.testutil.Screens.rows;
import static com.neusoft.testutil.Screens.text;
import static com.neusoft.testutil.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live rooms, opened as their callers open them, with rooms, members and paths from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // Clears location state so a fix fed in an earlier test cannot place this test's user.
        resetLocationService();
    }

    /** The room list as the "more" page opens it, once loaded. */
    private static LiveListActivity openList() throws Exception {
        LiveListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
        final ListView rooms = (ListView) list.findViewById(R.id.plv_live);
        // Waits for the asynchronous room list; the server's answer holds two rooms.
        waitFor(() -> rows(rooms) == 2);
        return list;
    }

    /** The club room, opened by a tap on its row, once its members are listed. */
    private static LiveRoomActivity openRoom() throws Exception {
        LiveListActivity list = openList();
        ListView rooms = (ListView) list.findViewById(R.id.plv_live);
        // Row 1 is the club room. The click starts LiveRoomActivity, whose intent is taken from
        // the list's shadow and built with open.
        rooms.performItemClick(row(rooms, 1), 1, 1);
        LiveRoomActivity room = open(shadowOf(list).getNextStartedActivity());
        final ListView members = (ListView) room.findViewById(R.id.lv_live_friend);
        // The adapter may still be null before members load, so it is checked before rows are
        // counted.
        waitFor(() -> members.getAdapter() != null && rows(members) > 0);
        return room;
    }

    @Test
    public void roomListShowsTheServerRoomsAndItsTitleOpensRoomCreation() throws Exception {
        LiveListActivity list = openList();

        View club = row((ListView) list.findViewById(R.id.plv_live), 1);
        assertEquals("晨跑直播间", text(club, R.id.txt_live_name));
        // The row's member and live counts come from the room list answer; the share test later
        // finds the same 12 and 2 in the link.
        assertEquals("成员 12 人", text(club, R.id.txt_live_size));
        assertEquals("2 人直播中", text(club, R.id.txt_live_count));

        Activity create = open(clickStarts(list, list.findViewById(R.id.lin_title_right)));
        assertEquals("创建直播间", text(create, R.id.txt_title_name));
    }

    @Test
    public void refreshAfterAllRoomsAreGoneEmptiesTheList() throws Exception {
        LiveListActivity list = openList();
        final ListView rooms = (ListView) list.findViewById(R.id.plv_live);
        Path answer = Paths.get("src/test/resources/server/live/getLiveStudioList.do.json");
        byte[] saved = Files.readAllBytes(answer);
        // Rewrites the server's room-list answer file to an empty list, and the refresh is
        // expected to read it. The finally block writes the saved bytes back so later tests get
        // the two rooms again.
        Files.write(answer, "{\"status\":0,\"liveStudioList\":[]}".getBytes("UTF-8"));
        try {
            ((PtrFrameLayout) list.findViewById(R.id.ptr_layout)).autoRefresh();
            waitFor(() -> rows(rooms) == 0);
        } finally {
            Files.write(answer, saved);
        }
    }

    @Test
    public void roomListsItsLocatedMembersWhoIsLiveFirst() throws Exception {
        LiveRoomActivity room = openRoom();

        assertEquals("晨跑直播间", text(room, R.id.txt_title_name));
        ListView members = (ListView) room.findViewById(R.id.lv_live_friend);
        // the member without a position is left out; the user is never shown as live
        assertEquals(2, rows(members));
        assertEquals("小林", text(row(members, 0), R.id.txt_name));
        assertEquals("直播中...", text(row(members, 0), R.id.txt_live_member_tip));
        assertEquals("我", text(row(members, 1), R.id.txt_name));
        // The watch button is hidden on the user's own row.
        assertEquals(View.GONE, row(members, 1).findViewById(R.id.txt_live_member_watch).getVisibility());
    }

    @Test
    public void roomShowsMyPositionInDegreesMinutesAndSeconds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        // Opens the room directly from an intent built with initLiveEntity rather than from the
        // list, so nothing waits for members to load.
        intent.putExtra("live_entity", IntentConst.initLiveEntity("晨跑直播间", 12, 2, 501, 0, 1));
        LiveRoomActivity room = open(intent);

        feedFix(35.6812, 139.7671);

        // For 35.6812: 0.6812 × 60 = 40.872 gives 40′, and 0.872 × 60 = 52.32 gives 52″. For
        // 139.7671: 0.7671 × 60 = 46.026 gives 46′, and 0.026 × 60 = 1.56 gives 1″. So seconds are
        // cut off, not rounded.
        assertEquals("35°40′52″N", text(room, R.id.txt_map_lat));
        assertEquals("139°46′1″E", text(room, R.id.txt_map_lng));
    }

    @Test
    public void liveRunWithNoDeviceAnswerOpensTheRunScreenOnce() throws Exception {
        AppContext.getInstance().getPreAppUtils().put("live_club_first_running", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class);
        intent.putExtra("live_entity", IntentConst.initLiveEntity("晨跑直播间", 12, 2, 501, 0, 1));
        LiveRoomActivity room = open(intent);
        feedFix(35.6812, 139.7671);

        room.findViewById(R.id.img_live_run).performClick();
        // Six seconds of looper time pass with no device answering.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(RunActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // A second started activity here would mean the run screen opened twice.
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void roomSettingsOpenTheClubMembersWhichFilterByName() throws Exception {
        LiveRoomActivity room = openRoom();

        Activity settings = open(clickStarts(room, room.findViewById(R.id.img_live_setting)));
        assertEquals("直播间设置", text(settings, R.id.txt_title_name));
        // Requests logged up to here are skipped, so the member request found next belongs to the
        // member list about to open.
        int before = TestServer.get().requests().size();
        Activity all = open(clickStarts(settings, settings.findViewById(R.id.txt_live_all_members)));
        final ListView members = (ListView) all.findViewById(R.id.plv_members);
        waitFor(() -> rows(members) == 2);
        assertEquals("阿杰", text(row(members, 1), R.id.txt_name));
        // The member list asks for the members of club 501, the room's club id.
        assertEquals("501", requestAfter(before, "/rungroup/getClubMemberV2.do").params.get("clubId"));

        ((EditText) all.findViewById(R.id.edt_search)).setText("阿");
        assertEquals(1, rows(members));
        assertEquals("阿杰", text(row(members, 0), R.id.txt_name));
    }

    @Test
    public void signalInfoIconExplainsTheSignalsUntilClosed() throws Exception {
        LiveRoomActivity room = openRoom();
        View live = row((ListView) room.findViewById(R.id.lv_live_friend), 0);
        // Row 0 is the live member; its watch button starts that member's live page.
        FragmentActivity person = open(clickStarts(room, live.findViewById(R.id.txt_live_member_watch)));

        person.findViewById(R.id.img_xinhao_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by the tag the page shows it under.
        DialogFragment info = (DialogFragment) person.getSupportFragmentManager().findFragmentByTag("live_xh_info_dialog");
        assertEquals("知道了", text(info.getView(), R.id.btn_live_xh_close));
        info.getView().findViewById(R.id.btn_live_xh_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment, so isAdded becomes false.
        assertFalse(info.isAdded());
    }

    @Test
    public void liveMemberOpensTheirLiveWithPathAndSplits() throws Exception {
        LiveRoomActivity room = openRoom();
        View live = row((ListView) room.findViewById(R.id.lv_live_friend), 0);

        final FragmentActivity person = open(clickStarts(room, live.findViewById(R.id.txt_live_member_watch)));
        assertEquals("小林", text(person, R.id.txt_name));
        final MapView map = (MapView) person.findViewById(R.id.map);
        // The member's path arrives from the server and is drawn as a single polyline with three
        // points.
        waitFor(() -> map.getMap().getPolylines().size() == 1);
        assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());
        View analyze = null;
        View mapPage = null;
        // The live page holds its analysis and map pages as fragments; their views are picked out
        // by type.
        for (Fragment page : person.getSupportFragmentManager().getFragments()) {
            if (page instanceof LiveAnalyzeFragment) {
                analyze = page.getView();
            } else if (page instanceof LiveMapFragment) {
                mapPage = page.getView();
            }
        }
        assertEquals("每100米用时", text(analyze, R.id.txt_live_split_title));
        assertEquals(2, rows((ListView) analyze.findViewById(R.id.lv_live_split)));
        assertEquals("0.33 公里", text(analyze, R.id.txt_live_curr_length));
        assertEquals("02:00", text(analyze, R.id.txt_live_curr_time));

        // a tap on the map page gives the whole screen to the map
        mapPage.findViewById(R.id.rel_live_map_body).performClick();
        assertEquals(View.VISIBLE, person.findViewById(R.id.rel_right_menu).getVisibility());
        assertEquals(View.GONE, person.findViewById(R.id.vp_live_an).getVisibility());
    }

    /** The marker of a user on the map, or null. */
    private static LatLng markerOf(MapView map, long userId) {
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (marker.getPeriod() == userId) {
                return marker.getPosition();
            }
        }
        return null;
    }

    /** Whether the user's marker is at the latitude; redraws take it off the map for a moment. */
    private static boolean markerAt(MapView map, long userId, double lat) {
        LatLng at = markerOf(map, userId);
        // 0.005° of latitude is about 550 m. That is wide enough for the GCJ-02 shift, yet well
        // under the 0.01° steps and 0.1° gaps the tests move markers by.
        return at != null && Math.abs(at.latitude - lat) < 0.005;
    }

    /** The club room, once the user at 41.80, 123.40 has uploaded the position that joins its socket positions. */
    private static LiveRoomActivity joinRoom(ConnectedSocket socket) throws Exception {
        // First waits for the socket server to log the app's own sign-in for user 1024, so the
        // room's socket is connected before the room opens.
        waitFor(() -> socket.server.received().contains("8 1024"));
        LiveRoomActivity room = openRoom();
        feedFix(41.80, 123.40);
        // The position upload is followed by a wait for "28 1024" in the server's log; only after
        // that are other members' positions written.
        room.findViewById(R.id.img_live_upload_pos).performClick();
        waitFor(() -> socket.server.received().contains("28 1024"));
        return room;
    }

    /** A member (小林 is 7) signed in to the socket server as the app does (command 8), live in team 0. */
    private static IoSession liveMember(int port, long userId) {
        NioSocketConnector connector = new NioSocketConnector();
        // Uses the app's codec, so frames written below are framed the same way as the app's.
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CmccSipcCodecFactory()));
        connector.setHandler(new IoHandlerAdapter());
        IoSession member = connector.connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly().getSession();
        // 10 bytes: a 2-byte command and an 8-byte user id.
        member.write(IoBuffer.allocate(10).putShort((short) 8).putLong(userId).flip());
        return member;
    }

    /** A live run's position (command 29): userId, team, lat, lng, time in seconds. */
    private static void runAt(IoSession member, double lat, double lng, long time) {
        // 38 bytes: a 2-byte command, a 4-byte int, an 8-byte long, two 8-byte doubles and an
        // 8-byte time. The puts fill the buffer exactly.
        member.write(IoBuffer.allocate(38).putShort((short) 29).putInt(7).putLong(0L).putDouble(lat).putDouble(lng)
                .putLong(time).flip());
    }

    @Test
    public void membersPositionsOverTheSocketMoveTheirMarkerAndTheWatchedRunnersTrack() throws Exception {
        // A local socket server for this test only; the finally block stops it even when an
        // assertion fails.
        ConnectedSocket socket = new ConnectedSocket().start();
        try {
            LiveRoomActivity room = joinRoom(socket);
            MapView map = (MapView) room.findViewById(R.id.map);
            // The user's own marker appears at the uploaded 41.80 before any member writes.
            waitFor(() -> markerAt(map, 1024L, 41.80));

            IoSession member = liveMember(socket.port, 7L);
            runAt(member, 41.90, 123.50, 1700000100L);
            // the socket's WGS-84 positions are drawn in map (GCJ-02) coordinates, a few hundred metres off
            waitFor(() -> markerAt(map, 7L, 41.90));
            assertEquals(123.50, markerOf(map, 7L).longitude, 0.01);

            View live = row((ListView) room.findViewById(R.id.lv_live_friend), 0);
            FragmentActivity person = open(clickStarts(room, live.findViewById(R.id.txt_live_member_watch)));
            MapView track = (MapView) person.findViewById(R.id.map);
            // The watched runner's track starts as one polyline.
            waitFor(() -> track.getMap().getPolylines().size() == 1);
            long time = 1700000100L;
            for (double lat : new double[] {41.91, 41.92}) { // each new point ends the track
                // Each point comes 10 s after the one before, so times rise to 1700000110 and then
                // 1700000120.
                runAt(member, lat, 123.51, time += 10);
                waitFor(() -> {
                    List<LatLng> points = track.getMap().getPolylines().get(0).getPoints();
                    // Only the polyline's last point is checked, since each new position should
                    // land there.
                    return Math.abs(points.get(points.size() - 1).latitude - lat) < 0.005;
                });
            }
            member.closeNow();
        } finally {
            socket.stop();
        }
    }

    @Test
    public void positionsOfSeveralMembersArrivingTogetherLeaveOneMarkerEachAtItsLastPoint() throws Exception {
        final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
        RunDb.fresh(); // the rooms of earlier tests stay subscribed to the bus
        ConnectedSocket socket = new ConnectedSocket().start();
        try {
            LiveRoomActivity room = joinRoom(socket);
            MapView map = (MapView) room.findViewById(R.id.map);
            // Errors thrown on any thread while positions arrive are gathered here and asserted
            // empty at the end; the handler is cleared in finally.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            long[] users = {7L, 11L, 1024L};
            IoSession[] members = new IoSession[users.length];
            // Opens one session per id: 7, 11 and the user's own 1024.
            for (int i = 0; i < users.length; i++) {
                members[i] = liveMember(socket.port, users[i]);
            }
            for (int round = 1; round <= 3; round++) {
                for (int i = 0; i < users.length; i++) { // back to back
                    // Member i in round r sits at 41.90 + r × 0.01 + i × 0.1; for example, round 2
                    // puts user 11 at 42.02. The 0.1° gaps keep the markers far apart compared
                    // with the 0.005° tolerance.
                    runAt(members[i], 41.90 + round * 0.01 + i * 0.1, 123.50, 1700000100L + round * 10);
                }
                final double last = 41.90 + round * 0.01;
                // Each round waits for every marker to reach its new latitude before the next
                // round is written.
                waitFor(() -> markerAt(map, users[0], last) && markerAt(map, users[1], last + 0.1)
                        && markerAt(map, users[2], last + 0.2));
            }
            for (long user : users) {
                int markers = 0;
                for (Marker marker : map.getMap().getMapScreenMarkers()) {
                    markers += marker.getPeriod() == user ? 1 : 0;
                }
                // Exactly one marker per user: positions arriving back to back must move a marker,
                // not leave an extra one behind.
                assertEquals("markers of " + user, 1, markers);
            }
            assertEquals(new ArrayList<Throwable>(), thrown);
            for (IoSession member : members) {
                member.closeNow();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            socket.stop();
        }
    }

    @Test
    public void shareButtonSendsTheRoomsLiveLink() throws Exception {
        final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();
        // Replaces the app context's WeChat API with one that records every request and reports it
        // as sent.
        AppContext.getInstance().wxAPI = new IWXAPI() { // WeChat that takes what it is sent
            @Override
            public boolean sendReq(BaseReq req) {
                return sent.add(req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
        LiveRoomActivity room = openRoom();
        room.findViewById(R.id.img_action).performClick();
        // Idling commits the share dialog so it can be found by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag(ShareRunLiveDialog.class.getName());
        share.getView().findViewById(R.id.wechat_friends_btn).performClick();

        waitFor(() -> !sent.isEmpty());
        String link = ((WXWebpageObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).webpageUrl;
        // The room name is URL-encoded as UTF-8 before matching; 12 and 2 are the member and live
        // counts shown in the room list.
        assertTrue(link, link.contains("&clubName=" + URLEncoder.encode("晨跑直播间", "utf-8") + "&clubTotalNum=12&curLiveNum=2&"));
        assertTrue(link, link.contains("&clubId=501&"));
    }
}
