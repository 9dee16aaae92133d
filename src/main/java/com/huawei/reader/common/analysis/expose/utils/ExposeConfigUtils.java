/*
 * Reads the minimum exposure percentage and minimum exposure time from the login custom config,
 * passing DEFAULT_MIN_EXPOSE and DEFAULT_EXPOSED_TIME_STATISTICS to the parse calls as their
 * defaults.
 */
package com.huawei.reader.common.analysis.expose.utils;

import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.reader.common.account.LoginConfig;

/**
 * 曝光配置数据
 */
public class ExposeConfigUtils {
    public static final int DEFAULT_MIN_EXPOSE = 50;

    public static final float HUNDRED = 100.0f;

    public static final long DEFAULT_EXPOSED_TIME_STATISTICS = 1 * 1000;

    /**
     * Divides the parsed integer percentage by the float 100.0f, so a config value of 50 yields
     * 0.5f instead of an integer 0.
     */
    public static float getMinExposedStatistics() {
        return MathUtils
                .parseInt(LoginConfig.getInstance().getCustomConfig().getMinExposedPercent(),
                        DEFAULT_MIN_EXPOSE) / HUNDRED;
    }

    /**
     * 获取 int 类型的最小曝光配置百分比，范围在 0 - 100
     *
     * @return 最小曝光百分比
     */
    public static int getIntMinExposedStatistics() {
        return MathUtils.parseInt(LoginConfig.getInstance().getCustomConfig().getMinExposedPercent(),
                DEFAULT_MIN_EXPOSE);
    }

    public static long getMinExposedTimeStatistics() {
        return MathUtils.parseLong(LoginConfig.getInstance().getCustomConfig().getMinExposedTime(),
                DEFAULT_EXPOSED_TIME_STATISTICS);
    }
}
