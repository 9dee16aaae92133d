/*
 * Holds one VIP right of a user: its type, start and end times as strings, id, alias and the list
 * of app group ids it covers. Each accessor reads or writes one field with no checks.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;

public class UserVipRight extends CustomFieldHolder implements Serializable {
    /**
     * Fixed id, so Java serialization checks saved instances against this value instead of one
     * computed from the class.
     */
    public static final long serialVersionUID = -4215411365719983776L;

    /**
     * 权益类型
     */
    public int rightType;

    /**
     * 开通时间
     */
    public String startTime;

    /**
     * 过期时间
     */
    public String endTime;

    /**
     * 权益ID
     */
    public String rightId;

    /**
     * 会员权益说明
     */
    public String rightAlias;

    /**
     * appGroupId集合
     */
    public List<String> appGroupIds;

    public int getRightType() {
        return rightType;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getRightAlias() {
        return rightAlias;
    }

    public void setRightAlias(String rightAlias) {
        this.rightAlias = rightAlias;
    }

    public List<String> getAppGroupIds() {
        return appGroupIds;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getAppGroupIds; it is null, not empty, until set.
     */
    public void setAppGroupIds(List<String> appGroupIds) {
        this.appGroupIds = appGroupIds;
    }
}
