/*
 * Holds one voucher the user owns. On top of the inherited voucher fields it adds the use state,
 * the code, a validity window kept as strings, a default-recommendation flag, claim and order
 * details and a subtype. Each getter and setter reads or writes its public field directly with no
 * checks, so direct field access and the accessors always see the same state.
 */
package com.huawei.reader.http.bean;

/**
 * 用户代金券实体
 *
 */
public class UserVoucher extends BaseVoucherInfo {
    public static final long serialVersionUID = -4415838415799296117L;

    /**
     * 使用状态
     */
    public int useStatus;

    /**
     * 券码  string
     */
    public String voucherCode;

    /**
     * 代金券开始时间  string
     */
    public String voucherStartTime;

    /**
     * 代金券结束时间  string
     */
    public String voucherEndTime;

    /**
     * Kept as an int flag, and no constant in this class names its allowed values.
     */
    public int isDefaultRec;

    /**
     * 领取信息
     */
    public ObtainInfo obtainInfo;

    /**
     * 订单信息
     */
    public OrderInfo orderInfo;

    /**
     * This is a boxed Integer, unlike the int fields, so null can mean no subtype was supplied.
     * Unboxing it into an int throws NullPointerException when it is null.
     */
    public Integer voucherSubType;

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    /**
     * Both times are raw strings. Neither is parsed here, and nothing checks that the start comes
     * before the end.
     */
    public String getVoucherStartTime() {
        return voucherStartTime;
    }

    public void setVoucherStartTime(String voucherStartTime) {
        this.voucherStartTime = voucherStartTime;
    }

    public String getVoucherEndTime() {
        return voucherEndTime;
    }

    public void setVoucherEndTime(String voucherEndTime) {
        this.voucherEndTime = voucherEndTime;
    }

    public int getIsDefaultRec() {
        return isDefaultRec;
    }

    public void setIsDefaultRec(int isDefaultRec) {
        this.isDefaultRec = isDefaultRec;
    }

    public ObtainInfo getObtainInfo() {
        return obtainInfo;
    }

    public void setObtainInfo(ObtainInfo obtainInfo) {
        this.obtainInfo = obtainInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Integer getVoucherSubType() {
        return voucherSubType;
    }

    public void setVoucherSubType(Integer voucherSubType) {
        this.voucherSubType = voucherSubType;
    }
}
