/*
 * Polls the engine that StrategyManager reports as playing, on StrategyManager2's handler, and
 * reports its buffer state to a single listener. start stores a weak engine reference and the
 * listener, then posts mRunnable. Each run checks the engine, picks one callback in
 * checkPlayerCache and reposts itself after mInternal. The chain ends when stop removes it, when
 * the engine is gone or released, or when the play engine changes. Every method except setInternal
 * calls checkThread first, so they must be called from the strategy thread.
 */
package com.ss.ttvideoengine.strategy.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.ttvideoengine.DataLoaderHelper;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.strategy.StrategyManager;
import com.ss.ttvideoengine.strategy.StrategyManager2;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.lang.ref.WeakReference;
import java.util.List;

public final class BufferCheckUtil2 {
    public static final String TAG = "Strategy CheckUtil2";

    /**
     * Delay between checks, 300 by default; setInternal changes it only on the handler, and the
     * next repost picks up the new value.
     */
    public int mInternal = 3 * 100;
    /**
     * Held weakly so the poller does not keep a released engine reachable; null means polling is
     * stopped.
     */
    public WeakReference<TTVideoEngine> mEngine;
    public BufferCheckListener mListener;

    public final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            TTVideoEngine engine = getEngine();
            if (engine == null || engine.isReleased()) {
                stop("PlayerReleased");
                return;
            }

            // Only the engine currently tracked by StrategyManager is polled, so switching
            // playback ends this chain.
            if (engine != StrategyManager.instance().getPlayEngine()) {
                stop("PlayerChanged");
                return;
            }

            checkPlayerCache(engine);

            // Reschedules itself; there is never more than one pending run, because start, stop
            // and playlistUpdated remove callbacks before posting.
            StrategyManager2.instance().handler().postDelayed(this, mInternal);
        }
    };

    /**
     * Forces an immediate check without waiting for the delay, but only while the tracked engine
     * is still the play engine.
     */
    public void playlistUpdated(boolean cleared) {
        StrategyManager2.checkThread();

        if (mEngine == null || StrategyManager.instance().getPlayEngine() == null) {
            return;
        }

        if (mEngine.get() != StrategyManager.instance().getPlayEngine()) {
            return;
        }

        // Removing the pending run first keeps a single chain running instead of two interleaved
        // ones.
        StrategyManager2.instance().handler().removeCallbacks(mRunnable);
        StrategyManager2.instance().handler().post(mRunnable);
    }

    private TTVideoEngine getEngine() {
        return mEngine == null ? null : mEngine.get();
    }

    private void checkPlayerCache(@NonNull TTVideoEngine engine) {
        BufferCheckListener listener = mListener;
        if (listener == null) {
            return;
        }

        // The smaller of the two long options is used as the cache end value for both isCacheEnd
        // and the size update.
        long cacheEndTime = Math.min(engine.getLongOption(62), engine.getLongOption(61));

        // Exactly one callback fires per run: a complete disk cache wins, then a complete player
        // buffer, else a size update.
        if (isMdlCacheEnd(engine)) {
            listener.onDiskCacheEnd(engine);
        } else if (isCacheEnd(engine, cacheEndTime)) {
            listener.onPlayerCacheEnd(engine);
        } else {
            listener.onPlayerCacheSizeUpdate(engine, cacheEndTime);
        }
    }

    private BufferCheckUtil2() {}

    public static BufferCheckUtil2 instance() {
        return Holder.instance;
    }

    public void start(TTVideoEngine engine, String reason, @NonNull BufferCheckListener listener) {
        StrategyManager2.checkThread();

        if (engine == null) {
            return;
        }

        // Stopping first drops the old engine and any pending run before the new ones are
        // installed.
        stop(reason);

        mEngine = new WeakReference<>(engine);
        mListener = listener;

        TTVideoEngineLog.d(TAG, "start " + reason);

        StrategyManager2.instance().handler().post(mRunnable);
    }

    public void stop(String reason) {
        StrategyManager2.checkThread();

        if (mEngine == null) {
            return;
        }

        mEngine = null;

        TTVideoEngineLog.d(TAG, "stop " + reason);

        StrategyManager2.instance().handler().removeCallbacks(mRunnable);
    }

    /**
     * Callable from any thread, because the assignment is posted to the handler where the runnable
     * reads it.
     */
    public void setInternal(int internal) {
        StrategyManager2.instance().handler().post(() -> {
            TTVideoEngineLog.d(TAG, "setInternal " + internal);
            mInternal = internal;
        });
    }

    public interface BufferCheckListener {

        void onDiskCacheEnd(@NonNull TTVideoEngine engine);

        void onPlayerCacheEnd(@NonNull TTVideoEngine engine);

        void onPlayerCacheSizeUpdate(@NonNull TTVideoEngine engine, long cacheEndTime);
    }

    public static class Holder {
        public static final BufferCheckUtil2 instance = new BufferCheckUtil2();
    }

    /**
     * True only when the key list is non-null and non-empty and every key has cache info with
     * mMediaSize <= mCacheSizeFromZero. With media 100 cached 100 and media 200 cached 150 the
     * result is false; a null engine, a null or empty list, or any missing info also gives false.
     */
    public static boolean isMdlCacheEnd(@Nullable TTVideoEngine engine) {
        if (engine == null) {
            return false;
        }

        List<String> mdlKeys = engine.getCacheKeys();

        boolean isEnd = false;

        if (mdlKeys != null) {
            if (!mdlKeys.isEmpty()) {
                isEnd = true;

                for (String key : mdlKeys) {
                    DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfo(key);
                    if (cacheInfo == null || cacheInfo.mMediaSize > cacheInfo.mCacheSizeFromZero) {
                        isEnd = false;
                    }
                }
            }
        }

        return isEnd;
    }

    public static boolean isCacheEnd(@NonNull TTVideoEngine engine, long cacheSize) {
        int duration = engine.getDuration();
        int current = engine.getCurrentPlaybackTime();
        // Example: duration 60000, current 50000, cacheSize 9000 gives 9000 + 50000 + 1000 = 60000
        // >= 60000, so true. A duration of 0 or below always returns false.
        return duration > 0 && cacheSize + current + 1000 >= duration;
    }

}
