// Stand-in for the FAQ SDK class FaqWebServiceException: a failed FAQ web call and its HTTP or service code.
package com.huawei.phoneservice.faq.base.network;

public class FaqWebServiceException extends Exception {
    public final int errorCode;

    public FaqWebServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
