/*
 * Holds a privacy setting change as a data type and its new right value, both passed to the only
 * constructor.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 设置用户数据权限
 *
 */
public class SetUserDataRightsEvent extends BaseInnerEvent {
    public Integer dataRight;

    public Integer dataType;

    public Integer getDataRight() {
        return dataRight;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataRight(Integer dataRight) {
        this.dataRight = dataRight;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * 构造函数
     *
     * @param dataType 设置隐私开关类型
     * @param dataRight 设置隐私开关值
     */
    public SetUserDataRightsEvent(Integer dataType, Integer dataRight) {
        // The constructor takes dataType first and dataRight second. Both are Integer, so
        // arguments given in the wrong order still compile and end up in the wrong fields.
        this.dataRight = dataRight;
        this.dataType = dataType;
    }
}
