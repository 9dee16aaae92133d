/*
 * Maps the entry hint that brought the user in, such as a push message, desktop red dot or
 * floating window, to the codes "1" to "7".
 */
package com.huawei.reader.common.analysis.operation.v007;

/**
 * 入口提示分类
 * 1-推送消息；2-桌面红点；3-弹窗；4-Banner；5-运营位；6-其它;7-悬浮窗
 */
public enum V007FromType {
    PUSH_MESSAGE("1"), DESK_RED("2"), DIALOG("3"), BANNER("4"), OPERATE("5"), OTHER("6"), FLOATING("7");

    public String fromType;

    V007FromType(String fromType) {
        this.fromType = fromType;
    }

    public String getFromType() {
        return fromType;
    }
}
