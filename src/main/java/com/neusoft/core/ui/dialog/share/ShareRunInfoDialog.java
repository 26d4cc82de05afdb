/*
 * Builds a full-width share sheet pinned to the bottom of the screen for a run record. Four
 * buttons share a web link with title and content to WeChat friends, WeChat moments, QQ and Weibo,
 * and a fifth posts the run to the track feed through a server call. The link carries the app id,
 * the current user id, the route id, the type and a channel number for the target. Title, content,
 * route id and type are saved in onSaveInstanceState and read back in onCreate, so a dialog
 * recreated through the empty constructor keeps them.
 */
package com.neusoft.core.ui.dialog.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.URLConst;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.web.WebUrlCache;
import com.neusoft.core.http.ex.HttpTrackApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.utils.ShareUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.ui.loading.LoadDataDialog;
import com.neusoft.library.ui.widget.NeuButton;
import com.neusoft.library.ui.widget.NeuImageView;
import com.neusoft.library.util.ScreenUtil;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * 跑步记录分享框: 以网页链接分享到微信好友、朋友圈、QQ、微博, 或分享到动态.
 * 子类 (如直播分享) 改写各按钮的处理.
 */
public class ShareRunInfoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set by the full constructor. A dialog rebuilt through the empty constructor takes it from
     * the Activity in onAttach.
     */
    protected Context mContext;
    /** 所在的 Activity, 分享 SDK 需要 */
    protected Activity activity;

    /** 标题, 默认隐藏 */
    protected TextView title;
    /** 分享按钮所在的区域 */
    protected LinearLayout linearShare;
    protected NeuButton wechatFriendsBtn;
    protected NeuButton wechatCircleBtn;
    protected NeuButton qqBtn;
    protected NeuButton sinaBtn;
    /** 分享到动态 */
    protected NeuButton trackBtn;
    protected NeuImageView shutdownImg;

    protected View mView;

    /**
     * The share text and the link are built from these four values, which are saved and restored
     * across recreation.
     */
    private String shareTitle;
    private String shareContent;
    private long routeId;
    private int type;

    private LoadDataDialog mLoadingDialog;

    /**
     * The framework needs this constructor to recreate the fragment; the fields then come back
     * from saved state in onCreate.
     */
    public ShareRunInfoDialog() {
    }

    /**
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param slogan       口号 (调用方已把它写进标题)
     * @param routeId      跑步记录 id
     * @param type         分享类型, 随链接发给分享页
     */
    public ShareRunInfoDialog(Context context, String shareTitle, String shareContent, String slogan,
                              long routeId, int type) {
        this.mContext = context;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.routeId = routeId;
        this.type = type;
    }

    /**
     * 显示分享框; 已有一个时先移除.
     */
    public void show(FragmentManager manager, ShareRunInfoDialog dialog) {
        // Pending transactions run first, so a dialog shown just before is found by its tag.
        manager.executePendingTransactions();
        ShareRunInfoDialog oldDialog = (ShareRunInfoDialog) manager
                .findFragmentByTag(ShareRunInfoDialog.class.getName());
        if (oldDialog != null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(oldDialog).commit();
        }
        // The style is set before show so it applies when the dialog is created. The tag is always
        // this class's name, even for subclasses, so a new share dialog of this kind replaces any
        // earlier one.
        dialog.setStyle(STYLE_NO_FRAME, R.style.dialog);
        dialog.show(manager, ShareRunInfoDialog.class.getName());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // A context passed to the constructor is kept; only a rebuilt dialog falls back to the
        // Activity.
        if (mContext == null) {
            mContext = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is null on first creation, when the constructor has already set the
        // fields.
        if (savedInstanceState != null) {
            shareTitle = savedInstanceState.getString("share_run_title");
            shareContent = savedInstanceState.getString("share_run_content");
            routeId = savedInstanceState.getLong("share_run_route_id");
            type = savedInstanceState.getInt("share_run_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("share_run_title", shareTitle);
        outState.putString("share_run_content", shareContent);
        outState.putLong("share_run_route_id", routeId);
        outState.putInt("share_run_type", type);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, so the window is
        // resized only when a dialog exists.
        if (getDialog() != null) {
            // 满屏宽, 贴在底部
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The height is left as the window already has it; only the width and the gravity
            // change.
            params.width = ScreenUtil.getScreenWidth(getActivity());
            params.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialogfragment_share_run_info, container, false);
        // initView reads mView, so the view must be inflated and stored before initView runs.
        initView();
        return mView;
    }

    /**
     * Looks up every button and routes its click to onClick. A subclass that overrides this and
     * still relies on onClick has to keep these listeners set.
     */
    protected void initView() {
        title = (TextView) mView.findViewById(R.id.txt_share_title);
        linearShare = (LinearLayout) mView.findViewById(R.id.lin_share_buttons);
        wechatFriendsBtn = (NeuButton) mView.findViewById(R.id.wechat_friends_btn);
        wechatCircleBtn = (NeuButton) mView.findViewById(R.id.wechat_circle_btn);
        qqBtn = (NeuButton) mView.findViewById(R.id.qq_btn);
        sinaBtn = (NeuButton) mView.findViewById(R.id.sina_btn);
        trackBtn = (NeuButton) mView.findViewById(R.id.track_btn);
        shutdownImg = (NeuImageView) mView.findViewById(R.id.shutdown);
        wechatFriendsBtn.setOnClickListener(this);
        wechatCircleBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        trackBtn.setOnClickListener(this);
        shutdownImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wechat_friends_btn) {
            onWeChatFriendsClick();
        } else if (id == R.id.wechat_circle_btn) {
            onWeChatCircleClick();
        } else if (id == R.id.qq_btn) {
            onQQClick();
        } else if (id == R.id.sina_btn) {
            onSinaClick();
        } else if (id == R.id.track_btn) {
            onTrackClick();
        } else if (id == R.id.shutdown) {
            onShutDownClick();
        }
    }

    protected void onShutDownClick() {
        dismissDialog();
    }

    protected void onWeChatFriendsClick() {
        // Channel 1 marks WeChat in the link. The third argument is 0 here and 1 in
        // onWeChatCircleClick, the only difference between the two handlers. The icon bitmap is
        // passed as bytes for the thumbnail.
        ShareUtil.shareWebToWX(activity, getUrl(1), 0, shareTitle, shareContent,
                Util.bmpToByteArray(getShareBitmap(), true));
        dismissDialog();
    }

    protected void onWeChatCircleClick() {
        ShareUtil.shareWebToWX(activity, getUrl(1), 1, shareTitle, shareContent,
                Util.bmpToByteArray(getShareBitmap(), true));
        dismissDialog();
    }

    protected void onQQClick() {
        // QQ uses channel 3 and gets no bitmap.
        ShareUtil.share2QQ(getActivity(), getUrl(3), shareTitle, shareContent, null, null);
        dismissDialog();
    }

    protected void onSinaClick() {
        // Weibo uses channel 2 and takes the bitmap itself rather than bytes.
        ShareUtil.share2Sina(activity, getUrl(2), shareTitle, shareContent, getShareBitmap());
        dismissDialog();
    }

    /**
     * 分享到动态
     */
    protected void onTrackClick() {
        // The post is made by route id. The dialog is dismissed right after the request starts, so
        // the response only shows a toast and never touches the dialog.
        HttpTrackApi.getInstance(mContext).shareByRouteIdW(routeId, true, new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(CommonResp resp) {
                // A null response or a non-zero status shows nothing.
                if (resp != null && resp.getStatus() == 0) {
                    AppContext.showToast("已分享到动态");
                }
            }
        });
        dismissDialog();
    }

    public void dismissDialog() {
        // Allowing state loss lets a click close the dialog even after the Activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    protected void showLoading() {
        // The loading dialog is created on first use and reused while it exists. dismissLoading
        // drops it, so the next call builds a new one for the current activity.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadDataDialog(activity);
        }
        mLoadingDialog.show();
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 跑步记录分享页的地址
     *
     * @param channel 分享渠道, 1 微信, 2 微博, 3 QQ
     */
    private String getUrl(int channel) {
        // For example, route 42 with type 1 shared to QQ ends with "&routeId=42&type=1&channel=3".
        // A new WebUrlCache supplies the base address on each call.
        return new WebUrlCache().getRunRecordUrl() + "?appId=" + URLConst.APPID + "&userId="
                + UserUtil.getUserId() + "&routeId=" + routeId + "&type=" + type + "&channel=" + channel;
    }

    /**
     * 分享缩略图: 应用图标
     */
    private Bitmap getShareBitmap() {
        // The constructor context wins over the Activity. The app icon is drawn scaled into a 100
        // by 100 ARGB bitmap, whatever its own size.
        Context context = mContext != null ? mContext : activity;
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 100, 100);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }
}
