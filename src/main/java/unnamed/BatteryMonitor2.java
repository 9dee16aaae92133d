/*
 * Keeps a snapshot of battery status, charging flag, level and temperature in public fields. The
 * constructor looks up the power and battery system services, and updateBatteryStatus refreshes
 * the snapshot from the sticky battery-changed broadcast at most once every five seconds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

public class BatteryMonitor2 extends ContextBinding {
    public PowerManager powerManager;
    public BatteryManager batteryManager;
    public boolean charging = false;
    public int batteryStatus = -1;
    public int batteryLevel = 0;
    public float temperature = 0f;

    public long lastUpdateTime = 0L;

    // Minimum milliseconds before next update (5 seconds)
    private static final long UPDATE_INTERVAL = 5000L;

    public BatteryMonitor2(Context context, ConfigHolder2 configHolder) {
        super(context, configHolder);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        batteryManager = (BatteryManager) this.context.getSystemService(Context.BATTERY_SERVICE);
    }

    /**
     * Update battery status only if it's been more than UPDATE_INTERVAL since last update.
     */
    public final synchronized void updateBatteryStatus() {
        long now = SystemClock.elapsedRealtime();
        // A lastUpdateTime of 0 means no update has run yet, so the first call always reads.
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the interval.
        if (lastUpdateTime == 0L || (now - lastUpdateTime) >= UPDATE_INTERVAL) {
            // The timestamp is set before the broadcast is read, so if the intent is null the
            // fields keep their old values and the next read still waits five seconds.
            lastUpdateTime = now;

            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything.
            Intent batteryStatusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatusIntent == null) return;

            batteryStatus = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING);
            // When the status is FULL, charging is taken from BatteryManager.isCharging on API 23
            // and above. Below that it stays false.
            if (batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    charging = (batteryManager != null) && batteryManager.isCharging();
                }
            }
            batteryLevel = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree, so 365 becomes 36.5f.
            temperature = (float) batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f;
        }
    }
}
