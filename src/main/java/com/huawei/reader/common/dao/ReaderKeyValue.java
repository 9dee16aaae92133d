/*
 * String key-value record stored by ReaderKeyValueDao in READER_KEY_VALUE, where key is the
 * primary key and value, version and last update time are optional text columns.
 */
package com.huawei.reader.common.dao;

import unnamed.BaseEntity;

public class ReaderKeyValue extends BaseEntity {
    public String key;

    public String value;

    /**
     * Stored as free text; nothing in this class reads or compares it.
     */
    public String version;

    public String lastUpdateTime;

    public String getKey() {
        return this.key;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getValue() {
        return this.value;
    }

    public String getVersion() {
        return this.version;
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

    public ReaderKeyValue() {
    }

    public ReaderKeyValue(String key) {
        this.key = key;
    }

    /**
     * The argument order matches the column order (KEY, VALUE, VERSION, LAST_UPDATE_TIME) used by
     * ReaderKeyValueDao.readEntity.
     */
    public ReaderKeyValue(String key, String value, String version, String lastUpdateTime) {
        this.key = key;
        this.value = value;
        this.version = version;
        this.lastUpdateTime = lastUpdateTime;
    }
}
