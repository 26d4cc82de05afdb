package com.neusoft.core.utils.route;

import com.neusoft.core.entity.json.route.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The route type text the route rows, the detail and the edit screen show for a tag. */
@RunWith(RobolectricTestRunner.class)
public class RouteUtilTest {

    @Test
    public void routeTypeTextCountsTagsFromOneAndIsEmptyOutsideTheList() {
        assertEquals("公园", RouteUtil.getRouteType(1));
        assertEquals("其他", RouteUtil.getRouteType(Route.ROUTE_TYPE_DESC.length));
        assertEquals("", RouteUtil.getRouteType(0));
        assertEquals("", RouteUtil.getRouteType(Route.ROUTE_TYPE_DESC.length + 1));
    }
}
