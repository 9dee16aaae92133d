/*
 * Holds a key and value with an integer code plus optional message, detail, extra, label and count
 * fields, all public and reachable through plain accessors.
 */
package com.huawei.openalliance.ad.analysis;

/**
 * key-value实体
 */
public class KeyValueEntry {
    public String key;

    public String value;

    /**
     * -1 is the value left by the no-argument constructor; the three-argument one replaces it.
     */
    public int code = -1;

    public String message;

    public String detail;

    public String extra;

    public String label;

    /**
     * Boxed, so null until setCount runs.
     */
    public Integer count;

    public KeyValueEntry() {

    }

    /**
     * Sets only key, value and code; message, detail, extra, label and count stay null.
     */
    public KeyValueEntry(String key, String value, int code) {
        this.key = key;
        this.value = value;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLabel() {
        return label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public Integer getCount() {
        return count;
    }

    public String getExtra() {
        return extra;
    }
}
