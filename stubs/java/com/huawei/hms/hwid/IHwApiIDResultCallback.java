// Stand-in for the HMS helper interface IHwApiIDResultCallback: the outcome of a HUAWEI ID login.
package com.huawei.hms.hwid;

import com.huawei.login.HWAccountInfo;

public interface IHwApiIDResultCallback {
    void loginResult(HWAccountInfo info, int errorCode, String errorMsg);
}
