/*
 * Turns a stored run route into two line bitmaps off the UI thread. drawRouteLine starts a thread
 * whose run loads the route bytes locally or over HTTP, parses them into LatLng points and caches
 * them in mData. calBound then finds the bounding box, splits the track into segments and fixes a
 * scale, and calPoint projects the points to pixels. drawRoute smooths them into mPath, and
 * drawBitmap paints it into white and grey bitmaps and notifies the handler.
 */
package com.neusoft.core.ui.view.run;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.db.dao.RouteInfo;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.service.async.SyncHttpRequest;
import com.neusoft.core.utils.run.RunDataExUtil;
import com.neusoft.library.util.LogUtil;
import com.neusoft.library.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteLineViewEx implements Runnable {

	private final Paint mGesturePaint = new Paint();
	private final Path mPath = new Path();
	private float mX, mY;
	private String routeId;
	/**
	 * Type 0 tries the local database first and falls back to the network; any other value goes
	 * straight to the network.
	 */
	private int type = 1;// 0,本地缓存，1，网络获取
	List<List<Point>> dataList = new ArrayList<List<Point>>();
	List<List<LatLng>> latLngList = new ArrayList<List<LatLng>>();
	private int vWidth;
	private int vHeight;
	private boolean isNewVersion;
	/**
	 * Projection origin: after calBound this is the north-west corner, highest latitude and lowest
	 * longitude.
	 */
	private LatLng ltLatlng = new LatLng(0, 0);

	public boolean isNewVersion() {
		return isNewVersion;
	}

	public void setNewVersion(boolean isNewVersion) {
		this.isNewVersion = isNewVersion;
	}

	Bitmap whiteLine;

	Bitmap greyLine;

	private Handler mHandler;

	public RouteLineViewEx(Context context, Handler mHandler) {
		super();
		mGesturePaint.setAntiAlias(true);
		mGesturePaint.setStyle(Paint.Style.STROKE);
		mGesturePaint.setStrokeWidth(15);
		mGesturePaint.setColor(Color.WHITE);
		vWidth = ScreenUtil.dp2px(context, 300);
		vHeight = ScreenUtil.dp2px(context, 150);
		this.mHandler = mHandler;
		// The bitmaps are 300×150 dp plus 40 px, leaving a 20 px margin on every side.
		with = vWidth + 40;
		height = vHeight + 40;
	}

	/**
	 * A different routeId drops the cached points so run reloads them; the same id redraws from
	 * the cache, and a null id starts no thread.
	 */
	public void drawRouteLine(String routeId, int type) {
		this.type = type;
		if (routeId != null && !routeId.equals(this.routeId))
			mData = null;
		this.routeId = routeId;
		if (routeId != null)
			new Thread(this).start();
	}

	public void setPaintColor(int color) {
		mGesturePaint.setColor(color);
	}

	public Bitmap getWhiteLine() {
		return whiteLine;
	}

	public Bitmap getGreyLine() {
		return greyLine;
	}

	public void drawBitmap() {
		whiteLine = Bitmap.createBitmap(with, height,
				Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(whiteLine);
		c.drawPath(mPath, mGesturePaint);
		// Message 10 is sent once the white bitmap is ready and before the grey one is drawn, and
		// the paint stays grey after this call.
		mHandler.sendEmptyMessage(10);
		greyLine = Bitmap.createBitmap(with, height,
				Bitmap.Config.ARGB_4444);
		mGesturePaint.setColor(Color.GRAY);
		Canvas c1 = new Canvas(greyLine);
		c1.drawPath(mPath, mGesturePaint);
	}

	private void drawStart(Point point) {
		float x = point.x;
		float y = point.y;
		mX = x;
		mY = y;
		mPath.moveTo(x, y);
	}

	/**
	 * Moves under 3 px on both axes are skipped; otherwise a quadratic curve uses the previous
	 * point as control point and ends at the midpoint, e.g. previous (0,0), new (10,4) gives
	 * quadTo(0,0,5,2).
	 */
	private void movePoint(Point point) {
		float x = point.x;
		float y = point.y;
		final float previousX = mX;
		final float previousY = mY;
		final float dx = Math.abs(x - previousX);
		final float dy = Math.abs(y - previousY);
		if (dx >= 3 || dy >= 3) {
			// Set control point in the middle'
			final float cX = (x + previousX) / 2;
			final float cY = (y + previousY) / 2;
			mPath.quadTo(previousX, previousY, cX, cY);

			// next midPoint (virtual) will become current previous
			mX = x;
			mY = y;
		}
	}

	/**
	 * Segments with a single point are skipped; each other segment starts a new subpath, and its
	 * first point is removed from dataList as it is used.
	 */
	private void drawRoute() {
		if (dataList == null || dataList.size() == 0)
			return;
		for (int i = 0; i < dataList.size(); i++) {
			List<Point> list = dataList.get(i);
			if (list.size() > 1) {
				Point pointStart = list.get(0);
				drawStart(pointStart);
				list.remove(0);
				for (Point point : list) {
					movePoint(point);
				}
			}
		}
		drawBitmap();
	}

	final int with;
	final int height;
	double blw;
	double blh;
	int widthDiv = 0;

	private void calBound(List<LatLng> data) {
		// The start values are beyond any real coordinate, so the first point replaces them: ltX
		// tracks the maximum latitude, rBX the minimum, ltY the minimum longitude and rBY the
		// maximum.
		double ltX = -180 * 10000;
		double ltY = 180 * 10000;
		double rBX = 180 * 10000;
		double rBY = -180 * 10000;
		vWidth = with - 40;
		vHeight = this.height - 40;
		latLngList.clear();
		latLngList.add(new ArrayList<LatLng>());
		// The loop starts at index 1, so the first point is kept out of both the bounds and the
		// segments.
		for (int i = 1; i < data.size(); i++) {
			LatLng latLng = data.get(i);
			if (ltX > latLng.latitude)
				;
			else
				ltX = latLng.latitude;
			if (rBX < latLng.latitude)
				;
			else
				rBX = latLng.latitude;
			if (ltY < latLng.longitude)
				;
			else
				ltY = latLng.longitude;
			if (rBY > latLng.longitude)
				;
			else
				rBY = latLng.longitude;
			LatLng last = data.get(i - 1);
			// A point equal to its predecessor starts a new segment, and the following point is
			// skipped by the extra i++.
			if (latLng.equals(last)) {
				latLngList.add(new ArrayList<LatLng>());
				i++;
			} else {
				latLngList.get(latLngList.size() - 1).add(latLng);
			}
		}
		ltLatlng = new LatLng(ltX, ltY);
		// Width is the metric distance along the top edge and height the distance down the east
		// edge, both from AMapUtils in metres.
		double width = AMapUtils.calculateLineDistance(new LatLng(ltX, ltY),
				new LatLng(ltX, rBY));
		double height = AMapUtils.calculateLineDistance(new LatLng(ltX, rBY),
				new LatLng(rBX, rBY));
		LogUtil.e("--height->(" + width + "," + height + ")");
		int hX = 0;
		int wX = 0;
		// Routes more than twice as wide as tall fit the width, the rest fit the height, e.g. a
		// 600×300 px area and a 3000×1000 m box give 600×200 px, while a 1000×1000 m box gives
		// 300×300 px.
		if (width / height > 2) {
			hX = (int) (vWidth * height / width);
			wX = vWidth;
		} else {
			hX = vHeight;
			wX = (int) (vHeight * width / height);
		}
		// The horizontal offset centres the fitted width and adds the 20 px margin, e.g. (600 −
		// 300)/2 + 20 = 170.
		widthDiv = (vWidth - wX) / 2 + 20;

		vWidth = wX + 40;
		vHeight = hX + 40;

		LogUtil.e("-movePoint-->" + vWidth + "--->" + vHeight);

		// Pixels per metre on each axis, used by calPoint.
		blw = wX * 1.0 / width;
		blh = hX * 1.0 / height;
	}

	/**
	 * Each point maps to x = metres east of the origin × blw + widthDiv and y = metres south of
	 * the origin × blh + 20; segments with more than 100 points keep only indices 0, 4, 8 and so
	 * on, so 101 points become 26.
	 */
	private void calPoint(List<LatLng> data) {
		if (data == null)
			return;
		calBound(data);
		dataList.clear();
		mPath.reset();

		for (List<LatLng> listI : latLngList) {
			if (listI.size() > 1) {
				dataList.add(new ArrayList<Point>());
				if (listI.size() > 100) {
					for (int i = 0; i < listI.size(); i++) {
						if (i % 4 == 0) {
							LatLng latLng = listI.get(i);
							Point p = new Point();
							p.x = (int) (AMapUtils
									.calculateLineDistance(
											new LatLng(ltLatlng.latitude,
													latLng.longitude),
													ltLatlng) * blw + widthDiv);

							p.y = (int) ((AMapUtils.calculateLineDistance(
									new LatLng(latLng.latitude,
											ltLatlng.longitude), ltLatlng)) * blh + 20.0);

							dataList.get(dataList.size() - 1).add(p);
						}
					}
				}else{
					for (int i = 0; i < listI.size(); i++) {
						LatLng latLng = listI.get(i);
						Point p = new Point();
						p.x = (int) (AMapUtils
								.calculateLineDistance(new LatLng(
										ltLatlng.latitude, latLng.longitude),
										ltLatlng) * blw + widthDiv);
						p.y = (int) ((AMapUtils.calculateLineDistance(new LatLng(
								latLng.latitude, ltLatlng.longitude), ltLatlng)) * blh + 20.0);
						dataList.get(dataList.size() - 1).add(p);
					}
				}
			}
		}
		drawRoute();
	}

	/**
	 * When loading yields no bytes, run returns without drawing and without notifying the handler;
	 * isNewVersion picks which parser reads the bytes.
	 */
	@Override
	public void run() {
		// Loaded data is cached in mData, so later runs for the same route skip loading.
		if (mData == null) {
			byte[] result = null;
			if (type == 0) {
				result = getResultFromLocal();
				if (result == null)
					result = getResultFromNet();
			} else
				result = getResultFromNet();

			if (result == null) {
				return;
			}
			if (isNewVersion()) {
				mData = RunUtil.parseLatLng(result);
			} else
				mData = RunDataExUtil.getRouteLatLng(result);
		}
		calPoint(mData);
	}

	List<LatLng> mData;

	/**
	 * Any request failure is printed and gives null, which the caller treats as no data.
	 */
	private byte[] getResultFromNet() {
		byte[] result = null;
		try {
			String url = URLConst.UrlRun.GETROUTECONTENT_URL + "&userId="
					+ AppContext.getInstance().getUserId_2() + "&routeId="
					+ routeId;
			result = SyncHttpRequest.get(url).bytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * routeId must parse as a long; a NumberFormatException gives null, and run then falls back to
	 * the network.
	 */
	private byte[] getResultFromLocal() {
		RouteInfo rinfo = null;
		byte[] result = null;
		try {
			rinfo = AppContext.getDaoSession().getRouteInfoDao()
					.queryRouteByRouteId(Long.parseLong(routeId));
			result = rinfo.getRouteLatlng();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

}
