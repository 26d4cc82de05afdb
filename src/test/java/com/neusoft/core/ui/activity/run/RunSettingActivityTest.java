/*
 * Opens RunSettingActivity against the test server and checks how its settings are shown, saved
 * and sent. setUp waits until both server-backed settings have arrived, with the sharing switch on
 * and the open range text set, so every test starts from the loaded screen. Count-down and voice
 * are written to the user preferences as soon as they change. The open range and sharing are sent
 * to the server only when the user goes back. The helpers read a view's text, pick an item in the
 * latest list dialog, and find the newest request to a path.
 */
package com.neusoft.core.ui.activity.run;

import android.support.v7.app.AlertDialog;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run settings, as the run screen and the settings page open them: local choices and the two server ones. */
@RunWith(RobolectricTestRunner.class)
public class RunSettingActivityTest {

    private StandInServer server;
    private RunSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        activity = Robolectric.buildActivity(RunSettingActivity.class).setup().get();
        // Both server-backed values must be in place before a test starts; waiting for only one
        // could let the other land in the middle of a test.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switchOf(R.id.auto_share_switch).isChecked() && text(R.id.txt_open_range).equals("仅自己可见");
            }
        });
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Switch switchOf(int id) {
        return (Switch) activity.findViewById(id);
    }

    /**
     * Clicks the item at the given position in the most recently shown dialog, passing no view,
     * then idles so the dialog's handling runs.
     */
    private static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches from the newest request backwards, so the latest value sent to the path wins.
     * Returns null when no request reached the path.
     */
    private String lastParam(String path, String name) {
        List<StandInServer.Request> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i).params.get(name);
            }
        }
        return null;
    }

    @Test
    public void opensWithSavedChoicesAndTheServersSharing() {
        assertEquals("仅自己可见", text(R.id.txt_open_range)); // server setting 5
        assertTrue(switchOf(R.id.auto_share_switch).isChecked()); // share 0
        assertEquals("3s", text(R.id.txt_count_down));
        assertEquals("暖萌", text(R.id.txt_voice_type));
        // Opening the screen also stores 4 under location_open.
        assertEquals(4, AppContext.getPreUtils().getInt("location_open", 0));
    }

    @Test
    public void choicesAreSavedAndChangedSharingIsSentOnBack() throws Exception {
        activity.findViewById(R.id.runsetting_count_down).performClick();
        // Item 2 of the count-down list shows 10s, and the stored value is that position, 2.
        choose(2);
        assertEquals("10s", text(R.id.txt_count_down));
        assertEquals(2, AppContext.getPreUtils().getInt("count_down", 1));
        switchOf(R.id.voice_switch).setChecked(false);
        assertEquals(false, AppContext.getPreUtils().getBoolean("run_voice", true));
        activity.findViewById(R.id.runsetting_open_range).performClick();
        choose(1);
        assertEquals("好友可见", text(R.id.txt_open_range));
        switchOf(R.id.auto_share_switch).setChecked(false);

        // Going back sends both server settings and finishes the screen. The wait covers both
        // requests, since either may be recorded first.
        activity.onBackPressed();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastParam("/user/setUserPermissionW.do", "permission") != null
                        && lastParam("/run/setMylocationShare.do", "setting") != null;
            }
        });
        assertEquals("2", lastParam("/run/setMylocationShare.do", "setting"));
        // Sharing switched off is sent as setting 2, and the open range at item 1 is sent as
        // permission 21.
        assertEquals("21", lastParam("/user/setUserPermissionW.do", "permission"));
        assertTrue(activity.isFinishing());
    }
}
