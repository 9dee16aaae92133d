/*
 * Holds one process-wide CacheSizeProvider in a public static field, which is null until it is
 * assigned, together with total-memory thresholds given in megabytes.
 */
package com.huawei.reader.utils.img.config;

import androidx.annotation.Nullable;
import unnamed.CacheSizeProvider;

public class MemorySizeConfig {
    public static final int TOTAL_MEMORY_2048MB = 2048;

    public static final int TOTAL_MEMORY_3072MB = 3072;

    public static final int TOTAL_MEMORY_4096MB = 4096;

    public static final int TOTAL_MEMORY_6144MB = 6144;

    /**
     * This field is public and unsynchronized, so code can assign it directly as well as through
     * the setter.
     */
    public static CacheSizeProvider memorySizeCalculator;

    @Nullable
    public static CacheSizeProvider getMemorySizeCalculator() {
        return memorySizeCalculator;
    }

    public static void setMemorySizeCalculator(CacheSizeProvider sizeCalculator) {
        memorySizeCalculator = sizeCalculator;
    }
}
