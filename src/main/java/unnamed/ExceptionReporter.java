/*
 * Builds a JSON string of extra crash details for a Throwable. It first records the current
 * activity lifecycle message. It then asks each registered monitor that accepts the throwable to
 * add an entry under the monitor's name. Only when no monitor accepts it does it add the recent
 * errors taken from the log queue. The monitor list is a shared static list seeded with two
 * monitors when the class loads. getCrashExtInfoCallback starts activity tracking before handing
 * out a provider that routes every crash into buildCrashInfo.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.exception.IExceptionMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ExceptionReporter {

    /**
     * 异常监听器列表
     */
    @NonNull
    public static final List<IExceptionMonitor> monitors = new ArrayList<>();

    static {
        // Seeded once, when the class is first loaded, so these two monitors are always consulted
        // before any added later.
        monitors.add(new OomExceptionMonitor());
        monitors.add(new RemoteServiceExceptionMonitor());
    }

    public static class CrashExtInfoCallback implements CrashExtInfoProvider {

        @Override
        public String getCrashExtInfo(@NonNull Throwable ex) {
            return ExceptionReporter.describeError(ex);
        }
    }

    public static String describeError(Throwable throwable) {
        return buildCrashInfo(throwable);
    }

    /**
     * 增加异常监听器
     *
     * @param monitor 监听器
     */
    public static void addExceptionMonitor(IExceptionMonitor monitor) {
        // Rejects null and any monitor already present (by equals), so calling this repeatedly
        // with one instance registers it once.
        if (null != monitor && !monitors.contains(monitor)) {
            monitors.add(monitor);
        }
    }

    public static String buildCrashInfo(@NonNull Throwable throwable) {
        // 信息收集
        DataMap data = new DataMap();

        // 1.记录当前 Activity 所在生命周期状态
        data.put("ActivityMessage", ActivityMonitor.getActivityMessage());

        // 2. 监听器监听信息
        boolean match = false;
        for (IExceptionMonitor monitor : monitors) {
            // Every matching monitor contributes, not just the first, so one throwable can produce
            // several named entries.
            if (monitor != null && monitor.canHandle(throwable)) {
                match = true;
                data.put(monitor.getName(), monitor.doHandle(throwable));
            }
        }
        //3. 如果没有监听器处理，需要补充输出最近发生的error,如果有多个都记录下来
        if (!match) {
            List<String> logMessage = new ArrayList<>();
            Queue<Throwable> throwableList = AppLog2.getCurrentThrowableInfo();
            // The "Last Error" key appears only when the queue is non-empty; with three queued
            // throwables, one of them null, it holds two formatted strings.
            if (throwableList.size() > 0) {
                for (Throwable errorThrowable : throwableList) {
                    if (errorThrowable != null) {
                        logMessage.add(formatThrowable(errorThrowable));
                    }
                }
                data.put("Last Error", logMessage);
            }
        }
        return GsonUtils.toJson(data);
    }

    // 将Throwable 格式化成一个字符串，供记录异常使用
    public static String formatThrowable(Throwable th) {
        // Joins class name and message with the full-width colon U+FF1A; a null message yields the
        // text "null" after it.
        return th.getClass().getName() + "\uff1a" + th.getMessage();
    }

    public static CrashExtInfoProvider getCrashExtInfoCallback(Context context) {
        // Initialises activity tracking here so that getActivityMessage has state to report when a
        // crash is later described.
        ActivityMonitor.init(context);
        return new CrashExtInfoCallback();
    }
}
