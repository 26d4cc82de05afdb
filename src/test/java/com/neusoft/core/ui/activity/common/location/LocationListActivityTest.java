/*
 * Exercises LocationListActivity, which holds a list fragment and a map fragment and shows one at
 * a time. setUp fixes the user id, resets the location service and opens the screen. Tests then
 * type a key and fire the keyboard's search action through search(), switch pages with the title
 * action, and check which fragment hidden() reports and what result the activity finishes with.
 * Fragment switches are committed on the main looper, so the tests idle it before looking.
 */
package com.neusoft.core.ui.activity.common.location;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.entity.location.LocationListEntity;
import com.neusoft.core.ui.fragment.common.location.LocationMapChooseFragment;
import com.neusoft.core.utils.run.LatlngUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.neusoft.testutil.Screens.feedFix;
import static com.neusoft.testutil.Screens.open;
import static com.neusoft.testutil.Screens.resetLocationService;
import static com.neusoft.testutil.Screens.row;
import static com.neusoft.testutil.Screens.rows;
import static com.neusoft.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a place: the list of the typed place and the located one, and the map page beside it. */
@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest {

    /**
     * Opened afresh for each test in setUp.
     */
    private LocationListActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        // Called before open() so that the screen starts against a reset location service.
        resetLocationService();
        activity = open(new Intent(RuntimeEnvironment.getApplication(), LocationListActivity.class));
    }

    private boolean hidden(int fragmentId) {
        // Throws a NullPointerException if no fragment has that id.
        return activity.getSupportFragmentManager().findFragmentById(fragmentId).isHidden();
    }

    private static void search(EditText box, String key) {
        box.setText(key);
        // Setting the text alone does not search; the search editor action on the box is what
        // triggers it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listOffersTheTypedPlaceAndTheLocatedOneAndReturnsTheChosenPlace() {
        ListView places = (ListView) activity.findViewById(R.id.lv_location);
        assertEquals("地图", text(activity, R.id.txt_action_name));
        // The list stays empty until a search is made.
        assertEquals(0, rows(places));

        // The fix is fed before searching so that the located place is listed beside the typed
        // one; LatlngUtil reports its latitude afterwards.
        feedFix(35.6812, 139.7671);
        search((EditText) activity.findViewById(R.id.edt_location_search), "东京塔");

        assertEquals(2, rows(places));
        assertEquals("东京塔", text(row(places, 0), R.id.txt_location_name));
        assertEquals("当前位置", text(row(places, 1), R.id.txt_location_name));
        assertEquals(35.6812, LatlngUtil.getLat(), 1e-4);

        // Choosing a row finishes the screen with LOCATION_RESULT_CODE and the chosen entity under
        // LOCATION_RESULI_DATA_KEY.
        places.performItemClick(row(places, 0), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(LocationListActivity.LOCATION_RESULT_CODE, shadow.getResultCode());
        LocationListEntity chosen = (LocationListEntity) shadow.getResultIntent()
                .getSerializableExtra(LocationListActivity.LOCATION_RESULI_DATA_KEY);
        assertEquals("东京塔", chosen.getName());
    }

    @Test
    public void titleActionShowsTheMapWhoseSearchGoesBackToTheListWithTheKey() {
        activity.findViewById(R.id.lin_title_right).performClick();
        // Runs the fragment transaction so that the hidden states can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hidden(R.id.fragment_location_map));
        assertTrue(hidden(R.id.fragment_location_list));
        // The action label now offers the list in place of the map.
        assertEquals("列表", text(activity, R.id.txt_action_name));

        // A search from the map page hides the map again and fills the list using the same key.
        search((EditText) activity.findViewById(R.id.edt_location_map_search), "东京塔");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(hidden(R.id.fragment_location_map));
        assertEquals("东京塔", text(row((ListView) activity.findViewById(R.id.lv_location), 0), R.id.txt_location_name));
    }

    @Test
    public void placeTappedOnTheMapIsReturnedOnConfirm() {
        activity.findViewById(R.id.lin_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LocationMapChooseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_location_map))
                .onMapClick(new LatLng(31.230416, 121.473701));
        activity.findViewById(R.id.btn_location_map_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LocationListActivity.LOCATION_RESULT_CODE, shadowOf(activity).getResultCode());
        LocationListEntity chosen = (LocationListEntity) shadowOf(activity).getResultIntent()
                .getSerializableExtra(LocationListActivity.LOCATION_RESULI_DATA_KEY);
        // The returned name is the tapped point's latitude and longitude, joined by a comma and a
        // space.
        assertEquals("31.230416, 121.473701", chosen.getName());
    }
}
