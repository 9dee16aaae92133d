/*
 * Codes what happened to a pop-up: "1" shown, "2" confirmed, "3" cancelled.
 */
package com.huawei.reader.common.analysis.operation.v017;

/**
 * 动作
 */
public enum V017Action {
    SHOW("1"), SURE("2"), CANCEL("3");

    public String action;

    V017Action(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
