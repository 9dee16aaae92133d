/*
 * Lazily created singleton that picks one stats implementation when built: a no-op one when
 * GlobalConfig.enabled is false, otherwise a newer one on Android P and above and a legacy one
 * below. It resets the chosen one, and setEnabled forwards to its setPaused.
 */
package unnamed;

import android.os.Build;

public class TrafficStats {

    public String implName;

    public ReadingDurationStats impl;

    public TrafficStats() {
        initTrafficImpl();
    }

    public static class SingletonHolder {
        /**
         * The holder class delays construction until getInstance first runs, and class
         * initialization runs that construction once.
         */
        public static final TrafficStats INSTANCE = new TrafficStats();
    }

    public static TrafficStats getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setEnabled(boolean paused) {
        // The argument is passed to setPaused unchanged.
        impl.setPaused(paused);
    }

    public void initTrafficImpl() {
        if (!GlobalConfig.enabled) {
            impl = new NullStats();
            implName = "dummy";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            impl = new NewTrafficStats();
            implName = "new";
        } else {
            impl = new LegacyTrafficStats();
            implName = "old";
        }
        // In debug mode the chosen class name is joined through StatsLogger.concat, whose result
        // is discarded.
        if (GlobalConfig.isDebug()) {
            StatsLogger.concat(new String[]{"TrafficStatsImpl: " + impl.getClass().getName()});
        }
        // reset runs on whichever implementation was picked, the no-op one included.
        impl.reset();
    }
}
