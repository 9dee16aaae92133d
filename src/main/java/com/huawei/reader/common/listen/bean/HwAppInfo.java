/*
 * Describes the host app for the listen SDK: type and version, package, log root, notification
 * channel and service ids, regional ids, UI mode flags, bar icons, purchase path resources and the
 * light-read switch. The type parameter ties backActivityClazz to an Activity subclass, so that
 * class is checked at compile time. The single constructor fills four values; the rest keep 0 or
 * null until a setter or direct field write changes them.
 */
package com.huawei.reader.common.listen.bean;

import android.app.Activity;

public class HwAppInfo<T extends Activity> {
    public String appType;
    public String appVer;
    public String packageName;
    public String logRoot;
    public String noticeChannelId;
    /**
     * A default of 0 is never a valid Android resource id, so an unset value reads as 0.
     */
    public int noticeChannelNameResID;
    public int noticeServiceId;

    public String beId;
    /**
     * HwSdkConf has its own activeId; the two fields are separate and nothing here keeps them in
     * step.
     */
    public String activeId;
    public String country;

    public String i18n;

    //返回目标Activity
    public Class<T> backActivityClazz;

    //UserUiMode
    public int userUiMode = 0;

    //自由模式
    public int freeMode = 0;

    // 状态栏 / 通知栏小图标资源 ID，0 表示未设置
    public int statusBarIcon;

    public int notificationBarIcon;


    /**
     * This is the only constructor, so each instance gets these four values, though null is not
     * rejected; userUiMode and freeMode start at 0.
     */
    public HwAppInfo(String appType, String appVer, String packageName, Class<T> backActivityClazz) {
        this.appType = appType;
        this.appVer = appVer;
        this.packageName = packageName;
        this.backActivityClazz = backActivityClazz;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppVer() {
        return appVer;
    }

    /**
     * Returns the Class object itself, typed as Class<T>, so callers need no cast.
     */
    public Class<T> getBackActivityClazz() {
        return backActivityClazz;
    }

    public String getBeId() {
        return beId;
    }

    public String getCountry() {
        return country;
    }

    public int getFreeMode() {
        return freeMode;
    }

    public String getI18n() {
        return i18n;
    }

    public String getLogRoot() {
        return logRoot;
    }

    public String getNoticeChannelId() {
        return noticeChannelId;
    }

    public int getNoticeChannelNameResID() {
        return noticeChannelNameResID;
    }

    public int getNoticeServiceId() {
        return noticeServiceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserUiMode() {
        return userUiMode;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getNotificationBarIcon() {
        return notificationBarIcon;
    }

    public void setNotificationBarIcon(int notificationBarIcon) {
        this.notificationBarIcon = notificationBarIcon;
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setBackActivityClazz(Class<T> backActivityClazz) {
        this.backActivityClazz = backActivityClazz;
    }

    public void setBeId(String beId) {
        this.beId = beId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFreeMode(int freeMode) {
        this.freeMode = freeMode;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public void setLogRoot(String logRoot) {
        this.logRoot = logRoot;
    }

    public void setNoticeChannelId(String noticeChannelId) {
        this.noticeChannelId = noticeChannelId;
    }

    public void setNoticeChannelNameResID(int noticeChannelNameResID) {
        this.noticeChannelNameResID = noticeChannelNameResID;
    }

    public void setNoticeServiceId(int noticeServiceId) {
        this.noticeServiceId = noticeServiceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserUiMode(int userUiMode) {
        this.userUiMode = userUiMode;
    }

    /** 0 keeps the title bar's personal button as laid out; 1 opens the personal center, 2 the wearable one. */
    public int showPersonalButtonOnTitleBar;

    /** String resource ids of the host's menu paths shown in purchase texts; 0 when the host gives none. */
    public int listenVipSubMgtPathResID;

    public int myListenPathResID;

    public int getShowPersonalButtonOnTitleBar() {
        return showPersonalButtonOnTitleBar;
    }

    public void setShowPersonalButtonOnTitleBar(int showPersonalButtonOnTitleBar) {
        this.showPersonalButtonOnTitleBar = showPersonalButtonOnTitleBar;
    }

    /**
     * Resolving 0 with Resources.getString throws Resources.NotFoundException, so check for 0
     * before use.
     */
    public int getListenVipSubMgtPathResID() {
        return listenVipSubMgtPathResID;
    }

    public void setListenVipSubMgtPathResID(int listenVipSubMgtPathResID) {
        this.listenVipSubMgtPathResID = listenVipSubMgtPathResID;
    }

    public int getMyListenPathResID() {
        return myListenPathResID;
    }

    public void setMyListenPathResID(int myListenPathResID) {
        this.myListenPathResID = myListenPathResID;
    }

    /** 1 when the host shows light-read columns; any other value (0 when the host says nothing) leaves them out. */
    public int supportLightRead;

    /**
     * Returns the raw int rather than a boolean, so callers test it against 1; there is no setter,
     * so hosts write the public field.
     */
    public int isSupportLightRead() {
        return supportLightRead;
    }

    /**
     * String codes for appType; the field is a plain String, so nothing restricts it to these
     * values and comparisons need equals.
     */
    public interface AppType {
        /**
         * 听MOBILE
         */
        String APP_TYPE_MOBILE = "1XX";
        String APP_TYPE_ZY = "102";
        String APP_TYPE_DZ = "103";

        String APP_TYPE_AL = "104";

        String APP_TYPE_MOVIE = "105";
    }
}
