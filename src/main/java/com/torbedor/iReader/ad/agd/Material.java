/*
 * Holds the body of one ad, as referenced from AdInfos: a flag, the AppInfo of the promoted app,
 * click and show URLs, a creative, a style type and a list of tracking URLs. Fields are public
 * with plain accessors, and nothing is validated, so any reference may be null.
 */
package com.torbedor.iReader.ad.agd;

import androidx.annotation.Keep;

import com.torbedor.iReader.reject.VersionCode;

import java.util.List;

@Keep
@VersionCode(793)
public class Material {

    /**
     * An int flag with no constants defined in this class.
     */
    public int adFlag;
    public AppInfo appInfo;
    public String clickUrl;

    /**
     * creative, styleType and trackUrls carry VersionCode 798 while the class carries 793, the
     * same marker value used on AdCreative and Image.
     */
    @VersionCode(798)
    public AdCreative creative;

    public String showUrl;

    @VersionCode(798)
    public int styleType;

    @VersionCode(798)
    public List<TrackUrl> trackUrls;

    public int getAdFlag() {
        return adFlag;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    @VersionCode(798)
    public AdCreative getCreative() {
        return creative;
    }

    public String getShowUrl() {
        return showUrl;
    }

    @VersionCode(798)
    public int getStyleType() {
        return styleType;
    }

    @VersionCode(798)
    public List<TrackUrl> getTrackUrls() {
        return trackUrls;
    }

    public void setAdFlag(int adFlag) {
        this.adFlag = adFlag;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @VersionCode(798)
    public void setCreative(AdCreative creative) {
        this.creative = creative;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    @VersionCode(798)
    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    @VersionCode(798)
    public void setTrackUrls(List<TrackUrl> trackUrls) {
        this.trackUrls = trackUrls;
    }
}
