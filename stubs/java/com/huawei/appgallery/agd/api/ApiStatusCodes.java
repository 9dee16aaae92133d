// Stand-in for the AppGallery distribution class ApiStatusCodes: the status codes of its calls and their names.
package com.huawei.appgallery.agd.api;

public final class ApiStatusCodes {
    public static final int SUCCESS = 0;

    public static final int APP_MARKET_NOT_INSTALLED = 2;

    public static final int NOT_CONNECTED = 4;

    private ApiStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case APP_MARKET_NOT_INSTALLED:
                return "APP_MARKET_NOT_INSTALLED";
            case NOT_CONNECTED:
                return "NOT_CONNECTED";
            default:
                return "UNKNOWN_STATUS_" + statusCode;
        }
    }
}
