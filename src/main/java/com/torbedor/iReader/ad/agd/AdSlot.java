/*
 * Describes one ad slot request: a slot id, how many ads, a page number, ids of items already
 * returned, a keyword string, and int settings for install, download and personalisation. Ints
 * default to 0 and references to null, and nothing checks ranges.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@Keep
@VersionCode(793)
public class AdSlot {
    public String slotId;
    public int adCount;
    public int installedApp;
    public int downloadType;
    public int pageNumber;
    /**
     * The setter stores the caller's list and the getter returns that same object, with no copy.
     */
    public List<String> lastItemIds;
    public int personalize;
    public String keywords;
    public int installType;

    public int getAdCount() {
        return adCount;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getInstallType() {
        return installType;
    }

    public int getInstalledApp() {
        return installedApp;
    }

    public String getKeywords() {
        return keywords;
    }

    public List<String> getLastItemIds() {
        return lastItemIds;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPersonalize() {
        return personalize;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public void setInstalledApp(int installedApp) {
        this.installedApp = installedApp;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLastItemIds(List<String> lastItemIds) {
        this.lastItemIds = lastItemIds;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPersonalize(int personalize) {
        this.personalize = personalize;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Prints all nine fields in declaration order, wrapping the two String fields in single
     * quotes. A null field prints as null, and lastItemIds prints through the list's own toString.
     * Example: slotId "a" and adCount 3 with the rest unset give AdSlot{slotId='a', adCount=3,
     * installedApp=0, ... keywords='null', installType=0}.
     */
    @Override
    public String toString() {
        return "AdSlot{" + "slotId='" + slotId + '\'' + ", adCount=" + adCount + ", installedApp=" + installedApp + ", downloadType=" + downloadType + ", pageNumber=" + pageNumber + ", lastItemIds=" + lastItemIds + ", personalize=" + personalize + ", keywords='" + keywords + '\'' + ", installType=" + installType + '}';
    }
}
