/*
 * Holds five int switch values and a String updateTime on BaseCloudRESTfulResp, each behind a
 * getter and setter. One setter takes a boxed Integer while its field stays a primitive int.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class QueryUserMsgSwitchResp extends BaseCloudRESTfulResp {
    /**
     * Every switch is a primitive int, so an unassigned one reads 0. The code fixes no meaning for
     * 0 or any other value.
     */
    public int assetSwitch;
    public int bookUpdateSwitch;
    public int directMarketingSwitch;
    public int taskSwitch;
    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    public String updateTime;
    public int versionUpgradeSwitch;

    public int getAssetSwitch() {
        return assetSwitch;
    }

    public int getBookUpdateSwitch() {
        return bookUpdateSwitch;
    }

    public int getDirectMarketingSwitch() {
        return directMarketingSwitch;
    }

    public int getTaskSwitch() {
        return taskSwitch;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVersionUpgradeSwitch() {
        return versionUpgradeSwitch;
    }

    public void setAssetSwitch(int assetSwitch) {
        this.assetSwitch = assetSwitch;
    }

    public void setBookUpdateSwitch(int bookUpdateSwitch) {
        this.bookUpdateSwitch = bookUpdateSwitch;
    }

    /**
     * setDirectMarketingSwitch
     *
     * @param directMarketingSwitch directMarketingSwitch
     */
    public void setDirectMarketingSwitch(Integer directMarketingSwitch) {
        // The Integer argument is auto-unboxed into the int field, so the caller must pass a
        // non-null value or this line throws NullPointerException. For example,
        // setDirectMarketingSwitch(1) stores 1.
        this.directMarketingSwitch = directMarketingSwitch;
    }

    public void setTaskSwitch(int taskSwitch) {
        this.taskSwitch = taskSwitch;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionUpgradeSwitch(int versionUpgradeSwitch) {
        this.versionUpgradeSwitch = versionUpgradeSwitch;
    }
}
