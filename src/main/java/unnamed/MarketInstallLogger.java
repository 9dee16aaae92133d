package unnamed;

import android.util.Log;

/**
 * 市场安装日志记录器
 * 
 * 功能说明：
 * 1. 封装Android系统的日志输出功能
 * 2. 统一管理应用市场安装相关的日志标签
 * 3. 根据日志开关控制日志输出级别
 * 4. 提供不同级别的日志记录方法
 * 
 * 日志级别：
 * - DEBUG：调试信息，仅在调试开关开启时输出
 * - INFO：一般信息，用于记录正常操作
 * - ERROR：错误信息，用于记录异常情况
 * - WARN：警告信息，用于记录需要注意的情况
 */
public class MarketInstallLogger {
    /**
     * 输出调试日志
     * 
     * 功能说明：
     * 1. 仅在调试开关开启时输出日志
     * 2. 使用固定的TAG标识市场安装相关日志
     * 3. 消息格式为：tag + ":" + message
     * 
     * @param tag 日志标签，用于标识日志来源
     * @param message 日志消息内容
     * @return int Log.d()的返回值，-1表示调试未开启
     */
    public static int debug(String tag, String message) {
        // Every method logs under the fixed tag MarketInstallService, with the caller's tag as a
        // message prefix. Each returns -1 when its switch is off and otherwise returns the
        // android.util.Log result.
        if (!MarketLogSwitch.isDebugEnabled())
            return -1;
        return Log.d("MarketInstallService", tag + ":" + message);
    }

    /**
     * 输出错误日志（带异常信息）
     * 
     * 功能说明：
     * 1. 仅在错误日志开关开启时输出
     * 2. 包含完整的异常堆栈信息
     * 3. 用于记录异常和错误情况
     * 
     * @param tag 日志标签，用于标识日志来源
     * @param message 日志消息内容
     * @param throwable 异常对象，包含错误堆栈信息
     * @return int Log.e()的返回值，-1表示错误日志开关关闭
     */
    public static int errorWithThrowable(String tag, String message, Throwable throwable) {
        if (!MarketLogSwitch.isErrorEnabled())
            return -1;
        return Log.e("MarketInstallService", tag + ":" + message, throwable);
    }

    /**
     * 输出错误日志
     * 
     * 功能说明：
     * 1. 仅在错误日志开关开启时输出
     * 2. 用于记录错误和异常情况
     * 3. 消息格式为：tag + ":" + message
     * 
     * @param tag 日志标签，用于标识日志来源
     * @param message 日志消息内容
     * @return int Log.e()的返回值，-1表示错误日志开关关闭
     */
    public static int error(String tag, String message) {
        if (!MarketLogSwitch.isErrorEnabled())
            return -1;

        return Log.e("MarketInstallService", tag + ":" + message);
    }

    /**
     * 输出信息日志
     * 
     * 功能说明：
     * 1. 仅在信息日志开关开启时输出
     * 2. 用于记录正常操作和状态信息
     * 3. 消息格式为：tag + ":" + message
     * 
     * @param tag 日志标签，用于标识日志来源
     * @param message 日志消息内容
     * @return int Log.i()的返回值，-1表示信息日志开关关闭
     */
    public static int info(String tag, String message) {
        if (!MarketLogSwitch.isInfoEnabled())
            return -1;
        return Log.i("MarketInstallService", tag + ":" + message);
    }

    /**
     * 输出警告日志
     * 
     * 功能说明：
     * 1. 仅在错误日志开关开启时输出（复用错误开关）
     * 2. 用于记录需要注意但不影响正常运行的情况
     * 3. 消息格式为：tag + ":" + message
     * 
     * @param tag 日志标签，用于标识日志来源
     * @param message 日志消息内容
     * @return int Log.w()的返回值，-1表示错误日志开关关闭
     */
    public static int warn(String tag, String message) {
        // Warnings are gated by the error switch rather than a separate one, so turning errors off
        // also silences warnings.
        if (!MarketLogSwitch.isErrorEnabled())
            return -1;

        return Log.w("MarketInstallService", tag + ":" + message);
    }
}
