package com.huawei.openalliance.ad.exception;

/**
 * This class represents the exceptions in AD SDK.
 */
public class AdSdkException extends Exception {
    /**
     * Constructor of AdSdkException with the given message.
     */
    public AdSdkException(String name) {
        // The name argument becomes the exception message.
        super(name);
    }
}
