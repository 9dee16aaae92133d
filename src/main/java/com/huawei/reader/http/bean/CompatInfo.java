/*
 * Carries compatibility data returned by the server: an update flag, an age threshold and
 * hwStaffFlag, plus isNeedUpdate to read the flag.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 兼容返回信息
 */
public class CompatInfo extends CustomFieldHolder implements Serializable {
    /**
     * 是否需要升级标记
     */
    public static final int NEED_UPDATE_FLAG = 1;

    public static final long serialVersionUID = 8899351812031591844L;

    /**
     * 兼容标识位 0：默认 1：升级后
     */
    public int needUpdate;

    /**
     * 年龄限制门限
     */
    public int minViewAge;

    /**
     * 员工场景。1
     */
    public int hwStaffFlag;

    public int getHwStaffFlag() {
        return hwStaffFlag;
    }

    /**
     * Primitive int, so an unset threshold reads as 0.
     */
    public int getMinViewAge() {
        return minViewAge;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    /**
     * True only when needUpdate equals NEED_UPDATE_FLAG (1); the default 0 or any other number
     * gives false.
     */
    public boolean isNeedUpdate() {
        return needUpdate == NEED_UPDATE_FLAG;
    }

    public void setHwStaffFlag(int hwStaffFlag) {
        this.hwStaffFlag = hwStaffFlag;
    }

    public void setMinViewAge(int minViewAge) {
        this.minViewAge = minViewAge;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }
}
