/*
 * Mutable record of one CPU usage sample for a scene. It is tagged as measured in the foreground,
 * the background or both, and carries its first timestamp and a counter of times.
 */
package unnamed;

/**
 * CPU使用率
 */
public class CpuCacheItem {

    public CpuCacheType type;
    public double metricRate;
    public double metricMaxRate;
    public double metricCpuStats;
    public double metricMaxCpuStats;
    public String sceneName;
    public long firstTimestamp;
    /**
     * item times, default 0
     */
    public int times = 0;

    /**
     * Sets only the type and first timestamp and resets times to 0; the metric fields stay 0.0 and
     * sceneName stays null until the caller assigns them.
     */
    public CpuCacheItem(CpuCacheType type, long firstTS) {
        this.type = type;
        this.firstTimestamp = firstTS;
        this.times = 0;
    }

    /**
     * The labels differ from the field names: sceneName prints as sceneString and firstTimestamp
     * as firstTs.
     */
    @Override
    public String toString() {
        return "CpuCacheItem{"
                + "type=" + type
                + ", metricRate=" + metricRate
                + ", metricMaxRate=" + metricMaxRate
                + ", metricCpuStats=" + metricCpuStats
                + ", metricMaxCpuStats=" + metricMaxCpuStats
                + ", sceneString='" + sceneName + '\''
                + ", firstTs=" + firstTimestamp
                + ", times=" + times
                + '}';
    }

    /**
     * type of cpu:MIX:front and back, FRONT:front, BACK:back
     */
    public enum CpuCacheType {
        /**
         * 前台和后台
         */
        MIX,

        /**
         * 前台
         */
        FRONT,

        /**
         * 后台
         */
        BACK;
    }
}
