/*
 * Keeps the step counter's latest reading and a clean-shutdown flag in the "steps" preferences,
 * and inserts the day rows. StepsService calls getCurrentSteps, saveCurrentSteps and
 * insertNewToday on each day change and each event. Today's count is the stored offset plus the
 * latest reading.
 */
package com.neusoft.core.steps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.steps.db.DateSteps;
import com.neusoft.core.steps.db.StepsDBHelper;
import com.neusoft.core.utils.DateUtil;
import com.neusoft.core.utils.user.UserUtil;

/**
 * 计步工具。
 * <p>
 * 硬件计步传感器给出的是开机以来的累计步数("当前步数")，StepsService 每次读数都存起来。
 * 每天一行 DateSteps，最后一行(今天)存的是偏移量：当天步数 = 行内步数 + 当前步数。
 * 关机时把当前步数加进最后一行(变成实际步数)，开机后当前步数从 0 重新开始。
 */
public class StepsUtil {

    /** 计步数据的偏好文件，退出登录时不清空 */
    private static final String PREF_NAME = "steps";
    private static final String KEY_SHUTDOWN = "correct_shutdown";
    private static final String KEY_CURRENT_STEPS = "current_steps";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 上次是否正常关机
     */
    public static boolean getShutdownFlag(Context context) {
        // False when the flag was never written or has been removed.
        return getPreferences(context).getBoolean(KEY_SHUTDOWN, false);
    }

    /**
     * 记录正常关机；关机前要写完，所以用 commit
     */
    public static void putShutdownFlag(Context context, boolean flag) {
        // commit() writes synchronously, so the flag is on disk before the call returns.
        getPreferences(context).edit().putBoolean(KEY_SHUTDOWN, flag).commit();
    }

    public static void removeShutdownFlag(Context context) {
        getPreferences(context).edit().remove(KEY_SHUTDOWN).commit();
    }

    /**
     * 最近一次保存的传感器读数(开机以来的步数)
     */
    public static int getCurrentSteps() {
        // Returns 0 when no reading has been saved yet, for example after the preference file was
        // cleared.
        return getPreferences(AppContext.getInstance()).getInt(KEY_CURRENT_STEPS, 0);
    }

    public static void saveCurrentSteps(int steps) {
        // apply() writes to disk in the background and returns at once. StepsService calls this on
        // every sensor event.
        getPreferences(AppContext.getInstance()).edit().putInt(KEY_CURRENT_STEPS, steps).apply();
    }

    /**
     * 插入今天的记录：存 -steps 作为偏移量，当天步数 = 行内步数 + 之后的传感器读数
     *
     * @param steps 当前传感器读数
     */
    public static void insertNewToday(int steps) {
        // Example: reading 5000 stores -5000, and a later reading of 5300 gives 300 steps today.
        // The date is the primary key, so a second insert for the same day fails. StepsService
        // loads today's row before calling this.
        DateSteps today = new DateSteps(DateUtil.getToday(), -steps, UserUtil.getUserId());
        StepsDBHelper.getDateStepsDao().insert(today);
    }
}
