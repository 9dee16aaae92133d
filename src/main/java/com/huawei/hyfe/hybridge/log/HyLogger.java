package com.huawei.hyfe.hybridge.log;

import com.huawei.hyfe.hybridge.HyBridge;

/**
 * HyLogger 依赖于注入的logger能力 进行日志输出
 *
 */

public final class HyLogger {

    /**
     * Put before every tag, e.g. "[HYB]BridgeIO".
     */
    public static final String TAG_PREFIX = "[HYB]";

    /**
     * debug级别日志
     * @param tag   日志TAG
     * @param msg   日志内容
     */
    public static void d(String tag, String msg) {
        // The logger is fetched on every call, so one supplied later takes effect at once. Nothing
        // is written while HyBridge.getLogger() returns null.
        IHyBridgeLogger logger = HyBridge.getLogger();
        if (logger != null) {
            logger.debug(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * info级别日志
     * @param tag   日志TAG
     * @param msg   日志内容
     */
    public static void i(String tag, String msg) {
        IHyBridgeLogger logger = HyBridge.getLogger();
        if (logger != null) {
            logger.info(TAG_PREFIX + tag, msg);
        }
    }

    /**
     * warn级别日志
     * @param tag   日志TAG
     * @param msg   日志内容
     */
    public static void w(String tag, String msg) {
        IHyBridgeLogger logger = HyBridge.getLogger();
        if (logger != null) {
            logger.warn(TAG_PREFIX + tag, msg);
        }
    }


    /**
     * error级别日志
     * @param tag   日志TAG
     * @param msg   日志内容
     */

    public static void e(String tag, String msg) {
        // Sends a null Throwable to the logger.
        e(tag, msg, null);
    }

    /**
     * error级别日志
     * @param tag   日志TAG
     * @param msg   日志内容
     * @param e     异常
     */
    public static void e(String tag, String msg, Throwable e) {
        IHyBridgeLogger logger = HyBridge.getLogger();
        if (logger != null) {
            logger.error(TAG_PREFIX + tag, msg, e);
        }
    }

}
