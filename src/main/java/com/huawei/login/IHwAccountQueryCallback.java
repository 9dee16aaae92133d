package com.huawei.login;

/**
 * Reports an account lookup; errorCode is ERROR_CODE_SUCCESS or one of the codes below.
 */
public interface IHwAccountQueryCallback {
    int ERROR_CODE_SUCCESS = 0;
    /**
     * 数据异常
     */
    int ERROR_CODE_EMPTY_USER = 1;
    /**
     * 查询异常
     */
    int ERROR_CODE_HTTP_EXCEPTION = 2;
    /**
     * 其他异常
     */
    int ERROR_CODE_OTHER_EXCEPTION = 3;

    /**
     * 开始查询账号
     */
    void onQueryStart();

    /**
     * @param isExist   是否存在账号
     * @param uid       账号uid
     * @param errorCode 错误码
     */
    void onQueryEnd(boolean isExist, String uid, int errorCode, String otherInfo);
}
