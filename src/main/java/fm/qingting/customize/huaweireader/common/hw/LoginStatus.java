/*
 * Integer login result codes: 1 and 2 for the Huawei account, 3 to 5 for the QT account token and
 * login.
 */
package fm.qingting.customize.huaweireader.common.hw;

import androidx.annotation.Keep;

@Keep
public interface LoginStatus {
    // 华为账号登录
    //登录成功
    int LOGIN_HW_SUCCESS = 1;
    //登录失败
    int LOGIN_HW_FAILED = 2;

    //QT账号token
    int LOGIN_QT_TOKEN = 3;
    //QT账号登录成功
    int LOGIN_QT_SUCCESS = 4;
    //QT账号登录失败
    int LOGIN_QT_FAILED = 5;
}
