/*
 * Plain data holder whose two public string fields map to the JSON keys bootNum and
 * upgradeReminder through Gson; the getters and setters read and write those same fields directly.
 */
package com.huawei.hvi.ability.stats.data;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class ClientTestData extends CustomFieldHolder {
    // 开机次数
    @SerializedName("bootNum")
    public String bootNum;

    // 升级提示
    @SerializedName("upgradeReminder")
    public String upgradeReminder;

    public String getBootNum() {
        return bootNum;
    }

    public String getUpgradeReminder() {
        return upgradeReminder;
    }

    public void setBootNum(String bootNum) {
        this.bootNum = bootNum;
    }

    public void setUpgradeReminder(String upgradeReminder) {
        this.upgradeReminder = upgradeReminder;
    }
}
