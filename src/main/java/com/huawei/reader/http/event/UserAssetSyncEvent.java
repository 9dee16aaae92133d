/*
 * Holds the request type of an asset sync call as an int, set from the nested OperationType enum,
 * whose constants map to 1 through 4.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 用户资产同步事件
 *
 */
public class UserAssetSyncEvent extends BaseInnerEvent {
    /** 资产同步接口请求类型 */
    public enum OperationType {
        /** 第一次请求 */
        OPER_TYPE_FIRST(1),

        /** 重试 */
        OPER_TYPE_RETRY(2),

        /** 再次 */
        OPER_TYPE_AGAIN(3),

        /** 通知 */
        OPER_TYPE_NOTICE(4),

        ;

        public int value;

        OperationType(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Defaults to 0, which matches no OperationType value, until setOperType is called.
     */
    public int operType;

    public int getOperType() {
        return this.operType;
    }

    public void setOperType(OperationType operationType) {
        // A null type falls back to OPER_TYPE_FIRST, so setOperType(null) stores 1, while
        // setOperType(OPER_TYPE_RETRY) stores 2.
        if (operationType == null) {
            this.operType = OperationType.OPER_TYPE_FIRST.getValue();
        } else {
            this.operType = operationType.getValue();
        }
    }
}
