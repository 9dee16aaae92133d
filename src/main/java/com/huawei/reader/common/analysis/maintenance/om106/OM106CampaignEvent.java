package com.huawei.reader.common.analysis.maintenance.om106;

import com.google.gson.annotations.SerializedName;

/**
 * 营销活动事件实体类
 */
public final class OM106CampaignEvent extends OM106BaseEvent {
    /**
     * 活动id
     */
    @SerializedName("actid")
    public String actId;

    /**
     * 活动名称
     */
    @SerializedName("actname")
    public String actName;

    /**
     * 开始请求时间
     */
    @SerializedName("loadstartts")
    public String loadStartTs;

    /**
     * 响应结束时间
     */
    @SerializedName("loadrspts")
    public String loadRspTs;

    /**
     * 页面id
     */
    @SerializedName("pageid")
    public String pageId;

    /**
     * 页面名称
     */
    @SerializedName("pagename")
    public String pageName;

    /**
     * 页面链接
     */
    @SerializedName("pageurl")
    public String pageUrl;

    /**
     * 构造方法
     *
     * @param model     车机型号
     * @param adType    广告类型
     * @param startTS   开始时间
     * @param endTS     结束时间
     * @param errorCode 错误码 由错误码和错误描述组成，错误码和错误描述中间用半角符隔开。
     * @param actId     活动id
     */
    public OM106CampaignEvent(String model, String adType, String startTS, String endTS, String errorCode,
                              String actId) {
        // Only actId is set beyond the base fields. The activity name, page fields and load
        // timestamps stay null unless their setters are called.
        super(model, adType, startTS, endTS, errorCode);
        this.actId = actId;
    }

    /**
     * Leaves every field null, including the inherited ones.
     */
    public OM106CampaignEvent() {
    }

    /**
     * 获取活动id
     *
     * @return 活动id
     */
    public String getActId() {
        return actId;
    }

    /**
     * 获取活动名称
     *
     * @return 活动名称
     */
    public String getActName() {
        return actName;
    }

    /**
     * 获取响应结束时间
     *
     * @return 响应结束时间
     */
    public String getLoadRspTs() {
        return loadRspTs;
    }

    /**
     * 获取开始请求时间
     *
     * @return 开始请求时间
     */
    public String getLoadStartTs() {
        return loadStartTs;
    }

    /**
     * 获取页面id
     *
     * @return 页面id
     */
    public String getPageId() {
        return pageId;
    }

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * 获取页面链接
     *
     * @return 页面链接
     */
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * 设置活动名称
     *
     * @param actName 活动名称
     */
    public void setActName(String actName) {
        this.actName = actName;
    }

    /**
     * 设置响应结束时间
     *
     * @param loadRspTs 响应结束时间
     */
    public void setLoadRspTs(String loadRspTs) {
        // Pairs with loadStartTs, which is serialized as "loadstartts", while this field is
        // serialized as "loadrspts". Nothing here checks their order.
        this.loadRspTs = loadRspTs;
    }

    /**
     * 设置开始请求时间
     *
     * @param loadStartTs 开始请求时间
     */
    public void setLoadStartTs(String loadStartTs) {
        this.loadStartTs = loadStartTs;
    }

    /**
     * 设置页面id
     *
     * @param pageId 页面id
     */
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * 设置页面名称
     *
     * @param pageName 页面名称
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 设置页面链接
     *
     * @param pageUrl 页面链接
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
