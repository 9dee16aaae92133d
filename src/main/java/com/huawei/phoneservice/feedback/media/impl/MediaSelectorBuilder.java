/*
 * Fluent builder for selector options: each setter records one value and returns this, and build
 * copies the collected values into a MediaConfigs, stores it on the MediaManager singleton and
 * resets the builder to its defaults. The defaults are written both in the declarations and in
 * reset, so a new option needs its default in both places plus a matching field and constructor
 * line in MediaConfigs.
 */
package com.huawei.phoneservice.feedback.media.impl;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.media.api.MediaSelector;
import com.huawei.phoneservice.feedback.media.api.MediaService;
import com.huawei.phoneservice.feedback.media.api.config.MediaMode;

import java.lang.reflect.Constructor;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class MediaSelectorBuilder implements MediaSelector {

    /**
     * Defaults: single selection, no video cap, size limits of 0, 4 grid columns, auto-loading
     * pages of 50 and the camera enabled.
     */
    public MediaMode mediaMode = MediaMode.getDefault();
    public int maxSelectNum = 1;
    public int minSelectNum = 1;
    public int maxSelectVideoNum = Integer.MAX_VALUE;
    public long filterMaxFileSize, filterMinFileSize;
    public long selectMaxFileSize, selectMinFileSize;
    public int imageSpanCount = 4;
    public boolean useBase64 = false;
    public boolean useVideoThumbnail = false;
    public boolean hideBottomMenuTab = false;
    public boolean useOriginalDefault = false;
    public boolean isAutoLoadMore = true;
    public int pageSize = 50;
    public boolean useCamera = true;

    @Override
    public MediaSelector setMediaMode(MediaMode mediaMode) {
        this.mediaMode = mediaMode;
        return this;
    }

    @Override
    public MediaSelector setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    @Override
    public MediaSelector setMaxSelectVideoNum(int maxSelectNum) {
        this.maxSelectVideoNum = maxSelectNum;
        return this;
    }

    @Override
    public MediaSelector setFilterMaxFileSize(long fileSize) {
        // Values below 1048576 are multiplied by 1024 and larger ones kept as given: 500 becomes
        // 512000, while 2000000 stays 2000000.
        this.filterMaxFileSize = fileSize < 1024 * 1024 ? fileSize * 1024 : fileSize;
        return this;
    }

    @Override
    public MediaSelector setUseCamera(boolean useCamera) {
        this.useCamera = useCamera;
        return this;
    }

    @Override
    public MediaSelector setHideBottomMenuTab(boolean hide) {
        this.hideBottomMenuTab = hide;
        return this;
    }

    @Override
    public MediaSelector setUseOriginalDefault(boolean isDefault) {
        this.useOriginalDefault = isDefault;
        return this;
    }

    /**
     * pageSize is stored without a range check, so 0 or a negative size reaches MediaConfigs
     * unchanged.
     */
    public MediaSelector setAutoLoadMore(boolean autoLoadMore, int pageSize) {
        this.isAutoLoadMore = autoLoadMore;
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public MediaService build() {
        final MediaManager mediaManager = MediaManager.getInstance();
        try {
            // 核心选择配置类对象实例，传入当前类字节码，匹配数据存储
            final Constructor<MediaConfigs> constructor = MediaConfigs.class.getConstructor(this.getClass());
            AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    constructor.setAccessible(true);
                    return null;
                }
            });
            // 设置选择配置类对象实例, 使用当前类字节码的反射实例化对象，赋值匹配属性
            mediaManager.setConfigs(constructor.newInstance(this));
        } catch (Throwable throwable) {
            // A reflection failure is only logged; the manager then keeps the config it already
            // had, which may be null, and is still returned.
            FaqLogger.e("model_medias", "IMediaSelector.build on error");
        }
        // 重置设置参数信息
        reset();
        // 返回选择管理器
        return mediaManager;
    }

    /**
     * Restores every field to the same defaults as the declarations, so the next chain of setters
     * starts clean; it must run after the MediaConfigs copy, as it does in build.
     */
    private void reset() {
        mediaMode = MediaMode.getDefault();
        maxSelectNum = 1;
        minSelectNum = 1;
        maxSelectVideoNum = Integer.MAX_VALUE;
        filterMaxFileSize = 0;
        filterMinFileSize = 0;
        selectMaxFileSize = 0;
        selectMinFileSize = 0;
        imageSpanCount = 4;
        useBase64 = false;
        useVideoThumbnail = false;
        hideBottomMenuTab = false;
        useOriginalDefault = false;
        isAutoLoadMore = true;
        pageSize = 50;
        useCamera = true;
    }
}
