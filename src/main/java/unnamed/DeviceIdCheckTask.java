/*
 * Polls for the device id on a Handler. Each run stops if the id is already recorded, re-posts
 * itself after the interval while the id is empty or "0", or records the id once it is found.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

public class DeviceIdCheckTask extends DelayedTask {

    public DeviceIdCheckTask(Handler handler, long delayMillis, long intervalMillis) {
        super(handler, delayMillis, intervalMillis);
    }

    @Override
    public void run() {
        if (AppContextHolder2.getDeviceIdState().isDeviceIdReady()) {
            DebugLog.logObject("[DeviceIdTask] did is done, stop check.");
            return;
        }

        String did = AppContextHolder2.getDeviceInfo().getDid();
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            // Re-posting is what keeps the poll alive; every other path returns without it and
            // ends the checking.
            postWithDelay(getIntervalMillis());
            DebugLog.logObject("[DeviceIdTask] did is null, continue check.");
            return;
        }

        // 设备号拉取完成
        AppContextHolder2.getDeviceIdState().setDeviceId(did);
        DebugLog.logObject("[DeviceIdTask] did is " + did);
    }
}
