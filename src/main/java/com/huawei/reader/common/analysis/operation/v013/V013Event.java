/*
 * Analytics event on CustomFieldHolder recording an operation together with a data length, a
 * target version, a URL, a type and a name, all as strings. Each constructor takes an
 * OperationType and keeps only the string from its getOperation(), not the object itself. The
 * longer constructors also fill more of the other fields, and setters cover whatever is left null.
 */
package com.huawei.reader.common.analysis.operation.v013;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;
import unnamed.OperationType;

public class V013Event extends CustomFieldHolder {
    @SerializedName("datalen")
    public String dataLen;

    /**
     * The target version goes out under the key "versionN".
     */
    @SerializedName("versionN")
    public String toVersion;

    public String name;

    public String operation;

    public String type;

    public String url;

    /**
     * Calls getOperation() on the argument, so a null operationType throws a NullPointerException
     * before any field is set.
     */
    public V013Event(OperationType operationType) {
        this.operation = operationType.getOperation();
    }

    public V013Event(OperationType operationType, String dataLen, String toVersion, String url) {
        this.operation = operationType.getOperation();
        this.dataLen = dataLen;
        this.toVersion = toVersion;
        this.url = url;
    }

    public V013Event(OperationType operationType, String dataLen, String toVersion, String url, String type,
        String name) {
        this.operation = operationType.getOperation();
        this.dataLen = dataLen;
        this.toVersion = toVersion;
        this.url = url;
        this.type = type;
        this.name = name;
    }

    public String getDataLen() {
        return dataLen;
    }

    public String getName() {
        return name;
    }

    public String getOperation() {
        return operation;
    }

    public String getToVersion() {
        return toVersion;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDataLen(String dataLen) {
        this.dataLen = dataLen;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Replaces the string taken from OperationType with any raw string, without checking it.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
