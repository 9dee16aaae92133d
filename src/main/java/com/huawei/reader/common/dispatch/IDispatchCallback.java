package com.huawei.reader.common.dispatch;

/**
 * 消息分发回调
 *
 */
public interface IDispatchCallback {
}
