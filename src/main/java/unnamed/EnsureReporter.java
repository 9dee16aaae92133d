/*
 * Reports failures and code paths that should not run. Constructing it calls AppInitState.init()
 * first. Stack-based reports go through StackReporter and are gated by AppContextHolder's ensure
 * switch, while reportError hands the throwable straight to ThrowableReporter.
 */
package unnamed;

import java.util.Map;

/**
 * 异常捕获上报
 */
public class EnsureReporter {
    public EnsureReporter() {
        AppInitState.init();
    }

    /**
     * 上报不应到达的代码位置
     *
     * @param message 上报自定义的message
     */
    public void reportNotReachable(String message) {
        reportEnsure(message, "EnsureNotReachHere", null);
    }

    public void reportEnsure(String title, String override, Map<String, String> map) {
        if (!AppContextHolder.getInstance().isEnsureEnable()) {
            return;
        }
        StackReporter.report(Thread.currentThread().getStackTrace(), 5, title, override, map);
    }

    /**
     * 上报关键异常堆栈
     *
     * @param override 上报自定义的message
     * @param throwable 上报异常Throwable
     */
    public void reportError(String override, Throwable throwable) {
        // Unlike reportThrowable, this path ignores both the ensure switch and IgnoreFilter.
        ThrowableReporter.report(throwable, override);
    }

    /**
     * 上报关键异常堆栈
     *
     * @param throwable 异常信息对象
     * @param override 自定义显示信息，非必要可传null
     */
    public void reportThrowable(Throwable throwable, String override) {
        if (!shouldReport(throwable)) {
            return;
        }
        StackReporter.report(throwable, override, true);
    }

    /**
     * 是否需要上报
     *
     * @param throwable 异常信息对象
     * @return true表示需要上报
     */
    public boolean shouldReport(Throwable throwable) {
        // Both must hold: the switch is on and IgnoreFilter does not match the throwable.
        return AppContextHolder.getInstance().isEnsureEnable()
                && !IgnoreFilter.isIgnored(throwable);
    }
}
