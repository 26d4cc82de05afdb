/*
 * Drives LocationService with fixes fed through Screens.feedFix and checks what reaches a
 * listener. A one-shot requestLocation delivers only the first fix and records it where LatlngUtil
 * reads it. A repeating requestAMapLocation delivers the fixes fed until unRegistLocationListener
 * is called.
 */
package com.neusoft.core.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.neusoft.core.utils.run.LatlngUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.neusoft.testutil.Screens.feedFix;
import static com.neusoft.testutil.Screens.resetLocationService;
import static org.junit.Assert.assertEquals;

/** Fixes fed to the platform LocationManager (Screens.feedFix) reach LocationService's listeners (the AMap client hands on to it). */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private LocationService service;

    /** The fixes a listener received. */
    static class Recorder extends LocationService.ILocationListener {
        final List<AMapLocation> fixes = new ArrayList<AMapLocation>();

        @Override
        public void onLocationChanged(AMapLocation location) {
            fixes.add(location);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Called before getInstance so the service the test obtains is set up after the reset.
        resetLocationService();
        service = LocationService.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void singleFixRequestPassesTheFirstFixOnSavedAndThenStops() {
        Recorder listener = new Recorder();
        service.requestLocation(listener);

        feedFix(-33.8568, 151.2153);
        feedFix(-33.8600, 151.2100);

        assertEquals(1, listener.fixes.size());
        assertEquals(-33.8568, listener.fixes.get(0).getLatitude(), 1e-9);
        // The tolerance is wider here than for the delivered fix, so the stored longitude need
        // only match to about four decimal places.
        assertEquals(151.2153, LatlngUtil.getLng(), 1e-4);
    }

    @Test
    public void repeatingRequestPassesEachFixUntilItIsUnregistered() {
        Recorder listener = new Recorder();
        service.requestAMapLocation((AMapLocationListener) listener, 2000);

        feedFix(48.8566, 2.3522);
        feedFix(48.8570, 2.3530);
        service.unRegistLocationListener();
        feedFix(48.8580, 2.3540);

        assertEquals(2, listener.fixes.size());
        assertEquals(2.3530, listener.fixes.get(1).getLongitude(), 1e-9);
    }
}
