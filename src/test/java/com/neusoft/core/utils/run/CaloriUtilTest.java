/*
 * Checks the calorie helpers with the default weight: 5 km gives 60 × 5 × 1.036 = 310.8 whatever
 * the duration, and zero distance gives zero.
 */
package com.neusoft.core.utils.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Calories: weight (60 kg unless set) × km × 1.036, one decimal; steps count 0.7 m each. */
@RunWith(RobolectricTestRunner.class)
public class CaloriUtilTest {

    @Test
    public void caloriesFollowDistanceNotTime() {
        assertEquals(310.8f, CaloriUtil.getCalories(5000, 1500), 0);
        assertEquals(310.8f, CaloriUtil.getCalories(5000, 3000), 0);
        assertEquals(0f, CaloriUtil.getCalories(0, 600), 0);
    }

    @Test
    public void stepsCountAsSeventyCentimetresEach() {
        // 1000 steps × 0.7 m = 0.7 km, and 60 × 0.7 × 1.036 = 43.512, which is rounded to 43.5.
        assertEquals(43.5f, CaloriUtil.getStepsCalori(1000), 0);
    }
}
