/*
 * Map screen for one route library entry, whose id and version are read from the host activity's
 * intent. Markers loaded from the server are added by updateLibMaker as fixed, while markers the
 * user draws come through onDrawRouteMarker, can be dragged and set isEdit. On back, an owned and
 * edited route has its markers ordered along the line and sent as JSON by uploadRouteM. restView
 * reads isMyRoute and isRouteSelect, so setMyRoute and setRouteSelect take effect when called
 * before initData or before a later restView call.
 */
package com.neusoft.core.ui.fragment.route;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.core.db.dao.RunLocation;
import com.neusoft.core.entity.json.route.RouteLibMark;
import com.neusoft.core.entity.route.RouteMarkEntity;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.request.route.RouteLibMarkRequest;
import com.neusoft.core.ui.fragment.run.RunMapViewRouteFragment;
import com.neusoft.core.ui.view.route.RouteMarkerView;
import com.neusoft.core.utils.run.GpsTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RouteMapViewDetailFragment extends RunMapViewRouteFragment {
    private boolean isRouteSelect,isMyRoute;
    /**
     * Opaque ARGB color handed out by getRouteLibLineColor.
     */
    protected int lineColor = 0xFFFB8A40;
    /**
     * Set only when the user draws a marker; it gates the upload in onBackClick.
     */
    private boolean isEdit = false;

    public void setRouteSelect(boolean isRouteSelect) {
        this.isRouteSelect = isRouteSelect;
    }

    public void setMyRoute(boolean isMyRoute){
        this.isMyRoute = isMyRoute;
    }

    protected int getRouteLibLineColor() {
        return lineColor;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Same extra keys that RouteAllFragment.onItemClick puts; both default to 0 when missing.
        routeLibId = getActivity().getIntent().getLongExtra("route_lib_id", 0);
        version = getActivity().getIntent().getIntExtra("route_lib_version", 0);
        mapView.onCreate(savedInstanceState);
        markerHight = BitmapFactory.decodeResource(getResources(), R.drawable.icon_route_bubble).getHeight();
        initMap();
        restView();
    }

    public void restView(){
        runStart();
        relMenu.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        imgPerosn.setVisibility(View.INVISIBLE);
        imgRoute.setVisibility(View.INVISIBLE);
        // The marker button shows only for the user's own route, and route selection mode hides it
        // regardless of ownership.
        if(isMyRoute){
            imgMarker.setVisibility(View.VISIBLE);
        }else{
            imgMarker.setVisibility(View.INVISIBLE);
        }
        imgRouteShow.setVisibility(View.INVISIBLE);
        if(isRouteSelect){
            imgMarker.setVisibility(View.INVISIBLE);
        }
    }
    public void onBackClick() {
        getActivity().finish();
        // Upload happens only for an owned route where at least one marker was drawn here.
        if(isMyRoute&&isEdit){
            uploadRouteM();
        }
    }

    /**
     * Each marker's index is the position, in the line's point list, of the point nearest to it;
     * e.g. with points A, B, C and a marker nearest C, the index is 2. Markers are then sorted by
     * that index so they upload in order along the route.
     */
    public void uploadRouteM() {
        // order the markers by their nearest point along the route line
        for (RouteMarkEntity rme : routeMList) {
            int index = 0;
            for (LatLng ll : routeMLine.getLine().getPoints()) {
                if (ll.equals(routeMLine.getLine().getNearestLatLng(rme.getMarker().getPosition()))) {
                    rme.setIndex(index);
                    break;
                }
                index++;
            }
        }

        Collections.sort(routeMList, new Comparator<RouteMarkEntity>() {
            @Override
            public int compare(RouteMarkEntity o1, RouteMarkEntity o2) {
                return o1.getIndex().compareTo(o2.getIndex());
            }
        });

        List<RouteLibMarkRequest> markers = new ArrayList<RouteLibMarkRequest>();
        for (RouteMarkEntity rme : routeMList) {
            RouteLibMarkRequest libR = new RouteLibMarkRequest();
            // Type 2, which updateLibMaker treats as needing no conversion, since these positions
            // come straight from the map markers.
            libR.setCoordinatesType(2);
            libR.setLat(rme.getMarker().getPosition().latitude);
            libR.setLon(rme.getMarker().getPosition().longitude);
            // Marker view types start at 0 and server mark types at 1: view type 0 is sent as 1,
            // and updateLibMaker subtracts 1 on load.
            libR.setMarkType(rme.getRouteMarker().getType() + 1);
            libR.setMarkName(rme.getRouteMarker().getMarkerName());
            markers.add(libR);
        }

        // Sent with no listener, so the result of the update is not handled here.
        HttpRouteApi.getInstance(mContext).updateRouteLibMarks(routeLibId, new Gson().toJson(markers), false, null);
    }

    public void registeLister(Activity activity) {

    }
    @Override
    public void mapLoaded() {
        initRouteLine();
    }

    @Override
    protected void moveMapCenter() {
        showRoute();
    }

    public void updateLibMaker(List<RouteLibMark> list) {
        for (RouteLibMark rm : list) {
            RouteMarkEntity re = new RouteMarkEntity();
            // Converts the server's 1-based mark type back to the view's 0-based type.
            RouteMarkerView routeMarker = new RouteMarkerView(getActivity(), rm.getMarkType() - 1);
            LatLng mP;
            // coordinates type 1 is WGS84 and needs converting for the map
            if (rm.getCoordinatesType() == 1) {
                mP = GpsTransform.transformFromWGSToGCJ(new LatLng(rm.getLat(), rm.getLon()));
            } else {
                mP = new LatLng(rm.getLat(), rm.getLon());
            }
            // Server markers cannot be edited or dragged, unlike markers drawn in
            // onDrawRouteMarker.
            routeMarker.setCanEdit(false);
            routeMarker.closeRouteMarkerClose(true);
            re.setRouteMarker(routeMarker);
            // Anchor (0.5, 1) puts the bubble's bottom center on the point.
            re.setMarker(aMap.addMarker(new MarkerOptions()
                    .period(1)
                    .anchor(0.5f, 1)
                    .position(mP)
                    .snippet(routeMarker.getMarkerName())
                    .icon(BitmapDescriptorFactory.fromView(routeMarker))
                    .draggable(false)));
            routeMList.add(re);
        }
    }

    @Override
    protected void onDrawRouteMarker(int type, LatLng point) {
        // Any drawn marker marks the route as edited, which enables the upload on back.
        isEdit = true;
        RouteMarkEntity re = new RouteMarkEntity();
        RouteMarkerView routeMarker = new RouteMarkerView(getActivity(), type);
        routeMarker.setCanEdit(canEdit);
        re.setRouteMarker(routeMarker);
        re.setMarker(aMap.addMarker(new MarkerOptions()
                .period(1)
                .anchor(0.5f, 1)
                .position(point)
                .snippet(routeMarker.getMarkerName())
                .icon(BitmapDescriptorFactory.fromView(routeMarker))
                .draggable(true)));

        routeMList.add(re);
    }

    @Override
    protected void drawStartEnd(List<RunLocation> runL) {

        // Start goes on the first location and end on the last; a single location gets both at one
        // point, an empty list gets none.
        if (runL.size() != 0) {
            aMap.addMarker(new MarkerOptions()
                    .period(100)
                    .anchor(0.5f, 1)
                    .position(new LatLng(runL.get(0).getLatitude(), runL.get(0).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_position_start))
                    .draggable(false));

            aMap.addMarker(new MarkerOptions()
                    .period(100)
                    .anchor(0.5f, 1)
                    .position(new LatLng(runL.get(runL.size() - 1).getLatitude(), runL.get(runL.size() - 1).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_run_position_end))
                    .draggable(false));

        }
    }
}
