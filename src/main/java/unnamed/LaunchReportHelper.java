/*
 * Reports an app-open analytics event at most once per short window unless the launch is marked as
 * coming from the launcher. doReport takes a lock, checks the window through isReportTimeOut,
 * which also stamps lastReportTime, switches the channel for a red-badge launch, then reports at
 * once for launcher starts or after a three-second delay otherwise. The fromLauncher and
 * fromShortcut flags are set by callers beforehand and change the event's page and refer IDs and
 * the delayed decision.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.analysis.operation.v001.V001Event;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.launch.api.ILocaleService;

import java.text.SimpleDateFormat;
import java.util.Locale;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 启动埋点辅助类
 */
public class LaunchReportHelper {
    /**
     * Eager singleton; getInstance returns this same object, so the flags and timestamp are shared
     * across callers.
     */
    public static final LaunchReportHelper INSTANCE = new LaunchReportHelper();

    public long lastReportTime = 0;

    /**
     * 用于防止多线程同时进行检上报
     */
    public final Object lock = new Object();

    /**
     * Builds the V001 event from the current formatted time, the channel's ID and the source, adds
     * service and store mode, sends it, and records the send time.
     */
    private void reportOpenApp(ChannelInfo3 exceptionHandlerListener, String from) {
        V001Event v001Event =
                new V001Event(TimeUtils2.getCurrentTime("yyyy-MM-dd HH:mm:ss"), exceptionHandlerListener.getChannelId(), from);
        boolean isBasicServiceMode = ServiceModeHelper.getInstance().isBasicServiceMode();
        boolean isKidMode = PersonalizedHelper.getInstance().isKidMode();
        v001Event.setServiceMode(isBasicServiceMode);
        v001Event.setStoreMode(isKidMode);

        // A shortcut launch overrides both page and refer IDs with the same fixed value.
        if (fromShortcut) {
            v001Event.setPageId("107");
            v001Event.setReferId("107");
        }

        Logger.i("Launch_ReportHelper", "isBasicServiceMode = " + isBasicServiceMode
                + ", serviceMode = " + v001Event.getServiceMode());

        Logger.i("Launch_ReportHelper", "isKidMode = " + isKidMode + ", storeMode = " + v001Event.getStoreMode());

        AnalysisReporter.onReportV001OpenApp(v001Event);
        setLastReportTime(System.currentTimeMillis());
    }

    public static LaunchReportHelper getInstance() {
        return INSTANCE;
    }

    public void doReport(@NonNull ChannelInfo3 exceptionHandlerListener, final String from) {
        synchronized (lock) {
            // isReportTimeOut runs first and updates lastReportTime when it returns true; a
            // launcher launch bypasses the window entirely.
            if (!isReportTimeOut() && !fromLauncher) {
                return;
            }

            ILocaleService localeService = ComponentManager.getService(ILocaleService.class);
            // A badge launch reports under the badge channel, and the flag is reset so later
            // launches do not inherit it.
            if (localeService != null && localeService.isRedBadgeLauncher()) {
                AnalysisApi.updateChannel(ChannelSource.ACTIVE_OPEN_BADGE.getFrom(), ChannelSource.ACTIVE_OPEN_BADGE.getChannelId());
                localeService.resetIsRedBadgeLauncher();
            }

            if (!fromLauncher) {
                // Waiting three seconds gives a launcher signal arriving just after this call the
                // chance to suppress the report.
                ThreadPoolUtil.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟后仍未标记为桌面启动时才上报
                        if (!fromLauncher) {
                            reportOpenApp(exceptionHandlerListener, from);
                        }
                        // Cleared after every delayed run, so the launcher mark applies to one
                        // launch only.
                        fromLauncher = false;
                    }
                }, 3 * 1000);
            } else {
                reportOpenApp(exceptionHandlerListener, from);
            }
        }
    }

    /**
     * 是否通过快捷方式启动
     *
     * @return true - 是,false -否
     */
    public boolean getFromShortcut() {
        return fromShortcut;
    }

    /**
     * 判断是否超过上报时效
     *
     * @return true表示超时，false表示未超时
     */
    public boolean isReportTimeOut() {
        long now = System.currentTimeMillis();
        // Example: last report at 10:00:00.000 and now 10:00:03.000 on the same day gives 3000 <
        // 5000, so false and no stamp update; at 10:00:06.000 it returns true and stamps
        // 10:00:06.000.
        if (now - lastReportTime < 5000L && isSameDay(lastReportTime)) {
            return false;
        }
        lastReportTime = now;
        return true;
    }

    /**
     * 判断时间戳与当前时间的日期是否相同
     *
     * @param time 日期
     * @return true表示时间是同一天，false表示时间不是同一天
     */
    private boolean isSameDay(long time) {
        // Compares calendar days as yyyyMMdd strings in the default time zone, so a report at
        // 23:59:58 and a call at 00:00:01 count as different days.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String givenDay = sdf.format(time);
        String today = sdf.format(System.currentTimeMillis());
        return StringUtils3.isEqual(givenDay, today);
    }

    public void setFromLauncher(boolean fromLauncher) {
        this.fromLauncher = fromLauncher;
    }

    public void setFromShortcut(boolean fromShortcut) {
        this.fromShortcut = fromShortcut;
    }

    public void setLastReportTime(long last) {
        this.lastReportTime = last;
    }

    /**
     * Plain unsynchronized fields read inside the delayed runnable on the main thread and written
     * through the setters.
     */
    public boolean fromLauncher = false;
    public boolean fromShortcut = false;

    /**
     * 通过启动服务进行签名上报
     *
     * @param pkg 上报参数
     */
    public void signAndReport(String pkg) {
        ILaunchService launchService = ComponentManager.getService(ILaunchService.class);
        if (launchService != null) {
            launchService.signAndReport(pkg);
        }
    }
}
