/*
 * Lists three player operations: resume, seek to and change.
 */
package com.huawei.reader.content.model.bean;

public enum PlayOperatorType {
    RESUME, SEEK_TO, CHANGE;

    private PlayOperatorType() {

    }
}
