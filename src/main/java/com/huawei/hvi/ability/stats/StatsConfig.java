/*
 * Keeps statistics settings in the config store named "hvi_stats_config" through ConfigBase, and
 * shares one INSTANCE. Device identifiers come from an IStatsParameters supplier set by
 * setStatsParameters; before that, or after it is set to null, each identifier getter returns an
 * empty string. The last report time is written and read under the key "last_time".
 */
package com.huawei.hvi.ability.stats;

import com.huawei.hvi.ability.component.store.config.ConfigBase;

/**
 * 统计结果配置类
 */

@Deprecated
public final class StatsConfig extends ConfigBase {
    public static final String STATS_CONFIG_NAME = "hvi_stats_config";

    public static final String LAST_TIME = "last_time";

    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final StatsConfig INSTANCE = new StatsConfig();

    public IStatsParameters statsParameters;

    public StatsConfig() {
        super(STATS_CONFIG_NAME);
    }

    public static StatsConfig getInstance() {
        return INSTANCE;
    }

    public String getUUID() {
        if (statsParameters != null){
            return statsParameters.getUUID();
        } else {
            return "";
        }
    }

    public String getUDID() {
        if (statsParameters != null){
            return statsParameters.getUDID();
        } else {
            return "";
        }
    }

    public String getDeviceIdOld() {
        if (statsParameters != null){
            return statsParameters.getDeviceIdOld();
        } else {
            return "";
        }
    }

    public void setStatsParameters(IStatsParameters statsParameters) {
        this.statsParameters = statsParameters;
    }

    public void putLastReportTime(long timeStamp) {
        putWithSP(LAST_TIME, timeStamp);
    }

    public long getLastReportTime() {
        long finallyRet = getLongWithSP(LAST_TIME);
        // Long.MIN_VALUE means no stored value
        if (finallyRet == Long.MIN_VALUE) {
            // So a read before any putLastReportTime yields 0 instead of the sentinel.
            finallyRet = 0L;
        }
        return finallyRet;
    }

    public interface IStatsParameters {
        String getUUID();

        String getUDID();

        String getDeviceIdOld();
    }

}
