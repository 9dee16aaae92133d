/*
 * Carries the state shown for a listening membership user. It holds flags for membership,
 * continuous renewal and login, plus a profile picture URL, a nickname, membership text and an end
 * time, all kept as strings. Fields are public with plain accessors: the getters keep the
 * is-prefix and the setters drop it.
 */
package com.huawei.reader.purchase.impl.bean;

import unnamed.CustomFieldHolder;

public class ListenVipUserBean extends CustomFieldHolder {
    /**
     * 是否会员
     */
    public boolean isVip;

    /**
     * 连续续费
     */
    public boolean isMonthlyRenewal;

    /**
     * 是否登录
     */
    public boolean isLogin;

    public String headerUrl;

    public String nickName;

    public String vipInfo;

    /**
     * Kept as an unparsed string with no format enforced here, so any date parsing is left to the
     * caller.
     */
    public String endTime;

    /**
     * Sharing the name isVip with the field compiles because Java keeps fields and methods in
     * separate namespaces.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    public boolean isMonthlyRenewal() {
        return isMonthlyRenewal;
    }

    public void setMonthlyRenewal(boolean monthRenewal) {
        this.isMonthlyRenewal = monthRenewal;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        this.isLogin = login;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
