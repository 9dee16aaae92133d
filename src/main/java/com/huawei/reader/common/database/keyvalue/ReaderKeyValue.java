/*
 * Row entity for the generic key-value table mapped by ReaderKeyValueDao: key is the primary key,
 * and value, version and last update time are stored as text. The DAO builds new rows with the
 * four-argument constructor and uses the setters when it refills an existing instance from a
 * cursor.
 */
package com.huawei.reader.common.database.keyvalue;

import unnamed.CustomFieldHolder;

/**
 * 通用key value数据库表
 *
 */
public class ReaderKeyValue extends CustomFieldHolder {
    /** primary key not null */
    public String key;

    public String value;

    public String version;

    /**
     * 用来记录更新时间
     */
    public String lastUpdateTime;

    public ReaderKeyValue() { }

    public String getKey() {
        return key;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ReaderKeyValue(String key) {
        this.key = key;
    }

    public ReaderKeyValue(String key, String value, String version, String lastUpdateTime) {
        this.key = key;
        this.value = value;
        this.version = version;
        this.lastUpdateTime = lastUpdateTime;
    }

}
