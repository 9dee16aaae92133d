/*
 * Consent sync request. It adds to the inherited provider ids and status an access token, a device
 * id and its type, a package name, an SDK version string and a timestamp. Only the ids, status and
 * package name are set by the constructor; the rest stay null or 0 until their setters are called.
 */
package com.huawei.hms.ads.consent.bean;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.annotations.a_2;
import com.huawei.openalliance.ad.annotations.g;

import java.util.List;

@DataKeep
public class ConsentSyncReq extends ConsentSyncBase {

    @a_2
    public String accessToken;

    @g
    public String deviceId;
    /**
     * Plain int, so it reads 0 when never set.
     */
    public int deviceIdType;
    public String pkgName;
    public String sdkversion;
    /**
     * Boxed Long, so it stays null when unset rather than 0.
     */
    public Long timestamp;

    /**
     * The only constructor, so every request is built with ids, status and package name up front.
     */
    @OuterVisible
    public ConsentSyncReq(List<String> adProviderIds, int consentStatus, String pkgName) {
        super(adProviderIds, consentStatus);
        this.pkgName = pkgName;
    }

    @OuterVisible
    public String getAccessToken() {
        return this.accessToken;
    }

    @OuterVisible
    public String getDeviceId() {
        return this.deviceId;
    }

    @OuterVisible
    public int getDeviceIdType() {
        return this.deviceIdType;
    }

    @OuterVisible
    public String getPkgName() {
        return this.pkgName;
    }

    @OuterVisible
    public String getSdkversion() {
        return this.sdkversion;
    }

    @OuterVisible
    public Long getTimestamp() {
        return this.timestamp;
    }

    @OuterVisible
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @OuterVisible
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @OuterVisible
    public void setDeviceIdType(int deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    @OuterVisible
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @OuterVisible
    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    @OuterVisible
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
