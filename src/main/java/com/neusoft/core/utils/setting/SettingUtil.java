/*
 * Reads the app's version name, asks the server whether a newer version exists, and shows either
 * an update prompt or an "already latest" toast. The update prompt opens the download link outside
 * the app, and a separate prompt offers to launch WeChat. Each dialog is built and shown
 * immediately on the passed context, so that context must be able to show dialogs.
 */
package com.neusoft.core.utils.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.entity.settings.CheckVersionRequest;
import com.neusoft.core.http.ex.HttpUserApi;
import com.neusoft.core.http.response.HttpResponeListener;

/**
 * 设置：版本号、检查更新、更新提示、打开微信。The dialogs are plain AlertDialogs on the given
 * (activity) context; the FragmentManager the callers pass is not needed for them.
 */
public class SettingUtil {

	/** 版本名（清单中的 versionName） */
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		// Flag 0 asks for no extra package details; the checked NameNotFoundException is left to
		// the caller.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** 关注微信公众号：提示后可打开微信 */
	public static void showOpenWXDialog(final Context context, FragmentManager fm) {
		new AlertDialog.Builder(context)
				.setMessage("在微信中搜索公众号“" + context.getString(R.string.app_name) + "”并关注")
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton("打开微信", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getLaunchIntentForPackage returns null when WeChat is not installed or
						// has no launcher entry, and that case becomes a toast instead of a failed
						// start.
						Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
						if (intent == null) {
							AppContext.showToast("没有安装微信");
						} else {
							context.startActivity(intent);
						}
					}
				}).show();
	}

	/** 检查更新：有新版本时提示更新，否则提示已是最新版本 */
	public static void checkVersionUpdate(final Context context, final FragmentManager fm) {
		HttpUserApi.getInstance(context).checkVersion(true, new HttpResponeListener<CheckVersionRequest>() {
			@Override
			public void responeData(CheckVersionRequest t) {
				// A null response shows nothing at all, not even the up-to-date toast.
				if (t == null) {
					return;
				}
				// The update dialog opens only when the server flag is non-zero and its latest
				// version string differs from the running one; equal strings with a non-zero flag
				// still count as up to date.
				if (t.getNeedUpdate() != 0
						&& !t.getLatestVersion().equals(AppContext.getInstance().getAppVersion())) {
					showNeedUpdateDialog(t.getNeedUpdate(), context, t.getDownloadURL(),
							t.getLatestVersion(), t.getUpdateInf(), fm);
				} else {
					AppContext.showToast("已是最新版本");
				}
			}
		});
	}

	/**
	 * 更新提示：新版本号与更新说明，“更新”用浏览器打开下载地址。
	 *
	 * @param needUpdate 1 or 2 (how often the caller shows it; the dialog is the same)
	 */
	public static void showNeedUpdateDialog(int needUpdate, final Context context, final String downloadURL,
			String latestVersion, String updateInf, FragmentManager fm) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本V" + latestVersion)
				.setMessage(updateInf)
				.setNegativeButton("以后再说", null)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download address goes to whichever app handles ACTION_VIEW for that
						// URI, normally a browser.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
					}
				}).show();
	}
}
