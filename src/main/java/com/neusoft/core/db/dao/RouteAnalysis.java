/*
 * Plain holder for one split point along a run. Both fields are primitives, so an unset split
 * reads as length 0 at time 0.
 */
package com.neusoft.core.db.dao;

/**
 * 直播跑步的分段: 距起点的米数和到达该处的用时(秒)。Not persisted.
 */
public class RouteAnalysis {

    /** 距起点的距离, 米 */
    private double length;
    /** 用时, 秒 */
    private int time;

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
