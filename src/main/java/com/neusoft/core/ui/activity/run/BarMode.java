package com.neusoft.core.ui.activity.run;

/**
 * 配速条形图的一行数据: 一个百米段.
 * RouteHMABar 按 pace 画条宽, 按 volid/fast/slow 选颜色, 快慢行打印 timeCost 对应的配速.
 */
public class BarMode {

    /** 配速, 秒/公里 */
    private float pace;
    /** 该段用时, 秒 */
    private int timeCost;
    /** 是否有效段 (百米分析状态不为 3) */
    private boolean volid;
    /** 是否最快段 */
    private boolean fast;
    /** 是否最慢段 */
    private boolean slow;

    public BarMode(float pace, int timeCost, boolean volid) {
        this.pace = pace;
        this.timeCost = timeCost;
        this.volid = volid;
    }

    public float getPace() {
        return pace;
    }

    public int getTimeCost() {
        return timeCost;
    }

    public boolean isVolid() {
        return volid;
    }

    public boolean isFast() {
        return fast;
    }

    public void setFast(boolean fast) {
        this.fast = fast;
    }

    public boolean isSlow() {
        return slow;
    }

    public void setSlow(boolean slow) {
        this.slow = slow;
    }
}
