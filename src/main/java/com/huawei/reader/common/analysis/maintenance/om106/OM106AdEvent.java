package com.huawei.reader.common.analysis.maintenance.om106;

import com.google.gson.annotations.SerializedName;

/**
 * 广告运营事件实体类
 */
public final class OM106AdEvent extends OM106BaseEvent {
    /**
     * 广告id
     */
    @SerializedName("adid")
    public String adId;

    /**
     * 广告名称
     */
    @SerializedName("adname")
    public String adName;

    /**
     * 构造函数
     *
     * @param model     车机型号
     * @param adType    广告类型
     * @param startTS   开始时间
     * @param endTS     结束时间
     * @param errorCode 错误码 由错误码和错误描述组成，错误码和错误描述中间用半角符隔开。
     * @param adId      广告id
     */
    public OM106AdEvent(String model, String adType, String startTS, String endTS, String errorCode, String adId) {
        // adName is not set here and stays null unless setAdName is called.
        super(model, adType, startTS, endTS, errorCode);
        this.adId = adId;
    }

    /**
     * Leaves every field null, including the inherited ones.
     */
    public OM106AdEvent() {
    }

    /**
     * 获取广告id
     *
     * @return 广告id
     */
    public String getAdId() {
        return adId;
    }

    /**
     * 获取广告名称
     *
     * @return 广告名称
     */
    public String getAdName() {
        return adName;
    }

    /**
     * 设置广告名称
     *
     * @param adName 广告名称
     */
    public void setAdName(String adName) {
        this.adName = adName;
    }
}
