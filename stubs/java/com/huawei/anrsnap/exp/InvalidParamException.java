// Stand-in for the ANR snapshot SDK class InvalidParamException: a bad argument (no context, unusable output folder).
package com.huawei.anrsnap.exp;

public class InvalidParamException extends Exception {
    public InvalidParamException() {
        super("invalid parameter");
    }
}
