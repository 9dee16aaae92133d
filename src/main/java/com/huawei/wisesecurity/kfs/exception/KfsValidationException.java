/*
 * Checked exception that carries only a message string.
 */
package com.huawei.wisesecurity.kfs.exception;

public class KfsValidationException extends Exception {
    public KfsValidationException(String msg) {
        super(msg);
    }
}
