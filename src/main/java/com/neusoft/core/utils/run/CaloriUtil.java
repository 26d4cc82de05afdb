package com.neusoft.core.utils.run;

import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;

/**
 * 卡路里计算 (千卡). 跑步: 体重(kg) × 距离(km) × 1.036. Weight is the int preference
 * PreSettingsConst.SETTINGS_WEIGHT (kg), 60 when not set. Results keep one decimal.
 */
public class CaloriUtil {

	/** 未设置体重时的默认体重, kg */
	private static final int DEFAULT_WEIGHT = 60;
	/** 每公斤体重每公里消耗, 千卡 */
	private static final double RUN_FACTOR = 1.036;
	/** 计步换算距离用的步幅, 米 */
	private static final double STEP_STRIDE = 0.7;

	/**
	 * 跑步消耗
	 *
	 * @param mileage  距离, 米
	 * @param duration 时长, 秒 (the formula depends on distance only, so it is not used)
	 * @return 千卡, 一位小数
	 */
	public static float getCalories(double mileage, int duration) {
		return round1(getWeight() * (mileage / 1000) * RUN_FACTOR);
	}

	/**
	 * 计步消耗: 步数 × 0.7 米 得距离, 再按跑步公式计算
	 *
	 * @return 千卡, 一位小数
	 */
	public static float getStepsCalori(int steps) {
		return getCalories(steps * STEP_STRIDE, 0);
	}

	private static int getWeight() {
		return AppContext.getPreUtils().getInt(PrefConst.PreSettingsConst.SETTINGS_WEIGHT, DEFAULT_WEIGHT);
	}

	private static float round1(double value) {
		return Math.round(value * 10) / 10f;
	}
}
