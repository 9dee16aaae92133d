/*
 * Gathers device state from three monitors built on the application context: board platform,
 * charging, battery level, thermal status, power-save mode and battery temperature. It also
 * decides whether a measured CPU speed marks the process as abnormal. The monitors and the checker
 * are all given this object, so config is set before they are built. Thermal status and power-save
 * mode fall back to -1 when the platform cannot supply them.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceEnvironment implements ConfigHolder2 {
    public static volatile DeviceEnvironment instance;

    public ThermalMonitor thermalMonitor;
    public BatteryMonitor2 powerMonitor;
    public SensorMonitor sensorMonitor;
    public AbnormalChecker abnormalChecker;
    public DeviceConfig config;

    public Context context;

    public DeviceEnvironment(Context context, DeviceConfig config) {
        // Only the application context is kept and handed to the monitors, so they never hold the
        // caller's context; a null config falls back to DeviceConfig.DEFAULT.
        context = context.getApplicationContext();
        this.context = context;
        this.config = config != null ? config : DeviceConfig.DEFAULT;
        this.powerMonitor = new BatteryMonitor2(context, this);
        this.thermalMonitor = new ThermalMonitor(context, this);
        this.sensorMonitor = new SensorMonitor(context, this);
        this.abnormalChecker = new AbnormalChecker(this);
    }

    /**
     * Example with configSpeed 2.0: a speed of 2.5 or 2.0 returns true and 1.5 returns false.
     * Outside a sample environment the result is false whatever the speed, and a null configSpeed
     * makes every speed abnormal.
     */
    public boolean isAbnormalProcess(float speed) {
        // the messages are built only, no log output is written
        if (!abnormalChecker.isSampleEnvironment()) {
            String message = "isAbnormalProcess false, cpuSpeed " + speed + ", not sample environment";
            boolean debug = AssistLog.DEBUG;
            return false;
        }
        // The checker was given this object in the constructor, so its holder is cast back to read
        // the config.
        DeviceEnvironment environment = (DeviceEnvironment) abnormalChecker.holder;
        if (environment.config.configSpeed == null) {
            String message = "isAbnormalProcess true, cpuSpeed " + speed + ", configSpeed:null";
            boolean debug = AssistLog.DEBUG;
            return true;
        }
        if (speed >= environment.config.configSpeed) {
            String message = "isAbnormalProcess true, cpuSpeed " + speed + ", configSpeed:" + environment.config.configSpeed;
            boolean debug = AssistLog.DEBUG;
            return true;
        }
        return false;
    }

    /**
     * Tri-state result: 1 when power-save mode is on, 0 when it is off, and -1 below API 21 or
     * when the monitor has no PowerManager.
     */
    public int isPowerSaveMode() {
        if (Build.VERSION.SDK_INT >= 21) {
            PowerManager powerManager = powerMonitor.powerManager;
            if (powerManager != null) {
                return powerManager.isPowerSaveMode() ? 1 : 0;
            }
        }
        return -1;
    }

    @Override
    public ConfigHolder2.ConfigItem getDeviceInfo() {
        ConfigItem info = new ConfigItem();
        String platform = PlatformHolder.boardPlatform;
        // The board platform is read once through the reflected system-property getter, with an
        // empty default, and cached in PlatformHolder. Any reflection failure caches an empty
        // string, so the read is not retried.
        if (platform == null) {
            Method getPropertyMethod = SystemPropertyReader.getPropertyMethod;
            if (getPropertyMethod != null) {
                try {
                    platform = (String) getPropertyMethod.invoke(null, "ro.board.platform", "");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    platform = "";
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    platform = "";
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    platform = "";
                }
            } else {
                platform = "";
            }
            PlatformHolder.boardPlatform = platform;
        }
        info.name = platform;
        powerMonitor.update();
        info.enabled = powerMonitor.charging;
        powerMonitor.update();
        info.code = powerMonitor.batteryLevel;
        PowerManager powerManager;
        int thermalStatus;
        // getCurrentThermalStatus exists only from API 29, so older devices and a missing
        // PowerManager report -1.
        if (Build.VERSION.SDK_INT >= 29 && (powerManager = thermalMonitor.powerManager) != null) {
            thermalStatus = powerManager.getCurrentThermalStatus();
        } else {
            thermalStatus = -1;
        }
        info.size = thermalStatus;
        info.count = isPowerSaveMode();
        powerMonitor.update();
        info.ratio = powerMonitor.temperature;
        return info;
    }
}
