/*
 * Records one V021 change as four strings: a position, a key, the old value and the new value, all
 * set in the constructor. Each getter turns a null field into an empty string, so callers using
 * getters never see null, although the public fields themselves can still be read as null.
 */
package com.huawei.reader.common.analysis.operation.v021;

import unnamed.CustomFieldHolder;

public final class V021Event extends CustomFieldHolder {

    public String newValue;

    public String oldValue;

    public String setKey;

    public String setPos;

    public V021Event(String setPos, String setKey, String oldValue, String newValue) {
        this.setPos = setPos;
        this.setKey = setKey;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getNewValue() {
        String value = this.newValue;
        return value == null ? "" : value;
    }

    public String getOldValue() {
        String value = this.oldValue;
        return value == null ? "" : value;
    }

    public String getSetKey() {
        String value = this.setKey;
        return value == null ? "" : value;
    }

    public String getSetPos() {
        String value = this.setPos;
        return value == null ? "" : value;
    }

    /**
     * Setters store null as given; the getters do the empty-string substitution when the value is
     * read.
     */
    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setSetKey(String setKey) {
        this.setKey = setKey;
    }

    public void setSetPos(String setPos) {
        this.setPos = setPos;
    }
}
