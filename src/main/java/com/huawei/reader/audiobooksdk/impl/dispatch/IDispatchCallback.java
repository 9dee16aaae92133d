package com.huawei.reader.audiobooksdk.impl.dispatch;

/**
 * Marker of a listener registered with the SDK's DispatchManager; events reach its public methods
 * by name (CallbackInfo).
 */
public interface IDispatchCallback {
}
