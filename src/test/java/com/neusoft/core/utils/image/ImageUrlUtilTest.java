/*
 * Opens the signed-in user's own space, a GzoneActivity with user id 2001 in preferences, and
 * checks the image requests it sends. Head and background are asked for by resource type, owner id
 * and version, the medal picture by type, and track pictures by id with no version. setUp clears
 * ImageLoader's memory and disk caches so each picture is fetched again. It also records the
 * request count, so awaitRequest only looks at requests made during the test.
 */
package com.neusoft.core.utils.image;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Image URLs as a user's space asks the server for its pictures: type, id and version of each. */
@RunWith(RobolectricTestRunner.class)
public class ImageUrlUtilTest {

    private StandInServer server;
    private int before;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        before = server.requests().size();
        // Without clearing, a picture cached by an earlier test would load without a request and
        // the wait would find nothing.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 2001L);
    }

    /** The parameters of the first request since the test began to the path with the given parameter values. */
    private Map<String, String> awaitRequest(final String path, final String... keyValues) throws Exception {
        // A one-element array lets the anonymous Callable hand the match back, since it can only
        // capture final locals.
        final Map<String, String>[] found = new Map[1];
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll rescans from index before, so the earliest matching request of the
                // test is the one returned.
                for (StandInServer.Request request : server.requests().subList(before, server.requests().size())) {
                    boolean match = request.path.equals(path);
                    // keyValues is read as key, value pairs, so it must have an even length; the
                    // loop stops at the first pair that does not match.
                    for (int i = 0; match && i < keyValues.length; i += 2) {
                        // The expected value is on the left, so a request lacking the key gets
                        // null and simply does not match.
                        match = keyValues[i + 1].equals(request.params.get(keyValues[i]));
                    }
                    if (match) {
                        found[0] = request.params;
                        return true;
                    }
                }
                return false;
            }
        });
        // The message names the path and the pairs that were awaited.
        assertNotNull(path + " " + java.util.Arrays.toString(keyValues), found[0]);
        return found[0];
    }

    private static GzoneActivity openOwnSpace() throws Exception {
        GzoneActivity activity = Robolectric.buildActivity(GzoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GzoneActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.plv_gzone);
        final ListAdapter tracks = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TestServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four tracks are awaited before the rows are bound.
                return tracks.getCount() == 4;
            }
        });
        for (int i = 0; i < tracks.getCount(); i++) {
            // Binding each row by hand makes every track ask for its pictures, whether or not the
            // list has laid it out.
            tracks.getView(i, null, list);
        }
        return activity;
    }

    @Test
    public void headAndBackgroundAreAskedForByOwnerAndVersionForTheSignedInUser() throws Exception {
        openOwnSpace();

        // The head is type 0 with version 5 and the background type 14 with version 2, both for
        // owner 2001; the medal request of type HL carries medal id HL0001.
        Map<String, String> head = awaitRequest("/album/downloadImgFromDb.do", "resType", "0", "resId", "2001", "resVersion", "5");
        assertEquals("2001", head.get("userId"));
        assertEquals("0", head.get("format"));
        awaitRequest("/album/downloadImgFromDb.do", "resType", "14", "resId", "2001", "resVersion", "2");
        assertEquals("HL0001", awaitRequest("/album/getMedalPicByIdW.do", "type", "HL").get("medalId"));
    }

    @Test
    public void tracksAskForPicturesByTheirIdsWithoutVersion() throws Exception {
        openOwnSpace();

        // Types 19, 20 and 3 are asked for by track ids 88, 99 and 77 without any resVersion, and
        // one picture comes from a plain file path under /files/album.
        assertFalse(awaitRequest("/album/downloadImgFromDb.do", "resType", "19", "resId", "88").containsKey("resVersion"));
        assertFalse(awaitRequest("/album/downloadImgFromDb.do", "resType", "20", "resId", "99").containsKey("resVersion"));
        assertFalse(awaitRequest("/album/downloadImgFromDb.do", "resType", "3", "resId", "77").containsKey("resVersion"));
        awaitRequest("/files/album/0/7/501/a.jpg");
    }
}
