/*
 * Stand-in for PhotoView (uk.co.senab.photoview.PhotoViewAttacher), a zoomable image view library
 * that is not served here: only the tap callback that the code uses.
 */
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    /** 单击图片时回调，x/y 为点击位置 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
