/*
 * Abstract base for HTTP responses: subclasses decide success, result code and message,
 * modify-time presence and whether to cache, while this class exposes the body size, cache time,
 * origin and extra-message fields inherited from InnerResponse and adds a byte count and strategy
 * ids. isRespOccurError defaults to false for subclasses that do not override it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.http.accessor.InnerResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 功能说明: Http响应基类
 */
public abstract class HttpResponse3 extends InnerResponse {
    // mCacheTime, bodySize, isFromNetWork and moreMsg are InnerResponse's fields.
    // 响应是否返回成功:true返回成功;false返回失败
    public abstract boolean isResponseSuccess();

    // 响应是否有修改时间信息:true有;false，没有
    public abstract boolean isResponseHavelastModify();

    // 返回响应中带的结果编码
    public abstract String getResponseResultCode();

    // 返回响应中带的结果描述
    public abstract String getResponseResultMsg();

    // 这次请求的响应是否需要缓存：true缓存；false不缓存
    public abstract boolean isNeedResponseCache();

    // 响应是否出错，默认返回false
    public boolean isRespOccurError() {
        return false;
    }

    // 字节数大小
    public int bodyByteSize;

    /**
     * Strategy ids are held as given; the getter returns the same list reference the setter
     * stored.
     */
    public List<String> strategyIds;

    public long getBodySize() {
        return bodySize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    /**
     * 保存响应内容大小
     *
     * @param result 响应内容
     */
    public void safeSetBodySize(String result) {
        // 解析后的响应结果保存大小
        bodySize = (null == result) ? 0 : result.length();

        // 实际返回的字节数大小
        bodyByteSize = CharsetUtils.stringAsBytes(result).length;

    }

    /**
     * 设置缓存时间
     *
     * @param cacheTime 缓存时间
     */
    public void setCacheTime(long cacheTime) {
        this.mCacheTime = cacheTime;
    }

    /**
     * 获取缓存时间
     */
    public long getCacheTime() {
        return mCacheTime;
    }

    /**
     * 为true表示来自网络加载的, 为false表示来自缓存加载.
     *
     * @param isFromNetWork
     */
    public void setFromNetWork(boolean isFromNetWork) {
        this.isFromNetWork = isFromNetWork;
    }

    /**
     * 为true表示来自网络加载的, 为false表示来自缓存加载.
     */
    public boolean isFromNetWork() {
        return isFromNetWork;
    }

    public int getBodyByteSize() {
        return bodyByteSize;
    }

    public void setBodyByteSize(int size) {
        bodyByteSize = size;
    }

    /**
     * 增加其他信息, 已有值的key会被覆盖
     *
     * @param key key
     * @param value 值对象
     */
    public void addMoreMsg(String key, Object value) {
        // The map is created on the first add, so getMoreMsg returns null both before any add and
        // for an absent key.
        if (moreMsg == null) {
            moreMsg = new HashMap<String, Object>();
        }

        moreMsg.put(key, value);
    }

    /**
     * 获取请求返回结果其他信息
     *
     * @param key key
     * @return 值对象
     */
    @Nullable
    public Object getMoreMsg(String key) {
        if (moreMsg == null) {
            return null;
        }

        return moreMsg.get(key);
    }

    public List<String> getStrategyIds() {
        return strategyIds;
    }

    public void setStrategyIds(List<String> strategyIds) {
        this.strategyIds = strategyIds;
    }
}
