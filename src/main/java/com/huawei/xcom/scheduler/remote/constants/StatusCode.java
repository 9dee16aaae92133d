package com.huawei.xcom.scheduler.remote.constants;

/**
 * status code
 */
public interface StatusCode
{
    /**
     * success
     */
    int SUCCESS = 0;

    /**
     * default error code
     */
    int DEFAULT_ERROR_CODE = -1;

    /**
     * 拒绝访问代码
     */
    int ACCESS_DENIED = -2;

    /**
     * 服务不可用错误
     */
    int SERVICE_NOT_AVAILABLE = -3;

    /**
     * 非法访问错误
     */
    int ILLEGAL_ACCESS_EXCEPTION = -4;

    /**
     * 实例化错误
     */
    int INSTANTIATION_EXCEPTION = -5;

    /**
     * 未找到方法错误
     */
    int NO_SUCH_METHOD_EXCEPTION = -6;

    /**
     * 调用错误
     */
    int INVOCATION_TARGET_EXCEPTION = -7;

    /**
     * 类未找到错误
     */
    int CLASS_NOT_FOUND = -8;

    /**
     * 安全错误
     */
    int SECURITY_EXCEPTION = -9;

    /**
     * 解析包错误
     */
    int BAD_PARCELABLE_EXCEPTION = -10;

    /**
     * 不合法参数
     */
    int ILLEGAL_ARGUMENT_EXCEPTION = -11;

    /**
     * 空指针错误
     */
    int NULL_POINTER_EXCEPTION = -12;

    /**
     * 不合法状态
     */
    int ILLEGAL_STATE_EXCEPTION = -13;

    /**
     * 网络主线程错误
     */
    int NETWORK_ON_MAIN_THREAD_EXCEPTION = -14;

    /**
     * 不支持的操作错误
     */
    int UNSUPPORTED_OPERATION_EXCEPTION = -15;

    /**
     * 未知错误
     */
    int UNKNOWN_EXCEPTION = -16;

}
