/*
 * Keeps the latest remote-service note per service tag in a process-wide singleton, so
 * RemoteServiceExceptionMonitor can attach the notes to a crash report.
 */
package com.huawei.hvi.ability.component.log.exception;

import android.util.LruCache;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.TimeUtils;

import java.util.Map;

/**
 * Exception Info manager
 */
public final class RemoteServiceExceptionManager {
    public static final String TAG = "RemoteServiceExceptionManager";

    public static final RemoteServiceExceptionManager INSTANCE = new RemoteServiceExceptionManager();

    /**
     * Get instance
     *
     * @return instance
     */
    public static RemoteServiceExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds at most 10 tags. An eleventh evicts the least recently used tag, and re-adding a tag
     * replaces its text.
     */
    public LruCache<String, String> crashExtensionInfo = new LruCache<String, String>(10);

    /**
     * Add extension info
     *
     * @param serviceTag service tag
     * @param info       extra info
     */
    public void addExtensionInfo(String serviceTag, String info) {
        if (StringUtils.isEmpty(serviceTag)) {
            Logger.w(TAG, "addExtensionInfo serviceTag is empty");
            return;
        }

        String tmpInfo = info;
        // An empty tag was already rejected with a warning. Empty info becomes the tag plus a
        // "yyyy/MM/dd HH:mm:ss" timestamp, so the call is still recorded.
        if (StringUtils.isEmpty(tmpInfo)) {
            tmpInfo = serviceTag + ":" + TimeUtils.getCurrentTime("yyyy/MM/dd HH:mm:ss");
        }
        Logger.d(TAG, "addExtensionInfo, serviceTag:" + serviceTag + "_extraInfo:" + tmpInfo);
        crashExtensionInfo.put(serviceTag, tmpInfo);
    }

    /**
     * Get extension info
     *
     * @return extension info
     */
    public String getExtensionInfo() {
        String extraInfo = "";
        // The snapshot runs from least to most recently used. Only its values are returned, as
        // "[a, b]", or as "[]" when the cache is empty.
        Map<String, String> map = crashExtensionInfo.snapshot();
        if (map != null && map.values() != null) {
            extraInfo = map.values().toString();
        }
        Logger.d(TAG, "getExtensionInfo, extraInfo:" + extraInfo);
        return extraInfo;
    }

}
