/*
 * Checks the user kept in preferences. Values put under the user keys are read back through
 * UserUtil and AppContext. Clearing the user preferences resets those values to their defaults,
 * and app-level preferences survive the clear.
 */
package com.neusoft.core.utils.user;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The user kept in preferences: what login saves, the rest of the app reads, and logout clears. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilTest {

    @Test
    public void userSavedAtLoginIsTheCurrentUserUntilLogout() {
        // The preferences start empty, so no user id is stored yet and the id reads as 0.
        assertEquals(0L, AppContext.getUserId_2());
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, "Runner");
        AppContext.getPreAppUtils().put("guide_open_app", 8);

        assertEquals(1024L, UserUtil.getUserId());
        assertEquals(1024L, AppContext.getInstance().getUserId_2());
        assertEquals("Runner", UserUtil.getUserNickName());

        // Only the user preferences are cleared, so the app preference set above keeps its 8.
        AppContext.getPreUtils().clear();
        assertEquals(0L, UserUtil.getUserId());
        assertEquals("", UserUtil.getUserNickName());
        assertEquals(8, AppContext.getPreAppUtils().getInt("guide_open_app", 0));
    }

    @Test
    public void nextWeekTargetFollowsThisWeekUntilSetItself() {
        // Until a next-week target is saved, getNextWeekTarget returns this week's target. Saving
        // one replaces it and leaves this week's target unchanged.
        UserUtil.saveWeekTarget(20000);
        assertEquals(20000, UserUtil.getNextWeekTarget());
        UserUtil.saveNextWeekTarget(30000);
        assertEquals(30000, UserUtil.getNextWeekTarget());
        assertEquals(20000, UserUtil.getWeekTarget());
    }
}
