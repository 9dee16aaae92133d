package com.huawei.reader.common.analysis.operation.v017;

import unnamed.CustomFieldHolder;

/**
 * Pop-up window (advert dialog, pendant, push) analytics event: which pop-up, what the user did
 * with it, and the column it belongs to.
 */
public class V017Event extends CustomFieldHolder {
    public String popType;

    public String action;

    public String popId;

    public String popName;

    public String columnId;

    public V017Event(String popType, String action, String popId, String popName, String columnId) {
        this.popType = popType;
        this.action = action;
        this.popId = popId;
        this.popName = popName;
        this.columnId = columnId;
    }

    public String getPopType() {
        return popType;
    }

    public String getAction() {
        return action;
    }

    public String getPopId() {
        return popId;
    }

    public String getPopName() {
        return popName;
    }

    public String getColumnId() {
        return columnId;
    }
}
