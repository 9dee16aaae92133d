/*
 * Holds a push message string and an integer tag for its push kind. The tag starts at 0, which
 * equals PUSH_TYPE_NONE, and setMsg and the mark calls return the same instance so they can be
 * chained.
 */
package com.huawei.reader.common.push;

import unnamed.BaseBean;

/**
 * 标记了push消息的数据类
 */
public class MarkedPushData extends BaseBean {
    /**
     * 无push数据
     */
    public static final int PUSH_TYPE_NONE = 0;

    /**
     * 常规的push
     */
    public static final int PUSH_TYPE_NORMAL = 1;

    /**
     * 达尔文的push
     */
    public static final int PUSH_TYPE_ALI = 2;
    
    public String msg;
    
    /**
     * 消息push类型
     */
    public int pushType;

    public String getMsg() {
        return msg;
    }

    public MarkedPushData setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getPushType() {
        return pushType;
    }

    public MarkedPushData markAsAliPushType() {
        this.pushType = PUSH_TYPE_ALI;
        return this;
    }

    public MarkedPushData markAsNormalPushType() {
        this.pushType = PUSH_TYPE_NORMAL;
        return this;
    }

    /**
     * Both has checks return false for PUSH_TYPE_NONE and for any other value stored through
     * setPushType.
     */
    public boolean hasAliPushData() {
        return this.pushType == PUSH_TYPE_ALI;
    }

    public boolean hasNormalPushData() {
        return this.pushType == PUSH_TYPE_NORMAL;
    }
}
