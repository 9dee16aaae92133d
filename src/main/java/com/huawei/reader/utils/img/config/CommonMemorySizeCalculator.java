/*
 * Sizes an image memory cache and bitmap pool from the device's total RAM, using a table of
 * RAM-to-budget steps (both in MB) that Builder collects into an ascending sorted map. Sizing runs
 * lazily: each getter first calls ensureInitialized, which reads total memory from
 * ActivityManager, asks calculateCacheMb for a budget, then splits it into 80% memory cache and
 * the rest, less a fixed 4 MB array pool, for the bitmap pool. The result is computed once and
 * kept in the fields; until it succeeds, both sizes read as 0.
 */
package com.huawei.reader.utils.img.config;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.CacheSizeProvider;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.SystemServices;

public final class CommonMemorySizeCalculator implements CacheSizeProvider {

    // bitmap pool size
    public long mBitmapPoolSize;

    /**
     * Set only after a successful sizing; it stays false when the service or memory info is
     * unavailable, so the next getter call tries again.
     */
    public boolean mInitialized;

    // class builder
    public final Builder mBuilder;

    // mem cache size
    public long mMemoryCacheSize;

    /**
     * 算法：按手机总内存在相邻两个档位之间做线性插值；超过最大档位时取最大档位的值。
     *
     * @param totalMemoryByte 当前手机的总内存
     * @return int 当然返回的值的单位是MB
     */
    private int calculateCacheMb(long totalMemoryByte) {
        // 转换成MB
        long totalMemoryMb = totalMemoryByte >> 20;
        // The floor starts at 0 MB to 0 MB, so a total below the smallest key interpolates from
        // the origin: with the single limit 2048 to 100 and 1024 MB of RAM, the result is 100 /
        // 2048 * 1024 = 50.
        int floorKey = 0;
        int floorValue = 0;
        int ceilKey = 0;
        int ceilValue = 0;

        // 查找当前值落在哪两个个key之间
        for (Map.Entry<Integer, Integer> entry : mBuilder.getMemLimits().entrySet()) {
            int key = entry.getKey();
            int value = entry.getValue();

            // The map iterates in ascending key order, so the first key above the total becomes
            // the ceiling and ends the scan, while every key at or below the total overwrites the
            // floor, leaving the largest one.
            if (key > totalMemoryMb) {
                ceilKey = key;
                ceilValue = value;
                break;
            } else {
                floorKey = key;
                floorValue = value;
            }
        }

        // 等于0，说明是到了>= 此时floorKey,floorValue就是最大的内存,最大限制是cacheLimits的最后一个
        int avaMem;
        // A ceiling key of 0 means no key exceeded the total, which includes an empty map; in that
        // case floorValue is 0 and the fallback below applies.
        if (ceilKey == 0) {
            avaMem = floorValue;
        } else {
            // The slope is computed in float because the divisor is float; with limits 2048 to 100
            // and 4096 to 200 and 3072 MB of RAM, this gives 100 + 100 / 2048 * 1024 = 150.
            avaMem = Math.round(floorValue + (ceilValue - floorValue) / (ceilKey * 1.0f - floorKey) * (totalMemoryMb - floorKey));
        }

        // 异常处理
        if (avaMem <= 0) {
            Logger.w("ReaderUtils_CommonMemorySizeCalculator", "avaMem is lessThen zero");
            // A budget of zero or less, as from an empty table, falls back to 40 MB.
            avaMem = 40;
        }

        return avaMem;
    }

    private void ensureInitialized() {
        if (mInitialized) {
            return;
        }

        // 获取app上下文相关信息
        ActivityManager manager = SystemServices.getSysService(mBuilder.getContext(), Context.ACTIVITY_SERVICE, ActivityManager.class);
        // Returning here leaves mInitialized false, so the sizes stay 0 for now and a later call
        // retries.
        if (manager == null) {
            return;
        }

        // 手机总内存---MemoryCache值基于手机总内存
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);

        if (0 == info.totalMem) {
            return;
        }
        Logger.i("ReaderUtils_CommonMemorySizeCalculator", "totalMem: " + info.totalMem + ", availMem: " + info.availMem);

        // 优先按精确值做限定
        long maxMem = ((long) calculateCacheMb(info.totalMem)) << 20;

        if (0L != maxMem) {
            // 内存缓存占80%，剩余部分扣除数组池大小后分配给BitmapPool
            mMemoryCacheSize = Math.round(maxMem * 0.8f);

            // With a 150 MB budget: the memory cache gets 120 MB and the bitmap pool gets 150 -
            // 120 - 4 = 26 MB; the 4 MB matches the array pool size, and the result is clamped at
            // 0.
            mBitmapPoolSize = Math.max(0L, maxMem - mMemoryCacheSize - 4 * 1024 * 1024);
            mInitialized = true;

            Logger.i("ReaderUtils_CommonMemorySizeCalculator", "glide maxMemoryCache: " + mMemoryCacheSize + ",mBitmapPoolSize: " + mBitmapPoolSize);
        }
    }

    /**
     * 取字节数组池中的最大内存字节数(字节) 硬编码
     *
     * @return int
     */
    @Override
    public int getArrayPoolSizeInBytes() {
        ensureInitialized();
        // The array pool size is fixed and does not depend on sizing; the call above only triggers
        // initialization.
        return 4 * 1024 * 1024;
    }

    /**
     * 获取BitmapPool的最大内存字节数(字节)
     *
     * @return long
     */
    @Override
    public long getBitmapPoolSize() {
        ensureInitialized();
        // Stays 0 until ensureInitialized succeeds.
        return mBitmapPoolSize;
    }

    /**
     * 获取LruResourceCache最大内存字节数(字节)
     *
     * @return long
     */
    @Override
    public long getMemoryCacheSize() {
        ensureInitialized();
        return mMemoryCacheSize;
    }

    /**
     * 构造函数
     *
     * @param builder 参见 {@link Builder }
     */
    public CommonMemorySizeCalculator(@NonNull Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * builder
     */
    public static class Builder {
        // key:手机总内存，单位MB    value:需要分配的内存，单位MB
        public final SortedMap<Integer, Integer> mMemLimits = new TreeMap<>();

        public final Context mContext;

        /**
         * 构造函数
         *
         * @param context 上下文
         */
        public Builder(Context context) {
            mContext = context;
        }

        private SortedMap<Integer, Integer> getMemLimits() {
            return mMemLimits;
        }

        private Context getContext() {
            return mContext;
        }

        /**
         * 增加内存限制 如果limit>=totalMem，则忽略该限制
         *
         * @param totalMem 单位MB
         * @param limit 单位MB
         * @return Builder
         */
        public Builder addMemLimit(int totalMem, int limit) {
            // Steps whose budget is not below their RAM size are dropped; a repeated totalMem
            // replaces the earlier budget, because the map is keyed by it.
            if (limit >= totalMem) {
                Logger.w("ReaderUtils_CommonMemorySizeCalculator", "addMemLimit but limit is bigger than totalMem!");
                return this;
            }

            mMemLimits.put(totalMem, limit);
            return this;
        }

        /**
         * build 返回 CommonMemorySizeCalculator {@link CommonMemorySizeCalculator}
         *
         * @return CommonMemorySizeCalculator
         */
        public CommonMemorySizeCalculator build() {
            return new CommonMemorySizeCalculator(this);
        }
    }
}
