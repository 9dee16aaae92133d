/*
 * Holds four String fields (awardDesc, awardMsg, awardName and redeemCode) and a String list,
 * bookIdList, on BaseCloudRESTfulResp. Each has a getter and setter over its public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.util.List;

public class RedeemAwardResp extends BaseCloudRESTfulResp {
    public String awardDesc;

    public String awardMsg;

    public String awardName;

    /**
     * The setter stores the given list reference directly, so later edits to that list show
     * through getBookIdList. The field is null until assigned.
     */
    public List<String> bookIdList;

    /**
     * A plain String with no format check here.
     */
    public String redeemCode;

    public String getAwardDesc() {
        return awardDesc;
    }

    public String getAwardMsg() {
        return awardMsg;
    }

    public String getAwardName() {
        return awardName;
    }

    public List<String> getBookIdList() {
        return bookIdList;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public void setAwardMsg(String awardMsg) {
        this.awardMsg = awardMsg;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setBookIdList(List<String> bookIdList) {
        this.bookIdList = bookIdList;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
