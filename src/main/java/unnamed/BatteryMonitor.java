/*
 * Reports the battery charge as a percentage and rereads it from the system at most once a minute,
 * returning the cached value otherwise. getBatteryLevel compares the current time with
 * lastUpdateTime and calls readBatteryLevel only when 60 seconds or more have passed. Both fields
 * are volatile, so a value written by one thread is seen by others.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public class BatteryMonitor {

    public volatile int batteryLevel;

    /**
     * Starting at -1 forces the first call to read, because any current time minus -1 is far above
     * 60000.
     */
    public volatile long lastUpdateTime = -1;

    /**
     * Reads take their context from AppContextHolder2, not from this argument.
     */
    public BatteryMonitor(Context context) {
    }

    private int readBatteryLevel(long nowTime) {
        Context context = AppContextHolder2.getContext();
        if (context == null) {
            // lastUpdateTime is not touched on this path or on the final return 0, so the next
            // call reads again instead of caching 0 for a minute.
            return  0;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                // Android Platform >= 21 使用此接口
                lastUpdateTime = nowTime;
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                // 此广播在指定的Handler上分发
                Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED),null, NpthThreadHolder.getThreadHolder().getHandler());
                if (intent != null) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    lastUpdateTime = nowTime;
                    // Scales the level to 0–100. For example, level 45 with scale 50 gives 90.
                    return (int) ((level * 100.0f) / scale);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return 0;
    }

    /**
     * 获取电池电量
     */
    public int getBatteryLevel() {
        long nowTime = System.currentTimeMillis();
        // 频率限制 60秒
        if (nowTime - lastUpdateTime < 1000 * 60) {
            return batteryLevel;
        }
        batteryLevel = readBatteryLevel(nowTime);
        return batteryLevel;
    }
}
