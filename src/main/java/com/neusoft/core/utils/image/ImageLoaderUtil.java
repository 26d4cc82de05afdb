/*
 * Wraps the Universal Image Loader singleton so screens can load a URL into a view with one of a
 * few fixed DisplayImageOptions presets. The getImageOption* builders each return a fresh options
 * object that sets the placeholder drawable, the caching flags, the displayer and the bitmap
 * config. The display* methods pick a preset, usually with one of the app's default drawables, and
 * hand the URL, the target and any listeners to ImageLoader.getInstance(). The library throws if
 * that singleton has not been initialised with a configuration, so initialisation must run before
 * any display call here.
 */
package com.neusoft.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.neusoft.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderUtil {

	// 返回常用默认的option
	public static DisplayImageOptions getImageOptionDefault() {
		// Resource id 0 means the loader shows no placeholder while loading, for an empty URI or
		// on failure. Because of the reset, the view stays blank until the bitmap arrives. RGB_565
		// takes 2 bytes per pixel instead of 4 for ARGB_8888 but has no alpha channel, so
		// transparent parts of an image come out opaque.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(0)
				.showImageOnFail(0)
				.cacheInMemory(true) // 载入内存缓存
				.cacheOnDisk(true) // 是否缓存都文件中sd卡内存卡上
				.imageScaleType(ImageScaleType.NONE) // 图片不缩放
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();
		return options;
	}
	
	public static DisplayImageOptions getImageOptionRounded(int defaultId,boolean onDisk,boolean inMemory,int roundMode ) {
	
		// One drawable covers loading, empty URI and failure. RoundedBitmapDisplayer takes
		// roundMode as the corner radius in pixels. Unlike the getImageOptionDefault presets, this
		// one does not reset the view before loading and leaves the scale type at the library
		// default.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheInMemory(inMemory) // 载入内存缓存
				.cacheOnDisk(onDisk) // 是否缓存都文件中sd卡内存卡上					
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(roundMode)) // 设置圆角,参数是圆角的大小，默认无圆角
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();
		return options;
	}

	public static DisplayImageOptions getImageOptionDefault(int def) {
		// Differs from the no-argument preset in two ways: it shows def as the placeholder and
		// error image, and it sets no scale type, so the library default scaling applies instead
		// of NONE.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(def)
				.showImageForEmptyUri(def)
				.showImageOnFail(def)
				.cacheInMemory(true) // 载入内存缓存
				.cacheOnDisk(true) // 是否缓存都文件中sd卡内存卡上					
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();
		return options;
	}
	
	public static DisplayImageOptions getImageOptionDefault(int def,int radius) {
		// Rounded-corner version of getImageOptionDefault(int). Unlike getImageOptionRounded,
		// caching is always on and the view is reset before each load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(def)
				.showImageForEmptyUri(def)
				.showImageOnFail(def)
				.cacheInMemory(true) // 载入内存缓存
				.cacheOnDisk(true) // 是否缓存都文件中sd卡内存卡上					
				.considerExifParams(true)
				
				.displayer(new RoundedBitmapDisplayer(radius)) // 默认圆角					
				.resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();
		return options;
	}

	public static DisplayImageOptions getImageOptionWithInSampleSize(
			int def,int inSampleSize) {
		//inSampleSize是缩小的比例，1=原图，2=1/2.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The caller's ratio goes into BitmapFactory.Options, which is handed to the loader as its
		// decoding options. Disk caching is off in this preset. The photo-pick methods below pass
		// 6.
		opt.inSampleSize = inSampleSize;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(def)
				.showImageForEmptyUri(def)
				.showImageOnFail(def)
				.cacheInMemory(true) // 载入内存缓存
				.cacheOnDisk(false) // 是否缓存都文件中sd卡内存卡上					
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.decodingOptions(opt)//通过在图片加载的时候对图片进行缩放处理，减少内存分配
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();

		return options;
	}
	

	public static DisplayImageOptions getImageOption(int defaultId,boolean onDisk,boolean inMemory) {
		// No displayer is set, so the library's default displayer is used. The view is not reset
		// before loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultId)
				.showImageForEmptyUri(defaultId)
				.showImageOnFail(defaultId)
				.cacheInMemory(inMemory) // 载入内存缓存
				.cacheOnDisk(onDisk) // 是否缓存都文件中sd卡内存卡上					
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // bitmap的像素位数
				.build();
		return options;
	}

	public static void displayHeadDefault(String url, String gender,
			ImageView imgHead) {
		// A radius of 200 rounds head images far more than the 5 used by the corner methods
		// further down. Both disk and memory caching are on.
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_user_head_default, true, true,200);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);  	
	}

	public static void displayHead(String url,
			ImageView imgHead,int def) {
		DisplayImageOptions imgOption = getImageOptionRounded(def, true, true,200);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	public static void displayImageDefault(String url, ImageView imgHead) {
		// Delegates to displayImage(String, ImageView, int) with the generic default drawable as
		// the placeholder.
		displayImage(url, imgHead, R.drawable.icon_image_default);
	}

	public static void displayImage(String url, ImageView img) {
		// Uses the zero-placeholder preset, so nothing shows in the view until loading succeeds.
		ImageLoader.getInstance().displayImage(url, img, getImageOptionDefault());
	}

	public static void displayImageThumd(String url, ImageViewAware imgHead) {
		// Takes an ImageViewAware rather than an ImageView. That lets callers wrap the view
		// themselves, for example to control how it is held.
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	
	public static void displayImageProgress(String url, ImageView imgHead,ImageLoadingListener listener,ImageLoadingProgressListener listener_progress) {
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		// The loading listener gets start, finish and failure callbacks. The progress listener
		// gets download byte counts, which the library reports only because these options cache on
		// disk.
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption,listener,listener_progress);
	}
	
  public static void displayCornerImageProgress(String url, ImageView imgHead,ImageLoadingListener listener,ImageLoadingProgressListener listener_progress) {
		// Same radius-5 rounded preset as the two-argument overload below, with the caller's
		// listeners passed through.
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_image_default, true, true, 5);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption,listener,listener_progress);
	}

  public static void displayCornerImageProgress(String url, ImageView imgHead) {
		DisplayImageOptions imgOption = getImageOptionRounded(R.drawable.icon_image_default, true, true, 5);
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption);
	}
	public static void displayImage(String url, ImageView img, int def) {
		DisplayImageOptions imgOption = getImageOptionDefault(def);
		// The preset is rebuilt on every call. The placeholder def also serves as the empty-URI
		// and failure image.
		ImageLoader.getInstance().displayImage(url, img, imgOption);
	}

	public static void displayImageCorner(String url, ImageView img, int def,int radius) {
		// radius goes to RoundedBitmapDisplayer in pixels, together with the def placeholder.
		DisplayImageOptions imgOption = getImageOptionDefault(def,radius);
		ImageLoader.getInstance().displayImage(url, img, imgOption);
	}
	
	public static void displayImageListener(String url, ImageView imgHead,ImageLoadingListener listener) {
		DisplayImageOptions imgOption = getImageOptionDefault(R.drawable.icon_image_default);
		// Only a loading listener is passed; there is no progress callback.
		ImageLoader.getInstance().displayImage(url, imgHead, imgOption,listener);
	}
	
	/**
	 * 加载选择照片的图组界面
	 * @param url
	 * @param imgAware  显示Bitmap的目标
	 * @param listener
	 */
	public static void displayImagePhtoPick(String url, ImageAware imgAware,ImageLoadingListener listener){
		// Uses the sample-size preset with ratio 6 and memory-only caching. This suits many
		// thumbnails shown at once in the picker grid.
		DisplayImageOptions imgOption = getImageOptionWithInSampleSize(R.drawable.icon_image_default,6);
		ImageLoader.getInstance().displayImage(url, imgAware, imgOption,listener);
		
	}
	
	/**
	 * 加载选择照片 (check)selection View的图片
	 * @param url
	 * @param imgAware  显示Bitmap的目标
	 * @param imgSize 指定目标图片尺寸,减少内存分配
	 * @param listener
	 */
	public static void displayImagePhotoPick(String url,
			ImageAware imgAware,ImageSize imgSize,ImageLoadingListener listener) {
		
		DisplayImageOptions imgOption = getImageOptionWithInSampleSize(R.drawable.icon_image_default,6);
		// imgSize is passed as the target size that the loader decodes toward. The progress
		// listener is null, so there are no progress callbacks.
		ImageLoader.getInstance().displayImage(url, imgAware, imgOption, imgSize,listener,null);
		
	}
	
}
