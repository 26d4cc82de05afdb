package com.neusoft.core.steps.db;

/**
 * Entity mapped to table "DATE_STEPS": the steps counted on one day.
 * Constructor argument order is the column order of DateStepsDao.
 */
public class DateSteps {

    /** 日期: 当天 0 点的毫秒时间 (主键) */
    private Long date;
    /** 当天步数 */
    private Integer steps;
    private Long userId;

    public DateSteps() {
    }

    public DateSteps(Long date, Integer steps, Long userId) {
        this.date = date;
        this.steps = steps;
        this.userId = userId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
