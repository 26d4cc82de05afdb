/*
 * Checks requests made through HttpUserApi and the Retrofit service from Network against the
 * server from TestServer. listener() stores the parsed reply and then raises a flag. await() waits
 * on that flag rather than on the reply, because a null reply is a valid outcome. last() finds the
 * newest request recorded for a path, so the tests can check its method and parameters. The
 * Retrofit test runs synchronously and also reads the interceptor's log through ShadowLog.
 */
package com.neusoft.core.http;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.more.IntroEntity;
import com.neusoft.core.entity.user.SearchFriendEntity;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.json.UserInfoResp;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Requests of the server APIs through HttpApi, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /**
     * The flag, not the result, shows the call happened, because the result may legitimately be
     * null.
     */
    private static <T> T await(final AtomicBoolean called, AtomicReference<T> result) throws Exception {
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return called.get();
            }
        });
        assertTrue("listener was called", called.get());
        return result.get();
    }

    private static <T> HttpResponeListener<T> listener(final AtomicBoolean called, final AtomicReference<T> result) {
        return new HttpResponeListener<T>() {
            @Override
            public void responeData(T bean) {
                // The result is set before the flag, so once await sees the flag, the result is
                // already in place.
                result.set(bean);
                called.set(true);
            }
        };
    }

    /** The newest request to this path: image loads of other tests may still arrive meanwhile. */
    private StandInServer.Request last(String path) {
        List<StandInServer.Request> requests = server.requests();
        // Searching backwards returns the newest match. If no request went to the path, an
        // AssertionError fails the test.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void getRequestCarriesParametersAndReplyIsParsed() throws Exception {
        AtomicBoolean called = new AtomicBoolean();
        AtomicReference<UserInfoResp> result = new AtomicReference<UserInfoResp>();
        HttpUserApi.getInstance(RuntimeEnvironment.getApplication()).getPersonalInfoById(42L, false, listener(called, result));

        UserInfoResp resp = await(called, result);
        assertEquals(0, resp.getStatus());
        assertEquals("Runner", resp.getNickName());
        assertEquals(3, resp.getResVersion());
        StandInServer.Request request = last("/user/getPersonalInfoById.do");
        assertEquals("GET", request.method);
        // The long 42 arrives as the string "42".
        assertEquals("42", request.params.get("userId"));
        // appId is sent as 1 even though the call never passes it.
        assertEquals("1", request.params.get("appId"));
    }

    @Test
    public void postRequestSendsItsFormParameters() throws Exception {
        AtomicBoolean called = new AtomicBoolean();
        AtomicReference<SearchFriendEntity> result = new AtomicReference<SearchFriendEntity>();
        // The Chinese keyword checks that non-ASCII form values reach the server intact.
        HttpUserApi.getInstance(RuntimeEnvironment.getApplication()).searchFriendShipListW("跑友", 1, false, listener(called, result));

        await(called, result);
        StandInServer.Request request = last("/user/searchFriendShipListW.do");
        assertEquals("POST", request.method);
        assertEquals("跑友", request.params.get("keyWord"));
        assertEquals("1", request.params.get("type"));
    }

    @Test
    public void replyThatIsNotJsonReachesTheListenerAsNull() throws Exception {
        AtomicBoolean called = new AtomicBoolean();
        // The result starts non-null, so asserting null proves the listener overwrote it with
        // null.
        AtomicReference<CommonResp> result = new AtomicReference<CommonResp>(new CommonResp());
        HttpUserApi.getInstance(RuntimeEnvironment.getApplication()).setUserPermissionW("0", false, listener(called, result));

        assertNull(await(called, result));
    }

    @Test
    public void retrofitServiceReadsTheSameServerAndLogsThroughTheInterceptor() {
        // toBlocking().first() waits for the reply itself, so no idle loop is needed.
        IntroEntity intro = Network.getHttpHomeSettingsApi().getWeRunIntro("1", 7L).toBlocking().first();

        assertEquals("http://127.0.0.1/about.html", intro.getUrl());
        StandInServer.Request request = last("/setting/getIntroUrl.do");
        assertEquals("7", request.params.get("userId"));
        String logged = "";
        // Joins every message logged under the interceptor's tag, so one string can be searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RxJava--->")) {
            logged += item.msg + "\n";
        }
        // The logged request line has its query parameters in this order: appId=1, then userId=7.
        assertTrue(logged, logged.contains("--> GET " + URLConst.SERVER_URL + "setting/getIntroUrl.do?appId=1&userId=7"));
        // The response body is logged too, not just the request.
        assertTrue(logged, logged.contains("\"url\":\"http://127.0.0.1/about.html\""));
    }
}
