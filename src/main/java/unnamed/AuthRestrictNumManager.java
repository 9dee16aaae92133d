/*
 * Holds one process-wide device count threshold, reached through a lazily built singleton holder,
 * and clamps any non-positive value to 0 with an error log.
 */
package unnamed;

public class AuthRestrictNumManager {
    public int deviceCountThreshold = 0;

    public AuthRestrictNumManager() {
    }

    public static class InstanceHolder {
        public static final AuthRestrictNumManager instance = new AuthRestrictNumManager();

        public static AuthRestrictNumManager getInstance() {
            return instance;
        }
    }

    public static AuthRestrictNumManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getDeviceCountThreshold() {
        return deviceCountThreshold;
    }

    public void setDeviceCountThreshold(int deviceCountThreshold) {
        // For example, passing -3 or 0 logs an error and stores 0, while 5 is stored unchanged.
        if (deviceCountThreshold <= 0) {
            AppLog2.e("Hr_Content_AuthRestrictNumManager", "setDeviceCountThreshold: device Count threshold <= 0");
            this.deviceCountThreshold = 0;
            return;
        }
        this.deviceCountThreshold = deviceCountThreshold;
    }

}
