/*
 * Carries two nullable Integer settings with getters and setters. Each stays null until set, so
 * callers must handle null before unboxing.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

public class NoticeInfoTips extends CustomFieldHolder {
    public Integer canClose;

    public Integer isEffective;

    public Integer getCanClose() {
        return canClose;
    }

    public Integer getIsEffective() {
        return isEffective;
    }

    public void setCanClose(Integer canClose) {
        this.canClose = canClose;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }
}
