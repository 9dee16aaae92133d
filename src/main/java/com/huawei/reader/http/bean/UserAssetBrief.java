/*
 * Holds a brief of assets for one source: its app type, an AssetSyncStatus, a partner name and id,
 * a balance, a VIP end time, a voucher balance, and order and shelf counts. It is Serializable and
 * only stores values.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class UserAssetBrief extends CustomFieldHolder implements Serializable {
    /**
     * The four APP_TYPE_* constants are the codes 1 to 4 that appType can be compared with;
     * appType is a plain int, so nothing stops other values, and an unset one reads 0, which
     * matches none of them.
     */
    public static final int APP_TYPE_ALI = 3;

    public static final int APP_TYPE_DIANZHONG = 2;

    public static final int APP_TYPE_PLAM_READING = 1;

    public static final int APP_TYPE_READING = 4;

    public static final long serialVersionUID = -8714130747595567969L;

    public int appType;

    public AssetSyncStatus assetSyncStatus;

    public String partnerName;

    public String partnerId;

    /**
     * balance, vipEndTime and voucherBalance are boxed Longs, so null means no value and unboxing
     * without a check throws NullPointerException, whereas orderCount and shelfCount are
     * primitives that read 0 when unset.
     */
    public Long balance;

    public Long vipEndTime;

    public Long voucherBalance;

    public int orderCount;

    public int shelfCount;

    public int getAppType() {
        return this.appType;
    }

    public AssetSyncStatus getAssetSyncStatus() {
        return this.assetSyncStatus;
    }

    public Long getBalance() {
        return this.balance;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPartnerName() {
        return this.partnerName;
    }

    public int getShelfCount() {
        return this.shelfCount;
    }

    public Long getVipEndTime() {
        return this.vipEndTime;
    }

    public Long getVoucherBalance() {
        return this.voucherBalance;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAssetSyncStatus(AssetSyncStatus assetSyncStatus) {
        this.assetSyncStatus = assetSyncStatus;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setShelfCount(int shelfCount) {
        this.shelfCount = shelfCount;
    }

    public void setVipEndTime(Long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVoucherBalance(Long voucherBalance) {
        this.voucherBalance = voucherBalance;
    }
}
