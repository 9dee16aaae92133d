package unnamed;

import fm.qingting.customize.huaweireader.FmHelper;

/**
 * FmHelper's listener of the sleep timer: when the timer runs out, what plays is paused.
 */
public class SleepTimerListener implements NetworkMonitor.TimeChangListener {
    @Override
    public void onTimeChanged(NetworkMonitor.NetworkStatus state, long remainTime) {
    }

    @Override
    public void onTimeEnd() {
        AppLogger.log("SleepTimerListener<onTimeEnd> pause");
        FmHelper.pause();
    }
}
