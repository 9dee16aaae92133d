/*
 * Book data for the player, adding a plain cover URL and an in-memory map of temporary extras
 * keyed by string. putExt skips and logs an empty key or a null value, and getExt returns null for
 * an empty key or a missing entry.
 */
package com.huawei.reader.common.player.model;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.reader.http.bean.BookInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

/**
 * 播放书籍信息
 */
public class PlayBookInfo extends CommonBookInfo {
    public static final long serialVersionUID = 6685276983393613018L;

    public static final String TAG = "ReaderCommon_Audio_Player_PlayBookInfo";

    /**
     * ConcurrentHashMap allows use from several threads and rejects null keys and values, which
     * putExt screens out first.
     */
    public Map<String, Object> extMap = new ConcurrentHashMap<>();

    /**
     * Plain cover URL, used when the book carries no picture object.
     */
    public String picUrl;

    public PlayBookInfo(BookInfo baseBookInfo) {
        super(baseBookInfo);
    }

    public PlayBookInfo() {
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 根据key 获取之前保存的值
     *
     * @param key 键值
     * @return 具体的值
     */
    public Object getExt(String key) {
        if (StringUtils.isEmpty(key)) {
            // The null returned here cannot be told apart from a key that was never stored.
            Logger.w(TAG, "getExt, key is empty");
            return null;
        }
        return extMap.get(key);
    }

    /**
     * 保存一个临时值，此扩展值在内存中如果需要再次使用，必须重新设置
     *
     * @param key 键值
     * @param ext 要保存的
     */
    public void putExt(String key, Object ext) {
        if (StringUtils.isEmpty(key) || null == ext) {
            Logger.w(TAG, "add failed, StringUtils.isEmpty(key) || null == value");
            return;
        }
        extMap.put(key, ext);
    }
}
