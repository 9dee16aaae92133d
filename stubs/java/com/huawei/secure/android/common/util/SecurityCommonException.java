// Stand-in for the SecureAndroidSDK class SecurityCommonException: the checked exception of its
// file utilities (unzip).
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    private String retCd;

    public SecurityCommonException() {
        super();
    }

    public SecurityCommonException(String msg) {
        super(msg);
    }

    public SecurityCommonException(String retCd, String msg) {
        super(msg);
        this.retCd = retCd;
    }

    public String getRetCd() {
        return retCd;
    }
}
