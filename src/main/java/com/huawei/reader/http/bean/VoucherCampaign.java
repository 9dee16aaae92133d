/*
 * Describes a claimable voucher campaign on top of the inherited voucher fields: total and
 * remaining claim counts and a status code, each exposed through plain accessors with no
 * validation.
 */
package com.huawei.reader.http.bean;

/**
 * 代金券实体
 * 
 */
public class VoucherCampaign extends BaseVoucherInfo {

    public static final long serialVersionUID = -7486045209026483863L;

    /**
     * 总领取数
     */
    public long totalCounts;

    /**
     * 剩余领取数
     */
    public long remainCounts;

    /**
     * 代金券状态
     */
    public int datastatus;

    public long getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(long totalCounts) {
        this.totalCounts = totalCounts;
    }

    /**
     * Returned as stored, and nothing here keeps it between zero and totalCounts.
     */
    public long getRemainCounts() {
        return remainCounts;
    }

    public void setRemainCounts(long remainCounts) {
        this.remainCounts = remainCounts;
    }

    public int getDatastatus() {
        return datastatus;
    }

    public void setDatastatus(int datastatus) {
        this.datastatus = datastatus;
    }
}
