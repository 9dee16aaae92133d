/*
 * Integer codes for video playback: cache first, stream online, or cache while playing, numbered 1
 * to 3.
 */
package com.huawei.openalliance.ad.constant;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * No mode uses zero.
 */
@OuterVisible
public interface VideoShowMode {

    /**
     * 下载音视频再播放的模式
     */
    public final static int CACHE_MODE = 1;

    /**
     * 在线播放的模式
     */
    public final static int ONLINE_MODE = 2;

    /**
     *边下载边播放的模式
     */
    public final static int CACHE_WHILE_PLAYING = 3;
}
