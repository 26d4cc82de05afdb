/*
 * Checks which screen Launcher.launch ends on for three states of the preferences: nothing saved,
 * the guide flag saved, and the guide flag plus a user id. The guide flag is the value 8 under
 * guide_open_app in the app preferences. The first launch writes this value itself, and the other
 * two tests set it by hand beforehand.
 */
package com.neusoft.core.ui.activity.prepare;

import android.app.Activity;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.testutil.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's three routes after the splash delay. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchShowsTheGuideOnce() throws Exception {
        Activity screen = Launcher.launch();

        assertEquals(GuideViewActivity.class, screen.getClass());
        // The first launch stores the flag, so once this value is present the guide is skipped on
        // later launches.
        assertEquals(8, AppContext.getPreAppUtils().getInt("guide_open_app", 0));
    }

    @Test
    public void guideSeenWithoutAUserOpensLogin() throws Exception {
        AppContext.getPreAppUtils().put("guide_open_app", 8);

        Activity screen = Launcher.launch();

        assertEquals(LoginWayActivity.class, screen.getClass());
        // The login screen is the screen that stays running, not one that is only passed through.
        assertTrue(screen.isFinishing() == false);
    }

    @Test
    public void savedUserGoesStraightToTheHomeTabs() throws Exception {
        AppContext.getPreAppUtils().put("guide_open_app", 8);
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);

        Activity screen = Launcher.launch();

        assertEquals(HomeTabActivity.class, screen.getClass());
    }
}
