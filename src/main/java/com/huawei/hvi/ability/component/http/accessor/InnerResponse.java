/*
 * Base type for HTTP responses. Subclasses decide success, result code and caching, while this
 * class keeps the shared metadata: body size, cache time, whether the data came from the network,
 * and a map of extra values created on first use. Unless a subclass overrides it, isRespOccurError
 * always reports no error.
 */
package com.huawei.hvi.ability.component.http.accessor;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Http响应对象
 */
public abstract class InnerResponse {
    public long bodySize;

    public long mCacheTime; // 缓存时间

    public HashMap<String, Object> moreMsg;

    public boolean isFromNetWork = false;

    /**
     * 添加额外信息
     *
     * @param key 键
     * @param value 该键对应的值
     */
    public void addMoreMsg(String key, Object value) {
        if (moreMsg == null) {
            moreMsg = new HashMap<>();
        }

        moreMsg.put(key, value);
    }

    public long getBodySize() {
        return bodySize;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    @Nullable
    public Object getMoreMsg(String key) {
        // Null when the map was never created or the key is absent.
        return moreMsg == null ? null : moreMsg.get(key);
    }

    public abstract String getResponseResultCode();

    public abstract String getResponseResultMsg();

    public boolean isFromNetWork() {
        return isFromNetWork;
    }

    public boolean isRespOccurError() {
        return false;
    }

    public abstract boolean isResponseHavelastModify();

    public abstract boolean isResponseSuccess();

    public abstract boolean isNeedResponseCache();

    public void safeSetBodySize(String respStr) {
        // Uses the string's character count, not its encoded byte length: "abc" gives 3 and null
        // gives 0.
        bodySize = respStr == null ? 0 : respStr.length();
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    public void setCacheTime(long cacheTime) {
        this.mCacheTime = cacheTime;
    }

    public void setFromNetWork(boolean fromNetWork) {
        isFromNetWork = fromNetWork;
    }
}
