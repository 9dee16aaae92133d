/*
 * Builds the JSON extension text attached to a crash report. getCrashExtInfoCallback starts
 * ActivityMonitor and returns a callback that delegates to getCrashExtInfo. That method always
 * includes the recent Activity events, then asks each registered IExceptionMonitor that accepts
 * the throwable for its text. The OOM and remote-service monitors are registered when the class
 * loads, and addExceptionMonitor can add more.
 */
package com.huawei.hvi.ability.component.log.exception;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.log.custom.GetCrashExtInfoCallback;
import unnamed.GsonUtils;
import com.huawei.hvi.ability.util.HwJsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 异常监控类，作为APP内异常监控管理的出入口；提供获取扩展信息的接口，由外部设置给系统
 */
public class ExceptionMonitor {

    /**
     * Shared static list, consulted in insertion order, with the two built-in monitors first.
     */
    @NonNull
    public static final List<IExceptionMonitor> EXCEPTION_MONITORS = new ArrayList<>();

    public static class CrashInfoCallback implements GetCrashExtInfoCallback {
        private CrashInfoCallback() {}

        @Override
        public String getCrashExtInfo(@NonNull Throwable throwable) {
            return ExceptionMonitor.getCrashExtInfo(throwable);
        }
    }

    static {
        // 添加异常处理
        EXCEPTION_MONITORS.add(new OOMExceptionMonitor());
        EXCEPTION_MONITORS.add(new RemoteServiceExceptionMonitor());
    }

    /**
     * 获取崩溃异常扩展信息回调
     *
     * @param context 上下文
     * @return 扩展回调接口
     */
    public static GetCrashExtInfoCallback getCrashExtInfoCallback(Context context) {
        ActivityMonitor.init(context);
        return new CrashInfoCallback();
    }

    /**
     * 添加异常处理类
     *
     * @param exceptionMonitor 异常处理接口
     */
    public static void addExceptionMonitor(IExceptionMonitor exceptionMonitor) {
        // Null is ignored, and a monitor equal to one already present is not added again, so each
        // runs at most once per report.
        if (exceptionMonitor == null) {
            return;
        }
        if (!EXCEPTION_MONITORS.contains(exceptionMonitor)) {
            EXCEPTION_MONITORS.add(exceptionMonitor);
        }
    }

    /**
     * 获取崩溃时扩展信息
     *
     * @param throwableInfo 异常信息
     * @return 扩展信息
     */
    public static String getCrashExtInfo(@NonNull Throwable throwableInfo) {
        HwJsonObject extInfo = new HwJsonObject();
        extInfo.put("ActivityMessage", ActivityMonitor.getActivityMessage());
        // Becomes true if any monitor matched. Each matching monitor adds an entry keyed by its
        // getName.
        boolean mHit = false;
        for (IExceptionMonitor exceptionMonitor : EXCEPTION_MONITORS) {
            if (exceptionMonitor == null) {
                continue;
            }
            if (exceptionMonitor.canHandle(throwableInfo)) {
                mHit = true;
                extInfo.put(exceptionMonitor.getName(), exceptionMonitor.doHandle(throwableInfo));
            }
        }

        // Only when no monitor matched are the throwables Logger currently holds added under "Last
        // Error", as class-and-message strings with nulls skipped. If Logger holds none, the key
        // is left out.
        if (!mHit) {
            List<String> errorInfoLogList = new ArrayList<>();
            Queue<Throwable> lastThrowable = Logger.getCurrentThrowableInfo();
            if (lastThrowable.size() > 0) {
                for (Throwable item : lastThrowable) {
                    if (item == null) {
                        continue;
                    }
                    errorInfoLogList.add(getThrowableMsg(item));
                }
                extInfo.put("Last Error", errorInfoLogList);
            }
        }

        return GsonUtils.toJson(extInfo);
    }

    /**
     * A null message appears as "null" through string concatenation.
     */
    public static String getThrowableMsg(Throwable tr) {
        return tr.getClass().getName() + "：" + tr.getMessage();
    }
}
