/*
 * Bean of application identity strings such as locale, package, version, channel, ids and country,
 * with plain getters and setters. It extends CustomFieldHolder and every field is public, so
 * callers can set values directly or through the setters.
 */
package com.huawei.reader.pen.impl.http.base.bean;

import unnamed.CustomFieldHolder;

public class AppInfo extends CustomFieldHolder {
   /**
    * Each field stays null until a constructor or setter assigns it; no default values are given.
    */
   public String i18n;

   public String packageName;

   public String appVer;

   public String channelId;

   public String channelType;

   public String activeId;

   public String beId;

   public String appId;

   public String country;

   /**
    * The no-argument constructor leaves all nine fields null.
    */
   public AppInfo() {
   }

   public String getActiveId() {
       return activeId;
   }

   public String getAppId() {
       return appId;
   }

   public String getAppVer() {
       return appVer;
   }

   public String getBeId() {
       return beId;
   }

   public String getChannelId() {
       return channelId;
   }

   public String getChannelType() {
       return channelType;
   }

   public String getCountry() {
       return country;
   }

   public String getI18n() {
       return i18n;
   }

   public String getPackageName() {
       return packageName;
   }

   public void setActiveId(String activeId) {
       this.activeId = activeId;
   }

   public void setAppId(String appId) {
       this.appId = appId;
   }

   public void setAppVer(String appVer) {
       this.appVer = appVer;
   }

   public void setBeId(String beId) {
       this.beId = beId;
   }

   public void setChannelId(String channelId) {
       this.channelId = channelId;
   }

   public void setChannelType(String channelType) {
       this.channelType = channelType;
   }

   public void setCountry(String country) {
       this.country = country;
   }

   public void setI18n(String i18n) {
       this.i18n = i18n;
   }

   public void setPackageName(String packageName) {
       this.packageName = packageName;
   }

    /**
     * Sets only i18n and packageName; the other seven fields stay null until they are set
     * separately.
     */
    public AppInfo(String i18n, String packageName) {
        super();
        this.i18n = i18n;
        this.packageName = packageName;
    }
}
