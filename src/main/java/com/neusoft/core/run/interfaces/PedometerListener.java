package com.neusoft.core.run.interfaces;

/**
 * 硬件计步传感器(Pedometer)的步数回调：每走一步回调一次。
 */
public interface PedometerListener {

    /**
     * 走了一步
     *
     * @param stepCount 自注册以来的总步数
     */
    void onStepCounter(int stepCount);
}
