/*
 * Holds listening-time totals for one category over a day, week, month, year and all time, each as
 * an int with direct getters and setters.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 收听时长统计
 */
public class PlayDuration extends CustomFieldHolder {
    // 日统计-收听时长
    public int dayStats;

    // 周统计-收听时长
    public int weekStats;

    // 月统计-收听时长
    public int monthStats;

    // 收听类别 0:听书 1:看漫画
    public int category;

    // 年统计-收听时长
    public int yearStats;

    // 总统计-收听时长
    public int allStats;

    /**
     * The class does not relate the totals, so nothing guarantees that dayStats is no greater than
     * weekStats.
     */
    public int getDayStats() {
        return dayStats;
    }

    public int getWeekStats() {
        return weekStats;
    }

    public int getMonthStats() {
        return monthStats;
    }

    /**
     * Per the field comment, 0 means listening and 1 means comics, so an unset category reads as
     * listening.
     */
    public int getCategory() {
        return category;
    }

    public int getYearStats() {
        return yearStats;
    }

    public int getAllStats() {
        return allStats;
    }

    public void setDayStats(int dayStats) {
        this.dayStats = dayStats;
    }

    public void setWeekStats(int weekStats) {
        this.weekStats = weekStats;
    }

    public void setMonthStats(int monthStats) {
        this.monthStats = monthStats;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setYearStats(int yearStats) {
        this.yearStats = yearStats;
    }

    public void setAllStats(int allStats) {
        this.allStats = allStats;
    }
}
