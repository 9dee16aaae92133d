/*
 * Request input for the user check-in records query. The constructor turns a CheckInQueryType into
 * the numeric queryType, and an optional start and end time pair bounds the range.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询用户签到记录接口入参
 */
public class GetUserCheckInListEvent extends BaseInnerEvent {
    /**
     * Holds 1 for today's status or 2 for details when set through the constructor, and stays 0 if
     * the constructor got null.
     */
    public int queryType;

    public String startTime;

    public String endTime;

    /**
     * 用户签到查询类型 判断查询条件：1.今日是否签到入参、2.查询签到明细
     */
    public enum CheckInQueryType {
        /**
         * 判断查询条件：今日是否签到入参
         */
        TODAY_CHECK_IN_STATUS(1),

        /**
         * 判断查询条件：查询签到明细
         */
        CHECK_IN_DETAILS(2);

        public int queryType;

        CheckInQueryType(int queryType) {
            this.queryType = queryType;
        }

        public int getQueryType() {
            return queryType;
        }
    }

    /**
     * A null argument is allowed and leaves queryType at 0; for example, passing CHECK_IN_DETAILS
     * yields 2.
     */
    public GetUserCheckInListEvent(CheckInQueryType checkInQueryType) {
        if (checkInQueryType != null) {
            queryType = checkInQueryType.getQueryType();
        }
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取 queryType
     *
     * @return 返回 queryType 值
     */
    public int getQueryType() {
        return queryType;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * 设置 queryType
     *
     * @param queryType 向 queryType 设置的值
     */
    public void setQueryType(int queryType) {
        // Overrides the constructor's value without checking it against the enum codes.
        this.queryType = queryType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
