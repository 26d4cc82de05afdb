/*
 * Tests the settings screen and the screens it opens. setUp stores a user id, nickname and weekly
 * target, opens the screen and waits until the push switch is checked by the push-setting answer,
 * so every test starts with server data loaded. Tests then read the screen, open about and
 * personal info through the intents it starts, leave with one changed setting, clear the cache
 * over a prepared run database, and log out through the confirm dialog. Request counts taken
 * before an action, compared after it, show which calls the action made.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.db.MinuteAnalysis;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.RunDb;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.click;
import static com.neusoft.testutil.LoginSteps.count;
import static com.neusoft.testutil.LoginSteps.last;
import static com.neusoft.testutil.LoginSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (opened from HomeFragment) and the screens it opens: about, personal info; leaving and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsActivityTest {

    private StandInServer server;
    private HomeSettingsActivity activity;
    /**
     * The push switch, shared by setUp's wait and the tests that read or toggle it.
     */
    private Switch accept;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, "Local");
        // Saved before the screen opens; a target of 20000 is shown as "20km".
        UserUtil.saveNextWeekTarget(20000);
        activity = Robolectric.buildActivity(HomeSettingsActivity.class, new Intent()).setup().get();
        accept = (Switch) activity.findViewById(R.id.accept_message_switch);
        // message/getChatPushSetting.do.json: pushSetting 1
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accept.isChecked();
            }
        });
    }

    /**
     * Each call removes the intent it returns, so a later call sees only newer starts.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheSettingsAndOpensAboutWithTheServersIntroUrl() throws Exception {
        assertEquals("设置", text(activity, R.id.txt_title_name));
        assertEquals("20km", text(activity, R.id.txt_target));
        assertTrue(accept.isChecked());

        final Intent[] about = new Intent[1];
        // The about URL arrives with a server answer, so each poll clicks again and takes the
        // newest intent until one carries it; the array lets the callback hand that intent out.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(activity, R.id.setting_about_app);
                about[0] = next();
                return about[0].getStringExtra("aboutIntroUrl") != null;
            }
        });
        assertEquals(AboutAppActivity.class.getName(), about[0].getComponent().getClassName());
        assertEquals("http://127.0.0.1/about.html", about[0].getStringExtra("aboutIntroUrl"));

        AboutAppActivity aboutApp = Robolectric.buildActivity(AboutAppActivity.class, about[0]).setup().get();
        // Runs the tasks posted on the main looper so the web view has loaded its URL before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(aboutApp.getString(R.string.setting_about_app), text(aboutApp, R.id.txt_title_name));
        WebView web = (WebView) aboutApp.findViewById(R.id.webv_event_result);
        assertEquals("http://127.0.0.1/about.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void personalInfoShowsTheNickNameFromTheServer() throws Exception {
        click(activity, R.id.homesettings_person_info);
        final PersonSettingsActivity person = Robolectric.buildActivity(PersonSettingsActivity.class, next()).setup().get();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Runner".equals(text(person, R.id.txt_name));
            }
        });
        assertEquals("Runner", text(person, R.id.txt_name));
        assertEquals("个人信息", text(person, R.id.txt_title_name));
    }

    @Test
    public void leavingSendsOnlyWhatChanged() throws Exception {
        // Counts taken before the toggle let the test tell which requests leaving causes.
        final int sent = count(server, "/message/setChatPushSetting.do");
        int aims = count(server, "/rungroup/setWeekTrainingAim.do");
        accept.performClick();
        activity.onBackPressed();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a rise over the earlier count proves the push setting was sent on leaving.
                return count(server, "/message/setChatPushSetting.do") > sent;
            }
        });

        assertTrue(activity.isFinishing());
        // The switch went from on to off, so "0" is sent.
        assertEquals("0", last(server, "/message/setChatPushSetting.do").params.get("pushSetting"));
        // The default true means a false here was written by leaving, not left unset.
        assertEquals(false, AppContext.getPreUtils().getBoolean(PrefConst.PreUserConst.USER_SETTINGS_ACCEPT_MESSAGE, true));
        // The weekly target was not touched, so no aim request is sent.
        assertEquals(aims, count(server, "/rungroup/setWeekTrainingAim.do"));
    }

    @Test
    public void clearingTheCacheDropsUploadedRunsAndShowsNothingLeft() throws Exception {
        // Starts from an empty run database so only the runs below exist.
        RunDb.fresh();
        RunMain uploaded = RunDb.saveRun("61216120001024", 1024L);
        uploaded.setUpload(1);
        // Only the first run is marked uploaded, and the change is written to the database.
        RunDBHelper.getRunMainDao().update(uploaded);
        RunDb.saveRun("61216130001024", 1024L); // not uploaded yet: its minute rows stay
        RunDBHelper.getMinuteAnalysisDao().insert(new MinuteAnalysis(null, "61216120001024", 1, 200f, 180f));
        // Each run gets one minute row, so the counts below show which rows were kept.
        RunDBHelper.getMinuteAnalysisDao().insert(new MinuteAnalysis(null, "61216130001024", 1, 200f, 180f));

        click(activity, R.id.settings_clean_cache);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存?", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button confirms the clearing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The size label reads "0B" once clearing is done.
                return "0B".equals(text(activity, R.id.txt_cache));
            }
        });

        assertEquals("0B", text(activity, R.id.txt_cache));
        assertNull(RunDBHelper.getRunMainDao().loadRunMain("61216120001024"));
        assertEquals(0, RunDBHelper.getMinuteAnalysisDao().loadMinuteAnalysis("61216120001024").size());
        // The run not yet uploaded keeps its minute row.
        assertEquals(1, RunDBHelper.getMinuteAnalysisDao().loadMinuteAnalysis("61216130001024").size());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        click(activity, R.id.btn_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The labels are the other way round: the positive button reads cancel and the negative
        // one confirm.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // So clicking the negative button confirms the logout.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted logout work before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Logging out resets the stored user id to 0.
        assertEquals(0L, UserUtil.getUserId());
        assertEquals(LoginWayActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
