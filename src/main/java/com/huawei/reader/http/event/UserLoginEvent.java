/*
 * Carries the user's age group for a request that links the user to a reading account.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 请求开通用户与读书账号绑定关系事件
 *
 */
public class UserLoginEvent extends BaseInnerEvent {
    /**
     * Null until setAgeGroup is called; it is a free string with no check on its format.
     */
    public String ageGroup;

    /**
     * 获取年龄段
     *
     * @return 年龄段
     */
    public String getAgeGroup() {
        return ageGroup;
    }

    /**
     * 设置年龄段
     *
     * @param newAgeGroup 年龄段
     */
    public void setAgeGroup(String newAgeGroup) {
        this.ageGroup = newAgeGroup;
    }
}
