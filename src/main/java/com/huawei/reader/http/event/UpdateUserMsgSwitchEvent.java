/*
 * Holds five message switches: asset, direct marketing, book update, version upgrade and task.
 * Each switch is a boxed Integer with its own getter and setter, and no switch depends on another.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 更新消息开关接口请求的小事件
 *
 */
public class UpdateUserMsgSwitchEvent extends BaseInnerEvent {
    /**
     * All five switches start as null, so an event can carry only the switches a caller sets and
     * leave the rest null rather than 0. Nothing here limits the values to particular codes.
     */
    public Integer assetSwitch;
    public Integer directMarketingSwitch;
    public Integer bookUpdateSwitch;
    public Integer versionUpgradeSwitch;
    public Integer taskSwitch;

    public Integer getAssetSwitch() {
        return assetSwitch;
    }

    public Integer getBookUpdateSwitch() {
        return bookUpdateSwitch;
    }

    public Integer getDirectMarketingSwitch() {
        return directMarketingSwitch;
    }

    public Integer getTaskSwitch() {
        return taskSwitch;
    }

    public Integer getVersionUpgradeSwitch() {
        return versionUpgradeSwitch;
    }

    public void setAssetSwitch(Integer assetSwitch) {
        this.assetSwitch = assetSwitch;
    }

    public void setBookUpdateSwitch(Integer bookUpdateSwitch) {
        this.bookUpdateSwitch = bookUpdateSwitch;
    }

    public void setDirectMarketingSwitch(Integer directMarketingSwitch) {
        this.directMarketingSwitch = directMarketingSwitch;
    }

    public void setTaskSwitch(Integer taskSwitch) {
        this.taskSwitch = taskSwitch;
    }

    public void setVersionUpgradeSwitch(Integer versionUpgradeSwitch) {
        this.versionUpgradeSwitch = versionUpgradeSwitch;
    }
}
