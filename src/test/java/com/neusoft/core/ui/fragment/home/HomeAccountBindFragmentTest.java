/*
 * Checks the home WeChat binding prompt in a bare FragmentActivity. Its title, follow and action
 * sections start hidden. After updateWXInfo sends the WeChat ids, the binding status check
 * follows, and its reply shows the title and action sections while the follow section stays
 * hidden. setUp gets the shared test server and stores user id 1024 before the fragment is added.
 * The requests are then read back from that server to check what was sent.
 */
package com.neusoft.core.ui.fragment.home;

import android.support.v4.app.FragmentActivity;
import android.view.View;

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

import java.util.concurrent.Callable;

import static com.neusoft.testutil.LoginSteps.last;
import static org.junit.Assert.assertEquals;

/** The home WeChat binding prompt, in a plain host (no screen of the app adds it). */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountBindFragmentTest {

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Only called so the shared server is in place before the fragment exists; the same server
        // is fetched again through TestServer.get() in the test.
        TestServer.get();
        // Both requests checked later must carry this id as "1024".
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeAccountBindFragment()).commitNow();
    }

    private int shown(int id) {
        // Looks the view up through the host, so it finds it inside whichever fragment fills the
        // content view.
        return host.findViewById(id).getVisibility();
    }

    @Test
    public void promptStaysHiddenUntilTheStatusIsChecked() {
        // Nothing has been checked yet, so all three sections are still gone.
        assertEquals(View.GONE, shown(R.id.lin_title));
        assertEquals(View.GONE, shown(R.id.lin_focus));
        assertEquals(View.GONE, shown(R.id.lin_wxaction));
    }

    @Test
    public void sentWeChatIdsAreFollowedByTheStatusCheck() throws Exception {
        // login/getWxBindingStatus.do.json: subscribe -1, not bound yet
        HomeAccountBindFragment fragment = (HomeAccountBindFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.updateWXInfo("wx-open", "wx-union");
        // Runs the looper until the action section shows, which needs both the update request and
        // the status reply to have gone through.
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(R.id.lin_wxaction) == View.VISIBLE;
            }
        });

        assertEquals(View.VISIBLE, shown(R.id.lin_title));
        assertEquals(View.VISIBLE, shown(R.id.lin_wxaction));
        assertEquals(View.GONE, shown(R.id.lin_focus));
        // last gives the most recent request the server logged to that path.
        StandInServer.Request sent = last(TestServer.get(), "/login/updateWXInfo.do");
        assertEquals("1024", sent.params.get("userId"));
        assertEquals("wx-open", sent.params.get("openId"));
        assertEquals("wx-union", sent.params.get("unionId"));
        assertEquals("1024", last(TestServer.get(), "/login/getWxBindingStatus.do").params.get("userId"));
    }
}
