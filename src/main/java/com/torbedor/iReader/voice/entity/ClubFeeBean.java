/*
 * Models the backend's reply for a paid album chapter: a status code, preview audio details, and
 * nested download and order info that fastjson fills from the downloadInfo and orderInfo objects.
 */
package com.torbedor.iReader.voice.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 后台返回的需要支付的 专辑章节信息
 */
public class ClubFeeBean {

    /**
     * 是否是试听状态
     */
    public String isPreview;
    /**
     * 试听状态的音频 url
     */
    public String preAudioUrl;
    /**
     * 试听状态的音频 时长
     */
    public int preAudioDuration;
    /**
     * 当前试听对象的音频时长
     */
    public int audioDuration;
    @JSONField(name = "downloadInfo")
    public DownLoadInfo mDownloadInfo;

    @JSONField(name = "status")
    public int mStatus;

    @JSONField(name = "orderInfo")
    public OrderInfo mOrderInfo;

    /**
     * Price, ids and url all stay strings as received, so callers parse any numeric value
     * themselves.
     */
    public class OrderInfo {
        @JSONField(name = "chapterId")
        public String mChapterId;
        @JSONField(name = "name")
        public String mName;
        @JSONField(name = "price")
        public String mPrice;
        @JSONField(name = "orderId")
        public String mOrderId;
        @JSONField(name = "url")
        public String mUrl;
    }

    /**
     * mDownloadUrl is filled from the JSON key audioUrl, not a key of its own name.
     */
    public class DownLoadInfo {

        /**
         * 在线播放地址的url
         */
        @JSONField(name = "audioUrl")
        public String mDownloadUrl;
        /**
         * 播放令牌
         */
        @JSONField(name = "token")
        public String mToken;
        /**
         * 令牌类型
         */
        @JSONField(name = "type")
        public String mType;
        @JSONField(name = "isHighQuality")
        public int isHighQuality;

    }
}
