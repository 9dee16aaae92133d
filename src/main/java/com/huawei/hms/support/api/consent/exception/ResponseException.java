/*
 * Checked exception that carries only a message; the task-call base throws it when a reply is
 * missing.
 */
package com.huawei.hms.support.api.consent.exception;

public class ResponseException extends Exception {
    public ResponseException(String s) {
        super(s);
    }
}
