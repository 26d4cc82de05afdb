/*
 * Holds one day's step totals as plain values with no table behind it. Every field is a primitive,
 * so a record that was never filled reads as date 0, step 0, totalTime 0 and caloris 0.
 */
package com.neusoft.core.db.dao;

/**
 * 一天的计步记录, 用于缓存上传列表。Not persisted.
 */
public class DayRecord {

    /** 日期, 毫秒 */
    private long date;
    /** 步数 */
    private int step;
    /** 总时长, 秒 */
    private long totalTime;
    /** 卡路里 */
    private float caloris;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public float getCaloris() {
        return caloris;
    }

    public void setCaloris(float caloris) {
        this.caloris = caloris;
    }
}
