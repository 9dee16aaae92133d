package com.huawei.reader.pen.impl.account;

import androidx.annotation.Keep;

@Keep
public interface HwidMassages {
    /***HwAccount Logout Fail**/
    String ACTION_LOGOUT_FAIL = "com.huawei.hwid.ACTION_LOGOUT_FAIL";
    /***HwAccount Logout Success**/
    String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    /***HwAccount name change**/
    String ACTION_ACCOUNTNAME_CHANGE = "com.huawei.hwid.ACTION_ACCOUNTNAME_CHANGE";
    /***HwAccount HeadPic change**/
    String ACTION_HEAD_PIC_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";
    /***HwAccount loginSuccess**/
    String ACCOUNT_LOGIN_ACTION = "com.huawei.hwid.loginSuccess.anonymous";
}
