/*
 * Describes the app behind an ad: identifiers, display text, an icon, a size, several links and a
 * download parameter, all in public fields with plain getters and setters. Three fields,
 * packageName, appId and downloadParam, match by name and type the String arguments that
 * AGDProxy.download2 takes alongside the URL. Nothing is validated, so unset strings stay null,
 * packageType stays 0 and size stays 0L.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

@Keep
@VersionCode(793)
public class AppInfo {

    /**
     * adDeepLink, clickDeepLink, clickWapUrl and openUrl are four separate link fields. The class
     * does not choose between them, so callers decide which one is set and which one to use;
     * AGDProxy.openLink takes a deep link and a web URL as a pair.
     */
    public String adDeepLink;
    public String appId;
    public String appName;
    public String clickDeepLink;
    public String clickWapUrl;
    public String description;
    public String developerName;
    public String downloadDesc;
    /**
     * Kept as an opaque String and returned unchanged.
     */
    public String downloadParam;
    /**
     * downloads is a String, not a number, so the caller must parse any count from it.
     */
    public String downloads;
    public String icon;
    public String memo;
    public String openUrl;
    public String packageName;
    /**
     * An int code with no constants defined in this class.
     */
    public int packageType;
    public String releaseDate;
    public String secCategory;
    /**
     * size is a long, while sizeDesc is a separate display String; setting one does not update the
     * other.
     */
    public long size;
    public String sizeDesc;
    public String thirdCategory;
    /**
     * versionCode is a String here, unlike the int versionCode of Android packages, so comparisons
     * must parse it first.
     */
    public String versionCode;
    public String versionName;

    public String getAdDeepLink() {
        return adDeepLink;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getClickDeepLink() {
        return clickDeepLink;
    }

    public String getClickWapUrl() {
        return clickWapUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getDownloadDesc() {
        return downloadDesc;
    }

    public String getDownloadParam() {
        return downloadParam;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getIcon() {
        return icon;
    }

    public String getMemo() {
        return memo;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSecCategory() {
        return secCategory;
    }

    public long getSize() {
        return size;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getThirdCategory() {
        return thirdCategory;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAdDeepLink(String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClickDeepLink(String clickDeepLink) {
        this.clickDeepLink = clickDeepLink;
    }

    public void setClickWapUrl(String clickWapUrl) {
        this.clickWapUrl = clickWapUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setDownloadDesc(String downloadDesc) {
        this.downloadDesc = downloadDesc;
    }

    public void setDownloadParam(String downloadParam) {
        this.downloadParam = downloadParam;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSecCategory(String secCategory) {
        this.secCategory = secCategory;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public void setThirdCategory(String thirdCategory) {
        this.thirdCategory = thirdCategory;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
