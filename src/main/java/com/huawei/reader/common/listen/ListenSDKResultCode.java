/*
 * String result codes for the listen SDK; compare them with equals, since only "0" means success
 * and every other value names a kind of failure.
 */
package com.huawei.reader.common.listen;

public interface ListenSDKResultCode {
    // 成功
    String CODE_SUCCESS = "0";
    // 初始化错误
    String CODE_ERROR_INIT = "-1";
    // 权限错误
    String CODE_ERROR_PERMISSION = "-2";
    // 服务端返回错误
    String CODE_ERROR_RESP = "-3";
    // 内部异常
    String CODE_ERROR_INNER = "8001";

    // 入参校验错误码
    String CODE_ERROR_PARAM = "9001";
    // context参数错误
    String CODE_ERROR_PARAM_CONTEXT = "9002";
}
