/*
 * Logging sink that HyLogger forwards to; tags arrive already prefixed, and error may receive a
 * null throwable.
 */
package com.huawei.hyfe.hybridge.log;

/**
 * IHyBridgeLogger 为HyBridge提供日志打印能力
 *
 */

public interface IHyBridgeLogger {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);


    void error(String tag, String msg, Throwable e);
}
