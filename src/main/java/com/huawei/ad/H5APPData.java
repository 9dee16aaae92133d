/*
 * Mutable record of an item's app details, URLs, ids and int settings, all held in public fields
 * with plain getters and setters. Equality is value-based on a fixed subset of ten string fields.
 * hashCode folds those same ten fields in the same order, so equal objects always share a hash.
 * toString prints every one of the twenty-one fields, including the ones equality ignores.
 */
package com.huawei.ad;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The class is non-final and its fields are public, so any code holding a reference can change the
 * values that equals and hashCode depend on.
 */
@Keep
public class H5APPData {
    public String action;
    public String adId;
    public String appId;
    public String appName;
    public String appSource;
    public String appStatus;
    public String clickDeepLink;
    public String clickUrl;
    public String clickWapUrl;
    public int creativeType;
    public String description;
    public String developerName;
    public String downloadParam;
    /**
     * Starts at -1 rather than Java's default 0, so an object never given a status can be told
     * apart from one set to 0; equals and hashCode ignore this field.
     */
    public int downloadStatus = -1;
    public String iconUrl;
    public List<String> iconUrlList;
    public String packageName;
    public String posCode;
    public int pri;
    public String showUrl;
    public String versionCode;

    /**
     * Two objects are equal when appId, appName, appSource, appStatus, description, iconUrl,
     * packageName, showUrl, clickUrl and downloadParam all match, with null matching only null.
     * The other eleven fields, such as adId, creativeType, pri and downloadStatus, play no part,
     * so two objects that differ only in adId are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class rather than an instanceof test, so a subclass
        // instance never equals a plain H5APPData, and symmetry holds between them.
        if (obj == null || H5APPData.class != obj.getClass()) {
            return false;
        }
        H5APPData h5APPData = (H5APPData) obj;
        // Each block copies the field to a local and compares it with String.equals; when this
        // side is null, the other side must be null too.
        String appId = this.appId;
        if (appId != null) {
            if (!appId.equals(h5APPData.appId)) {
                return false;
            }
        } else if (h5APPData.appId != null) {
            return false;
        }
        String appName = this.appName;
        if (appName != null) {
            if (!appName.equals(h5APPData.appName)) {
                return false;
            }
        } else if (h5APPData.appName != null) {
            return false;
        }
        String appSource = this.appSource;
        if (appSource != null) {
            if (!appSource.equals(h5APPData.appSource)) {
                return false;
            }
        } else if (h5APPData.appSource != null) {
            return false;
        }
        String appStatus = this.appStatus;
        if (appStatus != null) {
            if (!appStatus.equals(h5APPData.appStatus)) {
                return false;
            }
        } else if (h5APPData.appStatus != null) {
            return false;
        }
        String description = this.description;
        if (description != null) {
            if (!description.equals(h5APPData.description)) {
                return false;
            }
        } else if (h5APPData.description != null) {
            return false;
        }
        String iconUrl = this.iconUrl;
        if (iconUrl != null) {
            if (!iconUrl.equals(h5APPData.iconUrl)) {
                return false;
            }
        } else if (h5APPData.iconUrl != null) {
            return false;
        }
        String packageName = this.packageName;
        if (packageName != null) {
            if (!packageName.equals(h5APPData.packageName)) {
                return false;
            }
        } else if (h5APPData.packageName != null) {
            return false;
        }
        String showUrl = this.showUrl;
        if (showUrl != null) {
            if (!showUrl.equals(h5APPData.showUrl)) {
                return false;
            }
        } else if (h5APPData.showUrl != null) {
            return false;
        }
        String clickUrl = this.clickUrl;
        if (clickUrl != null) {
            if (!clickUrl.equals(h5APPData.clickUrl)) {
                return false;
            }
        } else if (h5APPData.clickUrl != null) {
            return false;
        }
        // The last field returns its comparison directly instead of falling through, since no
        // later checks remain.
        String downloadParam = this.downloadParam;
        String otherDownloadParam = h5APPData.downloadParam;
        if (downloadParam != null) {
            return downloadParam.equals(otherDownloadParam);
        }
        if (otherDownloadParam != null) {
            return false;
        }
        return true;
    }

    public String getAction() {
        return this.action;
    }

    public String getAdId() {
        return this.adId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppSource() {
        return this.appSource;
    }

    public String getAppStatus() {
        return this.appStatus;
    }

    public String getClickDeepLink() {
        return this.clickDeepLink;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getClickWapUrl() {
        return this.clickWapUrl;
    }

    public int getCreativeType() {
        return this.creativeType;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public String getDownloadParam() {
        return this.downloadParam;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public List<String> getIconUrlList() {
        return this.iconUrlList;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPosCode() {
        return this.posCode;
    }

    public int getPri() {
        return this.pri;
    }

    public String getShowUrl() {
        return this.showUrl;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    /**
     * Uses the usual 31-multiplier fold over exactly the ten fields that equals compares, in the
     * same order, and integer overflow simply wraps. Worked case: with every field null except
     * clickUrl = "a" (hash 97), hashCode9 is (0 + 97) * 31 = 3007, and the result is 3007. With
     * only downloadParam = "a", the result is 97, because the last term is added without a further
     * multiply.
     */
    @Override
    public int hashCode() {
        String appId = this.appId;
        // Holds the downloadParam term, which stays 0 when that field is null.
        int i = 0;
        int hashCode = (appId != null ? appId.hashCode() : 0) * 31;
        String appName = this.appName;
        int hashCode2 = (hashCode + (appName != null ? appName.hashCode() : 0)) * 31;
        String appSource = this.appSource;
        int hashCode3 = (hashCode2 + (appSource != null ? appSource.hashCode() : 0)) * 31;
        String appStatus = this.appStatus;
        int hashCode4 = (hashCode3 + (appStatus != null ? appStatus.hashCode() : 0)) * 31;
        String description = this.description;
        int hashCode5 = (hashCode4 + (description != null ? description.hashCode() : 0)) * 31;
        String iconUrl = this.iconUrl;
        int hashCode6 = (hashCode5 + (iconUrl != null ? iconUrl.hashCode() : 0)) * 31;
        String packageName = this.packageName;
        int hashCode7 = (hashCode6 + (packageName != null ? packageName.hashCode() : 0)) * 31;
        String showUrl = this.showUrl;
        int hashCode8 = (hashCode7 + (showUrl != null ? showUrl.hashCode() : 0)) * 31;
        String clickUrl = this.clickUrl;
        int hashCode9 = (hashCode8 + (clickUrl != null ? clickUrl.hashCode() : 0)) * 31;
        String downloadParam = this.downloadParam;
        if (downloadParam != null) {
            i = downloadParam.hashCode();
        }
        return hashCode9 + i;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Changing appId, or any other of the ten fields that equals uses, changes the hash. An object
     * already stored in a HashSet, or used as a HashMap key, will then no longer be found.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setClickDeepLink(String clickDeepLink) {
        this.clickDeepLink = clickDeepLink;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setClickWapUrl(String clickWapUrl) {
        this.clickWapUrl = clickWapUrl;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setDownloadParam(String downloadParam) {
        this.downloadParam = downloadParam;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Keeps the given list reference without copying; the list is neither compared in equals nor
     * hashed.
     */
    public void setIconUrlList(List<String> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Lists all twenty-one fields, wrapping string fields in single quotes. A null string
        // field therefore prints as 'null', which looks the same as the four-letter string;
        // iconUrlList uses the list's own toString.
        return "H5APPData{appId='" + this.appId + '\'' + ", appName='" + this.appName + '\'' + ", appSource='" + this.appSource + '\'' + ", appStatus='" + this.appStatus + '\'' + ", description='" + this.description + '\'' + ", iconUrl='" + this.iconUrl + '\'' + ", packageName='" + this.packageName + '\'' + ", creativeType=" + this.creativeType + ", showUrl='" + this.showUrl + '\'' + ", clickUrl='" + this.clickUrl + '\'' + ", downloadParam='" + this.downloadParam + '\'' + ", adId='" + this.adId + '\'' + ", iconUrlList=" + this.iconUrlList + ", pri=" + this.pri + ", posCode='" + this.posCode + '\'' + ", clickWapUrl='" + this.clickWapUrl + '\'' + ", clickDeepLink='" + this.clickDeepLink + '\'' + ", downloadStatus=" + this.downloadStatus + ", action='" + this.action + '\'' + ", versionCode='" + this.versionCode + '\'' + ", developerName='" + this.developerName + '\'' + '}';
    }
}
