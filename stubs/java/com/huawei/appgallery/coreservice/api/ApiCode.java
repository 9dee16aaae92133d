// Stand-in for the AppGallery core service constants ApiCode: status codes and their names.
package com.huawei.appgallery.coreservice.api;

public final class ApiCode {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
    public static final int INTERNAL_ERROR = 8;
    public static final int TIMEOUT = 15;

    private ApiCode() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return "SUCCESS";
            case SERVICE_MISSING:
                return "SERVICE_MISSING";
            case SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case INTERNAL_ERROR:
                return "INTERNAL_ERROR";
            case SERVICE_INVALID:
                return "SERVICE_INVALID";
            case TIMEOUT:
                return "TIMEOUT";
            default:
                return "UNKNOWN_STATUS_CODE(" + statusCode + ")";
        }
    }
}
