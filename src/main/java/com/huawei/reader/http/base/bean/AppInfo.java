/*
 * Holds application-side request parameters as plain public fields with matching getters and
 * setters: country, locale string, package name, version and channel identifiers. Nothing is
 * validated or defaulted, so any field left unset stays null. Because the fields are public,
 * callers may assign them directly without going through the setters.
 */
package com.huawei.reader.http.base.bean;

import unnamed.CustomFieldHolder;

public class AppInfo extends CustomFieldHolder {

    /**
     * 应用所在国家
     */
    public String country;

    /**
     * 国际化（语言_书写体.地区）
     */
    public String i18n;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 应用版本号
     */
    public String appVer;

    /**
     * BE自定义参数
     */
    public String beId;

    /**
     * 活动ID
     */
    public String activeId;

    /**
     * 渠道ID
     */
    public String channelId;

    /**
     * 应用的app_id
     */
    public String appId;

    /**
     * 终端设备所属渠道
     */
    public String channelType;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getI18n() {
        return i18n;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getBeId() {
        return beId;
    }

    public void setBeId(String beId) {
        this.beId = beId;
    }

    public String getActiveId() {
        return activeId;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Fills only the locale string and the package name; country, version, channel and the other
     * identifiers stay null until set.
     */
    public AppInfo(String i18n, String packageName) {
        this.i18n = i18n;
        this.packageName = packageName;
    }

    /**
     * Leaves every field null, so callers fill them one by one through setters or direct
     * assignment.
     */
    public AppInfo(){

    }
}
