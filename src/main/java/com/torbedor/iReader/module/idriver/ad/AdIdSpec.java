/*
 * Packs an ad type into the top byte and an id into the low 24 bits of one int. For example,
 * makeAdIdSpec(6, 0x123) gives 0x06000123, whose getAdType is 0x06000000, still shifted, not 6.
 */
package com.torbedor.iReader.module.idriver.ad;

import androidx.annotation.IntRange;

/**
 * @apiNote 广告id 合并参数类
 */
public class AdIdSpec {
    public static final int MODE_MASK = 0xFF << 24;
    public static final int MODE_SHIFT = 24;

    public static int getAdType(int adIdSpec) {
        return adIdSpec & MODE_MASK;
    }

    public static int getAdId(int adIdSpec) {
        return adIdSpec & 0X00FFFFFF;
    }

    public static int makeAdIdSpec(@IntRange(from = 0, to = 255) int adType, @IntRange(from = 0, to = 0X00FFFFFF) int adId) {
        return (adId & 0X00FFFFFF) | ((adType << MODE_SHIFT) & MODE_MASK);
    }
}
