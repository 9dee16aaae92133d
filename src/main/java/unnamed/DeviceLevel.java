package unnamed;

/**
 * How full the app's Java heap is, in percent of the most it may take; the dump checker dumps the
 * heap when this reaches its threshold.
 */
public final class DeviceLevel {
    private DeviceLevel() {
    }

    public static int getLevel() {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        if (max <= 0) {
            return 0;
        }
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (int) (used * 100 / max);
    }
}
