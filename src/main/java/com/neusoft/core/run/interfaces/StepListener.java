package com.neusoft.core.run.interfaces;

/**
 * 加速度计步器(PedometerCounter)的步数回调。
 * 一段连续走/跑的前几步先被缓存(onStepCache)，确认在走动后回调 onStepEnable，
 * 随后每一步(含补发的缓存步)回调一次 onStepChange。
 */
public interface StepListener {

    /**
     * 连续步数达到确认数，开始计步
     */
    void onStepEnable();

    /**
     * 检测到一步，但还未确认在走动，暂时缓存
     */
    void onStepCache();

    /**
     * 计一步
     */
    void onStepChange();
}
