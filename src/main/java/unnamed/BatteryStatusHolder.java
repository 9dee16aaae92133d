/*
 * Holds a process-wide static BatteryManager reference for battery status lookups.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电池状态
 */
public class BatteryStatusHolder {
    public static BatteryManager batteryManager;

    static {
        new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }
}
