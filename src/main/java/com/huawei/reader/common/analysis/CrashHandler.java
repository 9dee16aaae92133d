/*
 * Reports uncaught exceptions as OM109 maintenance events before the app ends. init must run to
 * install the singleton as the default handler, keeping the previous one. On a crash, the handler
 * builds a text from the top activity, the stack trace and the first cause, and reports it. It
 * then waits a second, hands the throwable to the previous handler and terminates the app.
 */
package com.huawei.reader.common.analysis;

import android.app.Activity;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om109.OM109Event;
import com.huawei.reader.common.application.BaseApplication;
import com.huawei.reader.common.life.TraversalManager;

/**
 * 程序崩溃信息捕获
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ReaderCommon_Analysis_CrashHandler";

    /**
     * Milliseconds that uncaughtException sleeps between reporting the crash and chaining to the
     * previous handler.
     */
    private static final int SLEEP_TIME = 1000;

    public static CrashHandler crashHandler;

    /**
     * Handler installed before init, or null if there was none, in which case only terminateApp
     * runs after the report.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * 获取单例
     *
     * @return 实例
     */
    public static synchronized CrashHandler getInstance() {
        // Lazy creation under the class lock, so concurrent callers get the same instance.
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    private void reportCrash(Throwable ex) {
        OM109Event om109Event = new OM109Event(AnalysisUtil.getHAModel(), ex.getClass().getName(),
                buildCrashDetail(ex));
        MaintenanceAPI.onReportOM109CrashData(om109Event);
    }

    private String buildCrashDetail(Throwable ex) {
        StringBuilder crashDetail = new StringBuilder();
        // When there is a top activity, its class name comes first in the detail text.
        Activity topActivity = TraversalManager.getInstance().getTopActivity();
        if (topActivity != null) {
            crashDetail.append(topActivity.getComponentName().getClassName()).append("\n");
        }
        if (ex != null) {
            crashDetail.append(ex.toString()).append("\n");
            StackTraceElement[] stackArray = ex.getStackTrace();
            for (int i = 0; i < stackArray.length; i++) {
                StackTraceElement element = stackArray[i];
                crashDetail.append(" at ").append(element.toString()).append("\n");
            }
            // 如果有Caused By
            Throwable caus = ex.getCause();
            if (caus != null) {
                stackArray = caus.getStackTrace();
                crashDetail.append("Caused by: ").append(caus.toString()).append("\n");
                for (int i = 0; i < stackArray.length; i++) {
                    StackTraceElement element = stackArray[i];
                    crashDetail.append(" at ").append(element.toString()).append("\n");
                }
            }
        }
        return crashDetail.toString();
    }

    public void init() {
        // Saves the previous handler before replacing it, so the crash can still be passed on.
        // init should run only once, because a second call would store this handler as its own
        // previous handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (throwable == null) {
            Logger.w(TAG, "throwable is null");
            return;
        }
        // The report is made first, before the previous handler gets the throwable.
        reportCrash(throwable);
        try {
            Thread.sleep(SLEEP_TIME);
        } catch (InterruptedException e) {
            Logger.e(TAG, "sleep to report OM109");
        }

        // The previous handler runs before terminateApp.
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, throwable);
        }
        BaseApplication.getInstance().terminateApp(null);
    }
}
