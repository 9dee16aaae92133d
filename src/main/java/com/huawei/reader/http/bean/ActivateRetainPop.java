/*
 * Holds a retention popup's description and its effectiveness flag, each with a plain getter and
 * setter.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 挽留弹窗信息
 *
 */
@SuppressWarnings("deprecation")
public class ActivateRetainPop extends CustomFieldHolder {

    /**
     * 挽留弹窗描述
     */
    public String popupDesc;

    /**
     * 是否生效，0：未生效 1：已生效
     */
    public Integer isEffective;

    /**
     * Boxed Integer, so null rather than 0 when the flag was absent; unboxing it straight to int
     * would throw.
     */
    public Integer getIsEffective() {
        return isEffective;
    }

    public String getPopupDesc() {
        return popupDesc;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }

    public void setPopupDesc(String popupDesc) {
        this.popupDesc = popupDesc;
    }
}
