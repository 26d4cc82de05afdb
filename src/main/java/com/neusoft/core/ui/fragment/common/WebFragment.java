/*
 * Hosts a WebView that opens the URL given in its arguments and exposes native app actions to the
 * page under the JavaScript name WeRun. Through that bridge the page can share, scan a QR code,
 * open albums, chat and user pages, ask for the device location, and report identity verification.
 * The chrome client drives the progress bar, routes file-input requests to the photo picker and
 * grants geolocation only to the start page's host. The view client keeps same-host links in the
 * view and hands other http links to an external browser. isIndex records whether the start page
 * is showing, and the back handlers and onActivityResult read or reset that state and the pending
 * upload callback.
 */
package com.neusoft.core.ui.fragment.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.service.LocationService;
import com.neusoft.core.ui.activity.common.chat.ChatActivity;
import com.neusoft.core.ui.activity.common.photo.PhotoPickActivity;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.ui.activity.qrcode.MipcaActivityCapture;
import com.neusoft.core.ui.activity.rungroup.detail.PhotoWallDetailActivity;
import com.neusoft.core.ui.activity.user.GzoneActivity;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.ShareWebpageUtil;
import com.neusoft.core.utils.user.UserUtil;

import java.io.File;

public class WebFragment extends BaseFragment {
	public static final String INTENT_URL = "url";
    
    private String mUrl;
    private WebView mWeb;
	/**
	 * Request code for the photo picker that answers a page's file input.
	 */
	private static final int REQUEST_UPLOAD_FILE_CODE = 12343;
	/**
	 * Pending file-input callback from the page. It is set when the picker opens and nulled once a
	 * value has been returned.
	 */
	private ValueCallback<Uri> mUploadFile;
	/**
	 * Request code for the QR scanner. The scanner's result_url is loaded into the page.
	 */
	public static final int RESULT_SCAN_QRCOED = 10;
	/**
	 * Page-load progress, 0 to 100. Both bars are hidden when loading reaches 100.
	 */
	ProgressBar pb;
	ProgressBar loading;
    /**
     * 是否主页
     **/
    private boolean isIndex;
    
	public static WebFragment newInstance(String url) {
		WebFragment fragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_URL, url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_web);
	}

	@Override
	protected void initView() {
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);
		loading = (ProgressBar)findViewById(R.id.pro_loading);
		mWeb = (WebView) findViewById(R.id.webv_event_result);
		mWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is stored under the app's private "database" directory.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        // Every public method of WebAppInterface that carries @JavascriptInterface becomes
        // callable from the page as WeRun.<method>.
        mWeb.addJavascriptInterface(new WebAppInterface(), "WeRun");

	}

	@Override
	protected void initData(Bundle savedInstance) {
		// Uses mWeb from initView. Without a URL, no clients are set and nothing loads.
		mUrl = getArguments().getString(INTENT_URL);
		if (mUrl != null){
			mWeb.setWebChromeClient(new ChrViewClient());
			mWeb.setWebViewClient(new WViewClient());
			mWeb.loadUrl(mUrl);
			isIndex = true;
		}
	}

    /**
     * For the back key, goes back in the page history if possible, otherwise finishes the
     * activity. It returns true only for the back key, meaning that key was consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	boolean flag = false;
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWeb.canGoBack()) {
				mWeb.goBack();
			} else {
				getActivity().finish();
				try{
					mWeb.goBack();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    		flag = true;
    	}
    	return flag;
    }
    
	public void onBackPressed() {
		// From the start page, or with no history, back closes the screen. From any inner page it
		// reloads the start URL and clears history, so the next back closes.
		if (!mWeb.canGoBack() || isIndex){
			getActivity().finish();
		} else {
			mWeb.loadUrl(mUrl);
			mWeb.clearHistory();
			isIndex = true;
		}
	}
    
    /**
     * JavaScript calls land on a WebView thread, not the UI thread. For that reason, the UI work
     * in urlShare2Third and getLocation is posted with runOnUiThread.
     */
    public class WebAppInterface {
    	
    	@JavascriptInterface
		public void urlShare2Third(final String title,final String content,final String headerUrl,final String url) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareWebpageUtil.showDialogToShareWeb(getActivity() , url, title, content, headerUrl);
				}
			});
		}

		@JavascriptInterface
		public void scanQRCode(final String callback) {
			// The callback name travels to the scanner as an extra. Because it is started from the
			// activity, the result reaches the activity's onActivityResult first.
			Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
			intent.putExtra("intent_scan_qrcode", callback);
			getActivity().startActivityForResult(intent, RESULT_SCAN_QRCOED);
		}
		// 相册
		@JavascriptInterface
		public void pathToAlbum(int actId, String actName, int ownerId, long activityStartTime) {
			Bundle bundle = new Bundle();
			// The int activity id and owner are widened to long. endDate 0 and actType 1 are fixed
			// for every page call, and ownerId is not passed on.
			bundle.putLong("id", actId);
			bundle.putString("name", actName);
			bundle.putLong("startDate", activityStartTime);
			bundle.putLong("endDate", 0);
			bundle.putInt("actType", 1);
			startActivity(getActivity(), PhotoWallDetailActivity.class, bundle);
		}
		// 聊天
		@JavascriptInterface
		public void pathToChatRoom(int groupId, String groupName) {
			Bundle b = new Bundle();
			b.putLong("resId", groupId);
			b.putString("name", groupName);
			b.putInt("type", 1);
			startActivity(getActivity(), ChatActivity.class, b);
		}
		// 个人主页
		@JavascriptInterface
		public void pathToPersonalSpace(long userId) {
			 Intent tIntent = new Intent(getActivity(), GzoneActivity.class);
	            tIntent.putExtra("user_id", userId);
	            startActivity(tIntent);
		}
		// 请求定位
		@JavascriptInterface
		public void getLocation(final String callback) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LocationService.getInstance(getActivity()).requestLocation(false, new LocationService.ILocationListener() {
						@Override
						public void onLocationChanged(AMapLocation aMapLocation) {
							// Reports back through the page's callback as one string. A fix at
							// 31.2, 121.5 calls callback('0,31.2,121.5'), and no fix calls
							// callback('1,0.0,0.0').
							double latitude = 0;
							double longitude = 0;
							int code = 1;
							if (aMapLocation != null) {
								// 获得该坐标的经纬度地址
								latitude = aMapLocation.getLatitude();
								longitude = aMapLocation.getLongitude();
								code = 0;
							}
							String url = "javascript:" + callback + "('" + code + "," + latitude + "," + longitude +"')";
							mWeb.loadUrl(url);
						}
						
					});
				}
			});
		}

		// 用户实名认证
		@JavascriptInterface
		public void verifyUser(final String status) {
			// Any status other than "0", including an empty one, shows the failure toast. On
			// success the verified flag is stored, and the user goes home if logged in (non-zero
			// id) or to login otherwise.
			if (status.equals("0")){
				AppContext.getPreAppUtils().put("ecnu_has_verify", 1);
				if (0L !=UserUtil.getUserId()) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), HomeTabActivity.class);
						startActivity(intent);
					}else{
						startActivity(getActivity(), LoginWayActivity.class);
					}
				getActivity().finish();
			}else{
				showToast("身份验证失败");
			}
		}
    }
    
    private class ChrViewClient extends WebChromeClient {
    	@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
			openFileChooser(uploadFile);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType){
			openFileChooser(uploadFile);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadFile){
			 WebFragment.this.mUploadFile = uploadFile;
			 Bundle bundle = new Bundle();
			 bundle.putBoolean("photo_crop", false);
			 bundle.putInt("photo_max", 1);
			 bundle.putBoolean("intent_camera_enable", false);
			 Intent intent = new Intent(getActivity(), PhotoPickActivity.class);
			 intent.putExtras(bundle);
			 startActivityForResult(intent, REQUEST_UPLOAD_FILE_CODE);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
		       // Pages may come without a scheme, which the web view loads as http.
		       String host = Uri.parse(mUrl.startsWith("http") ? mUrl : "http://" + mUrl).getHost();
		       callback.invoke(origin, host != null && host.equals(Uri.parse(origin).getHost()), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
    }
    
    private class WViewClient extends WebViewClient{
    	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returns true on every path, so the WebView never loads a URL by itself. Same-host
			// and non-http URLs load here and mark the start page as left.
			if (url != null){
				// Another site opens in the browser, away from the WeRun interface of this page.
				String host = Uri.parse(url).getHost();
				if (url.startsWith("http") && host != null
						&& !host.equals(Uri.parse(mUrl.startsWith("http") ? mUrl : "http://" + mUrl).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				isIndex = false;
				view.loadUrl(url);
			}
			return true;
		}
    	
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A picker result with data returns a file Uri for the chosen path. The callback is nulled
    	// so each request is answered only once.
    	if (requestCode == REQUEST_UPLOAD_FILE_CODE&&data != null){
    		if(mUploadFile==null){
    			return;
    		}
    		String imageUrl = data.getStringExtra("photo_result");
    		File file = new File(imageUrl);
    		Uri result = Uri.fromFile(file);
    		mUploadFile.onReceiveValue(result);
    		mUploadFile = null;
    		
    	} else if (requestCode == REQUEST_UPLOAD_FILE_CODE && mUploadFile != null) {
    		// Without data, null is returned to the page's upload request, which cancels it.
    		mUploadFile.onReceiveValue(null);
    		mUploadFile = null;
    	} else if (requestCode == RESULT_SCAN_QRCOED && null != data) {
            String url = data.getStringExtra("result_url");
            mWeb.loadUrl(url);
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
