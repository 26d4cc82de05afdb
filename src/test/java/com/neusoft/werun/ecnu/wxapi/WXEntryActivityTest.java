/*
 * Checks how WXEntryActivity handles the sign-in answer. With ERR_OK, the code from the intent is
 * kept in the static WXEntryActivity.code. With another error code, the field stays null. In both
 * cases the activity finishes.
 */
package com.neusoft.werun.ecnu.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** WeChat's sign-in callback: a granted sign-in leaves its code for the binding screens. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        // The code field is static and outlives each test, so it is reset here. Otherwise the
        // cancelled case could see the granted case's code.
        WXEntryActivity.code = null;
    }

    private static WXEntryActivity answer(int errCode) {
        // The error code and the sign-in code travel as intent extras under the WeChat SDK's keys.
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_CODE, "wx-code");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void grantedSignInLeavesTheCodeAndCloses() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("wx-code", WXEntryActivity.code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInLeavesNoCode() {
        // Any error code other than ERR_OK must leave no code behind.
        WXEntryActivity activity = answer(-2);
        assertNull(WXEntryActivity.code);
        assertTrue(activity.isFinishing());
    }
}
