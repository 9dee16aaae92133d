/*
 * Serializable snapshot of the selector options, filled once from a MediaSelectorBuilder and then
 * stored on MediaManager. MediaSelectorBuilder.build finds this constructor by reflection with
 * MediaSelectorBuilder as the parameter type, so the constructor signature and the matching
 * builder fields must stay in step. @Keep stops code shrinking from removing the class that the
 * reflective lookup depends on.
 */
package com.huawei.phoneservice.feedback.media.impl;

import androidx.annotation.Keep;

import com.huawei.phoneservice.feedback.media.api.config.MediaMode;

import java.io.Serializable;

@Keep
public class MediaConfigs implements Serializable {

    public static final long serialVersionUID = 1263295371663796294L;

    // 筛选媒体类型
    public MediaMode mediaMode;

    // 多选张数上限
    public int maxSelectNum;

    // 多选张数下限
    public int minSelectNum;

    // 多选视频数上限
    public int maxSelectVideoNum;

    // 过滤文件大小上限
    public long filterMaxFileSize;

    // 过滤文件大小下限
    public long filterMinFileSize;

    // 选择文件大小上限
    public long selectMaxFileSize;

    // 选择文件大小下限
    public long selectMinFileSize;

    // 图片列表展示列数
    public int imageSpanCount;

    // 是否自动加载更多分页数据
    public boolean isAutoLoadMore;

    // 自动加载一页数据的大小，默认50
    public int pageSize;

    // 是否开启拍照
    public boolean useCamera;

    // 是否开启返回base64
    public boolean useBase64;

    // 是否视频生成缩略图，默认不展示
    public boolean useVideoThumbnail;

    // 是否隐藏底部文件栏目，默认不隐藏
    public boolean hideBottomMenuTab;

    // 默认选择原图
    public boolean useOriginalDefault;

    /**
     * Each option is copied by value (mediaMode by reference), so the builder's reset after build
     * leaves this snapshot unchanged.
     */
    public MediaConfigs(MediaSelectorBuilder selector) {
        mediaMode = selector.mediaMode;
        maxSelectNum = selector.maxSelectNum;
        minSelectNum = selector.minSelectNum;
        maxSelectVideoNum = selector.maxSelectVideoNum;
        filterMaxFileSize = selector.filterMaxFileSize;
        filterMinFileSize = selector.filterMinFileSize;
        selectMaxFileSize = selector.selectMaxFileSize;
        selectMinFileSize = selector.selectMinFileSize;
        imageSpanCount = selector.imageSpanCount;
        isAutoLoadMore = selector.isAutoLoadMore;
        pageSize = selector.pageSize;
        useCamera = selector.useCamera;
        useBase64 = selector.useBase64;
        useVideoThumbnail = selector.useVideoThumbnail;
        hideBottomMenuTab = selector.hideBottomMenuTab;
        useOriginalDefault = selector.useOriginalDefault;
    }
}
