/*
 * Checks the network state on a shared handler thread, run now or after a delay. In the main
 * process, run stores network availability in NetworkState; in other processes it calls
 * NativeImpl.i(). Either way, the finally block updates device-id storage with the common params
 * and config. It then runs scheduled tasks when both the handler thread and the key provider
 * exist. isOfflineMode counts any non-main process as offline.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.nativecrash.NativeImpl;
import com.bytedance.apm.common.utility.NetworkUtils;

public final class NetworkCheckTask implements Runnable {

    public Context context;

    public NetworkCheckTask(Context context) {
        this.context = context;
    }

    public static void schedule(Context context) {
        // No delay: the task is posted to run as soon as the handler gets to it.
        schedule(context, 0);
    }

    public static void schedule(Context context, int delayMillis) {
        NetworkCheckTask task = new NetworkCheckTask(context);
        NpthThreadHolder.getThreadHolder()
                .post(task, delayMillis);
    }

    public static boolean isOfflineMode() {
        if (NetworkState.getInstance().isOffline()) {
            return true;
        }

        boolean isMain = ProcessNameUtil.isMainProcess(AppConfig.getContext());

        return !isMain;
    }

    @Override
    public void run() {
        // A failure while stopping the timer is ignored so the network check still runs.
        try {
            ApmInsightManager.stopTimer();
        } catch (Throwable e) {

        }

        try {
            if (ProcessNameUtil.isMainProcess(context)) {
                boolean isAvailable = NetworkUtils.isNetworkAvailable(context);
                NetworkState.getInstance().setNetworkAvailable(isAvailable);
            } else {
                NativeImpl.i();
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        } finally {
            // Runs even when the network check throws.
            DeviceIdStorage.getInstance()
                    .update(AppConfig.getInstance()
                            .getCommonParams(), RuntimeConfig.getConfig());
            if (NpthThreadHolder.getThreadHolder()
                    .getHandlerThread() != null && DefaultKeyProvider.getInstance() != null) {
                ScheduleTaskManager.create(NpthThreadHolder.getThreadHolder()
                        .getHandlerThread(), context)
                        .executeTasks();
            }
        }
    }
}
