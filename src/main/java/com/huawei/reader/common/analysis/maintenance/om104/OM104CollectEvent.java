package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;

/**
 * Adds spId, which the base class lacks. Other OM104 events declare their own copy under the same
 * "spid" key.
 */
public final class OM104CollectEvent extends OM104BaseEvent {

    @SerializedName("spid")
    public String spId;

    /**
     * OM104 构造器
     *
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param contentId     内容编号
     * @param contentName 内容名称
     */
    public OM104CollectEvent(String model, String ifType, String userAccountId, String startTs, String endTs, String errorCode, String contentId, String contentName) {
        // contentId comes seventh here but first in the base constructor, so it is moved to the
        // front. contentName is set afterwards because the base does not take it.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        super.setContentName(contentName);
    }

    public OM104CollectEvent() {
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * OM104 构造器
     *
     * @param model         设备型号
     * @param ifType        客户端请求接口类型
     * @param userAccountId 产品用户编号
     * @param startTs       统计开始时间
     * @param endTs         统计结束时间
     * @param errorCode     错误码
     * @param contentId     内容编号
     * @param spId          SP编号
     * @param contentName 内容名称
     */
    public OM104CollectEvent(String model, String ifType, String userAccountId, String startTs, String endTs, String errorCode, String contentId, String spId, String contentName) {
        // As above, plus spId. The eight-argument overload leaves spId null.
        super(contentId, model, ifType, userAccountId, startTs, endTs, errorCode);
        this.spId = spId;
        super.setContentName(contentName);
    }
}
