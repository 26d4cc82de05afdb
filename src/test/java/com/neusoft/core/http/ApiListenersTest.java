/*
 * Checks each kind of listener the HTTP APIs reply through: a typed HttpRequestListener, a
 * listener for plain text, raw bytes, a response class for a posted request object, and a file
 * download. Each test starts a call, waits in await() until the listener has stored its argument,
 * then checks that value. It then uses last() to check the request the server recorded. NOT_CALLED
 * tells "not called yet" apart from a listener that was called with null, which the failed
 * download relies on.
 */
package com.neusoft.core.http;

import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.request.home.HomeUserResp;
import com.neusoft.core.entity.request.live.ClubCreateRequest;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.api.HttpSimpleRequestListener;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.ex.HttpHomeApi;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.http.json.club.ClubCreateResp;
import com.neusoft.core.http.response.HttpFileResponeListener;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The other ways the server APIs hand replies on: plain listeners, raw text, raw bytes, objects posted, files. */
@RunWith(RobolectricTestRunner.class)
public class ApiListenersTest {

    /**
     * A unique sentinel object, so that null can be a real result.
     */
    private static final Object NOT_CALLED = new Object();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // TestServer.get() supplies the server whose recorded requests last() searches.
        server = TestServer.get();
    }

    /**
     * Waits until the reference no longer holds NOT_CALLED. The assertion after the wait fails the
     * test if the wait ended without a call.
     */
    private static Object await(final AtomicReference<Object> result) throws Exception {
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != NOT_CALLED;
            }
        });
        assertTrue("listener was called", result.get() != NOT_CALLED);
        return result.get();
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
    public void staticCallParsesIntoThePlainListenersClass() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>(NOT_CALLED);
        // The class passed in tells the listener what to parse the JSON reply into.
        HttpHomeApi.getHomeInfos(new HttpRequestListener<HomeUserResp>(HomeUserResp.class) {
            @Override
            public void onResponse(HomeUserResp resp) {
                result.set(resp);
            }
        });

        HomeUserResp resp = (HomeUserResp) await(result);
        assertEquals(7, resp.dayRank);
        assertEquals(12.5, resp.tswkMileage, 0.0001);
        // The return value is ignored; the call itself fails the test if no such request was made.
        last("/home/getHomeInfos.do");
    }

    @Test
    public void simpleListenerGetsTheBodyAsText() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>(NOT_CALLED);
        new HttpHomeApi(RuntimeEnvironment.getApplication()).getWeatherInfo("101020100", new HttpSimpleRequestListener() {
            @Override
            public void onResponse(String resp) {
                result.set(resp);
            }
        });

        // The text must equal the resource file exactly, read as UTF-8, so the body is passed on
        // unchanged.
        assertEquals(new String(Files.readAllBytes(new File("src/test/resources/server/home/getWeatherInfo.do.json").toPath()), "UTF-8"),
                await(result));
        assertEquals("101020100", last("/home/getWeatherInfo.do").params.get("cityCode"));
    }

    @Test
    public void binaryRouteContentIsPassedOnUndecoded() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>(NOT_CALLED);
        new HttpRunApi(RuntimeEnvironment.getApplication()).getRouteContent(55L, new HttpResponeListener<byte[]>() {
            @Override
            public void responeData(byte[] bean) {
                result.set(bean);
            }
        });

        // Byte-for-byte equal to the resource file: nothing is decoded or parsed on the way.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/server/run/getRouteContent.do.json").toPath()),
                (byte[]) await(result));
        // The long route id arrives as the string parameter "55".
        assertEquals("55", last("/run/getRouteContent.do").params.get("routeId"));
    }

    @Test
    public void requestObjectIsPostedFieldByField() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<Object>(NOT_CALLED);
        // Only the name is set; the test checks that it reaches the server as a form field.
        ClubCreateRequest request = new ClubCreateRequest();
        request.setName("Morning runners");
        new HttpClubApi(RuntimeEnvironment.getApplication()).createClub(request, false, new HttpResponeListener<ClubCreateResp>() {
            @Override
            public void responeData(ClubCreateResp bean) {
                result.set(bean);
            }
        });

        assertEquals("created", ((ClubCreateResp) await(result)).getMsg());
        // The object is sent as a POST, with its fields as parameters.
        assertEquals("POST", last("/club/createClub.do").method);
        assertEquals("Morning runners", last("/club/createClub.do").params.get("name"));
    }

    @Test
    public void downloadWritesTheFileAndAFailedOneGivesNull() throws Exception {
        // A real temporary file for the download to write into.
        File target = File.createTempFile("voice", ".spx");
        final AtomicReference<Object> result = new AtomicReference<Object>(NOT_CALLED);
        HttpHomeApi home = new HttpHomeApi(RuntimeEnvironment.getApplication());
        // Downloads the weather reply through its full URL, so the saved file holds that JSON.
        home.downLoadFile(URLConst.SERVER_URL + "home/getWeatherInfo.do", new HttpFileResponeListener(target) {
            @Override
            public void responeData(File file) {
                result.set(file);
            }
        });
        File file = (File) await(result);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("小雨"));

        // Resets the sentinel, or the second await would return the first file at once.
        result.set(NOT_CALLED);
        // A loopback URL on port 1 that this download does not fetch.
        home.downLoadFile("http://127.0.0.1:1/none.spx", new HttpFileResponeListener(target) {
            @Override
            public void responeData(File file) {
                result.set(file);
            }
        });
        // The failed download still calls the listener, with null.
        assertNull(await(result));
    }
}
