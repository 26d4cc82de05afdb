/*
 * A process-wide singleton that records live activities in a list. BaseActivity pushes on create
 * and pops on destroy. popAllActivity finishes every recorded activity at once. Only
 * getActivityManager is synchronized; the list itself has no locking.
 */
package com.neusoft.core.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的 Activity（BaseActivity 创建时压入、销毁时移除），用于一次关闭全部界面。
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // The same activity can be added twice. popActivity removes only the first match.
        activityStack.add(activity);
    }

    /** 移出记录（不关闭） */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 关闭所有记录的 Activity 并清空记录 */
    public void popAllActivity() {
        // Iterates a copy and clears first. popActivity calls made by the finishing activities
        // then find nothing, and the loop never walks a list that changes under it.
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
