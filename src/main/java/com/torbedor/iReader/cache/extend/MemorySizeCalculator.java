/*
 * Works out a byte budget for an in-memory cache and stores it in memoryCacheSize. The constructor
 * takes a ceiling from the app's memory class and an estimate from the screen's pixel count, and
 * keeps whichever is smaller. Builder looks up the ActivityManager from the Context, starts from
 * default factors, checks any overrides, and passes them to the constructor; the screens value is
 * the factor that scales the screen estimate.
 */
package com.torbedor.iReader.cache.extend;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

/**
 * Calculates a memory cache size from the screen size and the app's memory class.
 */
public final class MemorySizeCalculator {

    public static final String TAG = "MemorySizeCalculator";

    public static final int DEFAULT_MAX_SIZE_MULTIPLIER_ALT = 2;
    public static final int DEFAULT_SCREEN_COUNT_ALT = 4;

    public static final int DEFAULT_LOW_MEMORY_SCREENS = 4;

    public static final float DEFAULT_MAX_SIZE_MULTIPLIER = 0.4f;

    public static final float DEFAULT_LOW_MEMORY_MULTIPLIER = 0.33f;
    public static final int BYTES_PER_MB = 1024 * 1024;
    public final int memoryCacheSize;
    public Context context;

    public MemorySizeCalculator(Context context, ActivityManager activityManager,
                         float lowNumberArrayPool, float defaultMaxSizePoolMultiplier,
                         float lowMaxSizePoolMultiplier) {
        this.context = context;
        // Ceiling from the memory class; see calculateMemoryCacheSize for the tiers.
        int maxSixe = calculateMemoryCacheSize(activityManager);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel count times 4 screens, e.g. 1080 × 1920 × 4 = 8,294,400.
        int screenSize = metrics.widthPixels * metrics.heightPixels * DEFAULT_SCREEN_COUNT_ALT;
        // The screens factor from Builder (default 4) scales the estimate again, e.g. 8,294,400 ×
        // 4 = 33,177,600.
        int memoryCacheSize = Math.round(screenSize * lowNumberArrayPool);
        // The smaller value wins; with a 256 MB memory class the ceiling is 67,108,864, so
        // 33,177,600 is kept.
        if (memoryCacheSize <= maxSixe) {
            this.memoryCacheSize = memoryCacheSize;
        } else {
            this.memoryCacheSize = maxSixe;
        }
    }

    /**
     * Three tiers by memory class: under 32 MB gives 4 MB, under 64 MB gives 6 MB, otherwise a
     * quarter of it, e.g. 48 MB gives 6,291,456 bytes and 256 MB gives 67,108,864.
     */
    private int calculateMemoryCacheSize(ActivityManager activityManager) {
        int memoryClass = Math.min(activityManager.getMemoryClass() * BYTES_PER_MB, Integer.MAX_VALUE);
        int size;
        if (memoryClass < BYTES_PER_MB * 32) {
            size = 4 * BYTES_PER_MB;
        } else if (memoryClass < BYTES_PER_MB * 64) {
            size = 6 * BYTES_PER_MB;
        } else {
            size = memoryClass / 4;
        }
        return size;
    }

    /**
     * Turns a byte count into a readable size string using the Context's locale.
     */
    private String formatSize(int bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /**
     * @return The memory cache size in bytes.
     */
    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    /**
     * Gathers the inputs for MemorySizeCalculator; the setters can be chained because each one
     * returns this.
     */
    public static final class Builder {

        public Context context;
        public ActivityManager activityManager;
        public float memoryCacheScreens = DEFAULT_LOW_MEMORY_SCREENS;
        public float maxSizeMultiplier = DEFAULT_MAX_SIZE_MULTIPLIER;
        public float lowMemoryMaxSizeMultiplier = DEFAULT_LOW_MEMORY_MULTIPLIER;

        public Builder(Context context) {
            this.context = context;
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }

        public MemorySizeCalculator build() {
            return new MemorySizeCalculator(context, activityManager,
                    memoryCacheScreens, maxSizeMultiplier, lowMemoryMaxSizeMultiplier);
        }

        public Builder setLowMemoryMaxSizeMultiplier(float lowMaxSizePoolMultiplier) {
            // Values outside 0 to 1 throw at once, so a bad factor never reaches build().
            if (lowMaxSizePoolMultiplier < 0 || lowMaxSizePoolMultiplier > 1) {
                throw new IllegalArgumentException("maxSizeMultiplier \u5fc5\u987b\u57280\u52301\u4e4b\u95f4");
            }
            this.lowMemoryMaxSizeMultiplier = lowMaxSizePoolMultiplier;
            return this;
        }

        public Builder setMaxSizeMultiplier(float maxSizeMultiplier) {
            if (maxSizeMultiplier < 0 || maxSizeMultiplier > 1) {
                throw new IllegalArgumentException("maxSizeMultiplier \u5fc5\u987b\u57280\u52301\u4e4b\u95f4");
            }
            this.maxSizeMultiplier = maxSizeMultiplier;
            return this;
        }

        /**
         * Only negative values are rejected; zero is allowed and makes the screen estimate, and so
         * the cache size, 0.
         */
        public Builder setMemoryCacheScreens(float memoryCacheScreens) {
            if (memoryCacheScreens < 0) {
                throw new IllegalArgumentException("memoryCacheScreens \u5fc5\u987b\u5927\u4e8e0");
            }
            this.memoryCacheScreens = memoryCacheScreens;
            return this;
        }
    }
}
