/*
 * Filters repeated clicks. A 10-entry LruCache keeps the time of the last accepted click for each
 * key, and each new gap is compared with a protection window of 800 ms by default. Keys are view
 * hash codes, so the least recently used keys drop out once more than ten are tracked.
 */
package com.huawei.phoneservice.feedback.media.impl.utils;

import android.util.LruCache;
import android.view.View;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

/**
 * views点击事件防抖
 */
public class ClickDebounceUtils {
    public static final String TAG = "g";
    public static final LruCache<Integer, Long> lastClickTimes = new LruCache<>(10);

    public static boolean isDoubleClick(View view) {
        return isDoubleClick(view, 800);
    }

    public static boolean isDoubleClick(View view, int protectTime) {
        if (view != null) {
            return isDoubleClick(view.hashCode(), protectTime);
        }
        // A null view is reported as a double click.
        return true;
    }

    public static boolean isDoubleClick(Integer view, int protectTime) {
        Long lastClickTime = lastClickTimes.get(view);
        // Monotonic milliseconds from nanoTime, so changes to the wall clock do not affect the
        // gap.
        long currTime = System.nanoTime() / 1000000;
        FaqLogger.e(TAG, "isDoubleClick view:" + view + "lastClickTime:" + lastClickTime + "currTime:%s" + currTime);
        boolean doubleClick;
        if (lastClickTime != null) {
            long gap = currTime - lastClickTime;
            if (gap > protectTime) {
                doubleClick = false;
                lastClickTimes.put(view, currTime);
            } else {
                // A rejected click leaves the stored time as it was. With 800 ms, clicks at 0, 500
                // and 900 ms give accepted, rejected, accepted.
                doubleClick = true;
            }
            FaqLogger.e(TAG, "isDoubleClick gap:" + gap + "PROTECT_TIME:%s" + protectTime);
        } else {
            doubleClick = false;
            lastClickTimes.put(view, currTime);
            FaqLogger.e(TAG, "isDoubleClick doubleClick:" + false);
        }
        return doubleClick;
    }
}
