/*
 * Runs on its own thread. It takes the current user's RunMain rows from loadRunMainUpload. For
 * each run it builds the map screenshot, run-info JSON, hectometre and kilometre analysis and GPS
 * data through RunUtil, and passes them to HttpRunApi.uploadRoute. The listener updates the row or
 * deletes it once the reply comes back. Replies arrive later on the HTTP pool threads, so the loop
 * does not wait for one upload before starting the next. The DAO is used both from the loop and
 * from those reply threads.
 */
package com.neusoft.core.service.async;

import android.content.Context;

import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.http.api.HttpRequestListener;
import com.neusoft.core.http.ex.HttpRunApi;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.db.RunMainDao;
import com.neusoft.core.run.utils.RunUtil;
import com.neusoft.core.utils.user.UserUtil;
import com.neusoft.library.util.NetworkUtil;

import java.util.List;

/**
 * 后台上传当前用户已结束但未上传的跑步记录(RunMain upload=0)。
 * 与 RunHttpSyncTask 的上传一样：成功(status 0)标记为已上传，路线已存在(status 2)删除本地记录；
 * 但不弹加载框、不提示，也不再补查位置和天气，记录里有什么就传什么。
 * HomeTabActivity 启动时和 UploadRecordDataReceiver 定时调用。
 */
public class UploadRecordDataThread extends Thread {

    private Context mContext;

    public UploadRecordDataThread(Context context) {
        // Keeps only the application context, so a running upload does not hold a reference to the
        // Activity that created the thread.
        mContext = context.getApplicationContext();
    }

    /**
     * 有网络时开始上传
     */
    public void startUpload() {
        if (NetworkUtil.hasNetwork(mContext)) {
            // Thread.start() may be called only once per instance. A second startUpload() on the
            // same object throws IllegalThreadStateException, so each upload pass needs a new
            // instance.
            start();
        }
    }

    @Override
    public void run() {
        final RunMainDao runMainDao = RunDBHelper.getRunMainDao();
        List<RunMain> runList = runMainDao.loadRunMainUpload(UserUtil.getUserId());
        // Each run has its own try block. If building one run's data throws, only that run is
        // skipped and the rest are still uploaded.
        for (final RunMain runMain : runList) {
            try {
                String routeId = runMain.getRouteId();
                HttpRequestListener<CommonResp> listener = new HttpRequestListener<CommonResp>(CommonResp.class) {
                    @Override
                    public void onResponse(CommonResp resp) {
                        // Statuses other than 0 and 2 change nothing: upload stays 0, so
                        // loadRunMainUpload returns the same run again on the next pass.
                        if (resp.status == 0) {
                            runMain.setUpload(1);
                            runMainDao.update(runMain);
                        } else if (resp.status == 2) {
                            // 路线已经存在
                            runMainDao.delete(runMain);
                        }
                    }
                };
                // 本线程没有 Looper，应答回调在 http 线程池的线程里执行
                listener.setUsePoolThread(true);
                HttpRunApi.uploadRoute(RunUtil.getMapScreenShot(mContext, routeId),
                        RunUtil.buildRunInfoJson(mContext, routeId),
                        RunUtil.buildHectometreAnalysisJson(routeId),
                        RunUtil.buildKilometreAnalysisJson(routeId),
                        RunUtil.buidGpsInfo(routeId), listener);
            } catch (Exception e) {
                // The failure is only logged. The record keeps upload 0 and is tried again on the
                // next pass.
                e.printStackTrace();
            }
        }
    }
}
