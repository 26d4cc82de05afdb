/*
 * Tests the account binding list that the settings screen opens: each test stores a user id and
 * nickname, opens the screen, waits until the server's status answer has filled four rows, and
 * reads each row as one string through row(). The first test then taps the phone row's bind
 * button, hands back a successful phone binding result, and waits for the update request and the
 * reload to finish before checking what was sent. The second test sets phone as the login way and
 * checks that row shows the nickname with no button.
 */
package com.neusoft.core.ui.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Account binding list from login/getThirdStatus.do.json (no phone, WeChat "1", Weibo "0", QQ "0"). */
@RunWith(RobolectricTestRunner.class)
public class BindingAccountActivityTest {

    private StandInServer server;

    /**
     * Reads the text of one view inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // The nickname stored here is the text the login-way row shows in place of a status.
        AppContext.getPreUtils().put(PrefConst.PreSettingsConst.SETTINGS_NICKNAME, "Miler");
    }

    /**
     * Waits until the adapter holds all 4 rows, so every test starts from a filled list.
     */
    private BindingAccountActivity open() throws Exception {
        // as HomeSettingsActivity opens it
        BindingAccountActivity activity = Robolectric.buildActivity(BindingAccountActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_binding);
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        return activity;
    }

    private static String row(BindingAccountActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_binding);
        View row = list.getAdapter().getView(position, null, list);
        View button = row.findViewById(R.id.btn_binding);
        // Joins the label, then the status or, if the status view is hidden, the nickname, then
        // the button text or "-" if the button is hidden; for example a hidden status and button
        // give "手机 Miler -".
        return text(row, R.id.txt_first) + " "
                + text(row, row.findViewById(R.id.txt_second).getVisibility() == View.VISIBLE ? R.id.txt_second : R.id.txt_nickname)
                + " " + (button.getVisibility() == View.VISIBLE ? text(row, R.id.btn_binding) : "-");
    }

    @Test
    public void rowsShowTheServersStateAndABoundPhoneIsSentBack() throws Exception {
        final BindingAccountActivity activity = open();
        assertEquals("手机 (未绑定) 绑定", row(activity, 0));
        assertEquals("微信账号 (已绑定) 解绑", row(activity, 1));
        assertEquals("QQ账号 (未绑定) 绑定", row(activity, 2));
        assertEquals("微博账号 (未绑定) 绑定", row(activity, 3));
        // The union id is stored from the status answer while the list loads.
        assertEquals("wx-union", UserUtil.getBindingWeChatUnionId());

        ListView list = (ListView) activity.findViewById(R.id.lv_binding);
        // Clicking the button of a freshly built row view starts the phone binding screen for a
        // result.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_binding).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BindingPhoneNumActivity.class.getName(), started.intent.getComponent().getClassName());

        // updateThirdUser and the reload each show a loading dialog until their answer is handled
        final int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).receiveResult(started.intent, BindingAccountBaseActivity.BINDING_PHONE_SUCCESS,
                new Intent().putExtra("phoneNum", "13800138000"));
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two new dialogs, one for the update request and one for the reload, and the
                // newest one closed, mean both answers were handled.
                return ShadowDialog.getShownDialogs().size() == dialogs + 2 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        StandInServer.Request bind = last(server, "/login/updateThirdUser.do");
        // The bound phone number is sent as openId with openIdType "4".
        assertEquals("13800138000", bind.params.get("openId"));
        assertEquals("4", bind.params.get("openIdType"));
        // After the reload the list still has its four rows.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void theAccountUsedToLogInShowsTheNickName() throws Exception {
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USER_LOGIN_WAY, LoginWayActivity.LOGIN_WAY_PHONE);
        assertEquals("手机 Miler -", row(open(), 0));
    }
}
