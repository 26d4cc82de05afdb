/*
 * Opens the route library screens the way the app opens them, waits for their data from the test
 * server, and checks what they show and which screen each tap starts. The Screens helpers open an
 * intent as an activity, idle until a condition holds, read rows and texts, and return the intent
 * a click started. openRouteList and openDetailFromList chain these helpers so a test starts on a
 * loaded list or a loaded detail. The static route lists in RouteUtil and RouteAllFragment are
 * emptied before each test. Results between screens are handed back by hand through the shadow
 * activities.
 */
package com.neusoft.core.ui.activity.route;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.ui.activity.RunActivity;
import com.neusoft.core.ui.activity.qrcode.GenerateQRcodeActivity;
import com.neusoft.core.ui.fragment.route.RouteAllFragment;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.library.ui.button.NeuSwitchButton;
import com.neusoft.stub.server.StandInServer;
import com.neusoft.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static com.neusoft.testutil.Screens.clickStarts;
import static com.neusoft.testutil.Screens.open;
import static com.neusoft.testutil.Screens.requestAfter;
import static com.neusoft.testutil.Screens.row;
import static com.neusoft.testutil.Screens.rows;
import static com.neusoft.testutil.Screens.text;
import static com.neusoft.testutil.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route library screens, opened as their callers open them, with routes from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {

    /**
     * Both route lists are static and outlive any one activity, so they are cleared here.
     * Otherwise a test could see rows loaded by an earlier one.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.get();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        RouteUtil.mUserRouteList.clear();
        RouteAllFragment.mAllRouteList.clear();
    }

    /** The route list as the "more" page opens it, once the all-routes tab has loaded. */
    private static RouteListActivity openRouteList() throws Exception {
        // The routes arrive from the server after setup, so the list is only returned once it has
        // rows.
        RouteListActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.plv_route);
        waitFor(() -> rows(list) > 0);
        return activity;
    }

    /** The detail of the first route, opened by a tap on its row. */
    private static RouteDetailActivity openDetailFromList() throws Exception {
        RouteListActivity list = openRouteList();
        ListView routes = (ListView) list.findViewById(R.id.plv_route);
        // Row 1 is the row the next test reads as the first route.
        routes.performItemClick(row(routes, 1), 1, 1);
        final RouteDetailActivity detail = open(shadowOf(list).getNextStartedActivity());
        final ListView infos = (ListView) detail.findViewById(R.id.plv_detail);
        // The info row fills in only when the server's detail arrives, so the wait is for its
        // route name to become non-empty.
        waitFor(() -> text(row(infos, 1), R.id.txt_route_name).length() > 0);
        return detail;
    }

    @Test
    public void allRoutesTabShowsTheServerRoutes() throws Exception {
        RouteListActivity activity = openRouteList();

        // Name, type, length and distance all come from the first route the server returns.
        View first = row((ListView) activity.findViewById(R.id.plv_route), 1);
        assertEquals("滨江步道", text(first, R.id.txt_route_name));
        assertEquals("环湖", text(first, R.id.txt_route_type));
        assertEquals("5.23公里", text(first, R.id.txt_route_length));
        assertEquals("距我1.50公里", text(first, R.id.txt_route_distance));
    }

    @Test
    public void myRoutesTabLoadsMyRoutesAndItsSearchFindsThemByName() throws Exception {
        final RouteListActivity activity = openRouteList();

        // Tapping the my-routes tab creates the user fragment after the fact. The wait therefore
        // covers the fragment, its view and the user route list being filled.
        activity.findViewById(R.id.rbtn_route_my).performClick();
        waitFor(() -> activity.mUserFragment != null && activity.mUserFragment.getView() != null
                && RouteUtil.mUserRouteList.size() > 0);
        ListView mine = (ListView) activity.mUserFragment.getView().findViewById(R.id.plv_route);
        assertEquals("学校操场", text(row(mine, 1), R.id.txt_route_name));
        // The location choice is hidden while my routes are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_location).getVisibility());

        // The search entry sits in row 0 of my routes. Tapping it shows a search container inside
        // this screen rather than starting another screen.
        row(mine, 0).findViewById(R.id.lin_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = activity.findViewById(R.id.fragment_search_container);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.findViewById(R.id.edt_search)).setText("操场");
        ListView found = (ListView) search.findViewById(R.id.lv_result);
        assertEquals("学校操场", text(row(found, 0), R.id.txt_route_name));
        // the route, opened from the results, is changed in its detail: my cached routes are dropped
        found.performItemClick(row(found, 0), 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        // A request started from a fragment carries the fragment's index in the upper 16 bits of
        // the request code. Masking keeps the low 16 bits, which are the code the fragment asked
        // for.
        assertEquals(RouteListActivity.ACTIVITY_RESULT_FOR_CHANGE, detail.requestCode & 0xffff); // for a result, through the fragment
        // The answer has no intent; the edit result code on its own is what empties the cached
        // user routes.
        shadowOf(activity).receiveResult(detail.intent, RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT, null);
        assertEquals(0, RouteUtil.mUserRouteList.size());

        // Cancel hides the search container again, after the looper has run.
        search.findViewById(R.id.txt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void routeListOpensFilterSearchAndHelpScreens() throws Exception {
        RouteListActivity activity = openRouteList();

        // clickStarts taps the view and returns the intent it started, and open builds that
        // screen. The filter screen opens with its first choice checked.
        Activity filter = open(clickStarts(activity, activity.findViewById(R.id.rbtn_filter)));
        assertEquals("筛选", text(filter, R.id.txt_title_name));
        assertEquals(0, ((ListView) filter.findViewById(R.id.lv_filter)).getCheckedItemPosition());

        Activity search = open(clickStarts(activity, activity.findViewById(R.id.lin_search)));
        ((EditText) search.findViewById(R.id.edt_search)).setText("北陵");
        ListView found = (ListView) search.findViewById(R.id.lv_result);
        assertEquals("北陵公园环线", text(row(found, 0), R.id.txt_route_name));
        // Tapping a result starts the detail for a result. When that detail answers with the edit
        // code, the search screen passes the same code on as its own result.
        found.performItemClick(row(found, 0), 0, 0);
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT, null);
        assertEquals(RouteDetailActivity.ACTIVITY_RESULT_FOR_EDIT, shadowOf(search).getResultCode());

        // The help button is tapped after switching to the my-routes tab.
        activity.findViewById(R.id.rbtn_route_my).performClick();
        Activity help = open(clickStarts(activity, activity.findViewById(R.id.img_route_help)));
        assertEquals("共享路线帮助", text(help, R.id.txt_title_name));
    }

    /** Opens what the click started for a result, lets it answer, and hands the answer back. */
    private static void answer(Activity host, View view, Consumer<Activity> choose) throws Exception {
        // The click must start a screen for a result. choose acts on that screen, and then its
        // result code and intent are handed back to the host.
        view.performClick();
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity chooser = open(request.intent);
        choose.accept(chooser);
        shadowOf(host).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void chosenFilterDestinationAndCityReachTheRouteList() throws Exception {
        RouteListActivity activity = openRouteList();
        // The request count is taken before any answer, so requestAfter only looks at requests
        // made after this point.
        int before = TestServer.get().requests().size();

        answer(activity, activity.findViewById(R.id.rbtn_filter), filter -> {
            ListView choices = (ListView) filter.findViewById(R.id.lv_filter);
            // Choosing row 1 reloads the list with filter "0" and labels the filter button with
            // that choice's text.
            choices.performItemClick(row(choices, 1), 1, 1);
        });
        assertEquals("0", requestAfter(before, "/route/getRouteLibListByType.do").params.get("filter"));
        assertEquals("全部", text(activity, R.id.rbtn_filter));

        answer(activity, activity.findViewById(R.id.lin_search), search -> {
            ((EditText) search.findViewById(R.id.edt_search)).setText("滨江");
            search.findViewById(R.id.txt_search).performClick();
        });
        // A destination search sends its keyword with filter "7" and shows the keyword on the list
        // screen.
        StandInServer.Request byDestination = requestAfter(before, "/route/searchRouteLibByDestination.do");
        assertEquals("滨江", byDestination.params.get("keyWord"));
        assertEquals("7", byDestination.params.get("filter"));
        assertEquals("滨江", text(activity, R.id.txt_keyword));

        // The city chooser lists 全部 first. A city typed into the box and confirmed with the
        // title's right button becomes the list's location text.
        answer(activity, activity.findViewById(R.id.txt_location), city -> {
            assertEquals("全部", text(row((ListView) city.findViewById(R.id.lv_city), 0), android.R.id.text1));
            ((EditText) city.findViewById(R.id.edt_city)).setText("沈阳");
            city.findViewById(R.id.lin_title_right).performClick();
        });
        assertEquals("沈阳", text(activity, R.id.txt_location));
    }

    @Test
    public void routeDetailShowsTheServerDetailAndDrawsTheRoute() throws Exception {
        final RouteDetailActivity detail = openDetailFromList();

        ListView infos = (ListView) detail.findViewById(R.id.plv_detail);
        View info = row(infos, 1);
        // Length, start place, runner count and privacy level all come from the server's detail
        // for the first route.
        assertEquals("5.23", text(info, R.id.txt_route_length));
        assertEquals("滨江公园北门", text(info, R.id.txt_start_place));
        assertEquals("2人跑过", text(info, R.id.txt_selected_count));
        assertEquals("私密指数 2", text(info, R.id.secret_level));
        assertEquals("环湖", text(row(infos, 0), R.id.txt_route_type));
        // The wanted count is shown in parentheses next to the comment bar.
        assertEquals("(6)", text(detail, R.id.txt_wanted_count));
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_edit).getVisibility());
        // The map is inside the runinfoMap fragment. The wait is for the track to be drawn as one
        // polyline, which must have three points.
        final MapView map = (MapView) detail.runinfoMap.getView().findViewById(R.id.map);
        waitFor(() -> map.getMap().getPolylines().size() == 1);
        assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());
    }

    @Test
    public void routeDetailOpensItsScreensWithTheRoute() throws Exception {
        final RouteDetailActivity detail = openDetailFromList();
        View info = row((ListView) detail.findViewById(R.id.plv_detail), 1);

        // The runners screen sets its title to the run count only after its data loads, hence the
        // wait.
        final Activity runners = open(clickStarts(detail, info.findViewById(R.id.txt_more)));
        waitFor(() -> "2人跑过".equals(text(runners, R.id.txt_title_name)));

        Activity edit = open(clickStarts(detail, info.findViewById(R.id.img_edit)));
        assertEquals("滨江步道", text(edit, R.id.edt_route_name));
        assertEquals("环湖", text(edit, R.id.txt_route_tag));
        // The public switch starts off for this route.
        assertFalse(((NeuSwitchButton) edit.findViewById(R.id.swt_route_public)).isChecked());

        Activity qrcode = open(clickStarts(detail, info.findViewById(R.id.routelib_qrcode)));
        assertTrue(qrcode instanceof GenerateQRcodeActivity);
        assertEquals("滨江步道", text(qrcode, R.id.txt_name));
        assertNotNull(((ImageView) qrcode.findViewById(R.id.img_qrcode)).getDrawable());

        Activity comment = open(clickStarts(detail, detail.findViewById(R.id.lin_comment)));
        assertEquals("评价路线", text(comment, R.id.txt_title_name));

        Activity album = open(clickStarts(detail, info.findViewById(R.id.img_route_album)));
        assertEquals("上传", text(album, R.id.txt_action_name));

        // The map overlay link sits in row 0 of the detail list, not in the info row.
        Activity map = open(clickStarts(detail, row((ListView) detail.findViewById(R.id.plv_detail), 0)
                .findViewById(R.id.txt_route_map_overlay)));
        // someone else's route: no button to add marks
        assertEquals(View.INVISIBLE, map.findViewById(R.id.img_map_add_lb).getVisibility());
    }

    @Test
    public void startingARouteKeepsItForTheRunAndCancellingClearsIt() throws Exception {
        RouteDetailActivity detail = openDetailFromList();

        // Starting a route asks for confirmation first. The dialog's positive button saves the
        // route as selected and starts the run screen.
        row((ListView) detail.findViewById(R.id.plv_detail), 1).findViewById(R.id.btn_start_route).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Route id 11 and version 5 come from the server's detail of the first route.
        assertEquals(11, RouteUtil.getSelectedRouteId());
        assertEquals(5, RouteUtil.getSelectedRouteVersion());
        Intent run = shadowOf(detail).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(11, run.getLongExtra("route_lib_id", 0));

        // Opening the same route again shows its start button as cancel, because the selected id
        // is still saved. Tapping it resets both id and version to 0 with no confirmation step.
        RouteDetailActivity again = openDetailFromList();
        Button cancel = (Button) row((ListView) again.findViewById(R.id.plv_detail), 1).findViewById(R.id.btn_start_route);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertEquals(0, RouteUtil.getSelectedRouteId());
        assertEquals(0, RouteUtil.getSelectedRouteVersion());
    }

    @Test
    public void routeLibraryOpensFromTheRunWithMyRoutesAndBackGoesToTheRunWithTheSelection() throws Exception {
        // Saves route 21 as selected and passes it in the intent, so the library can hand it back
        // to the run.
        RouteUtil.saveSelectedRouteId(21);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteUserLibActivity.class);
        intent.putExtra("route_lib_id", RouteUtil.getSelectedRouteId());
        RouteUserLibActivity activity = open(intent);

        final ListView mine = (ListView) activity.findViewById(R.id.plv_route);
        waitFor(() -> rows(mine) > 0);
        // In this screen the first route is row 0.
        assertEquals("学校操场", text(row(mine, 0), R.id.txt_route_name));

        // Back starts the run screen again and passes along the route id saved as selected.
        activity.onBackPressed();
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(21, run.getLongExtra("route_lib_id", 0));
    }
}
