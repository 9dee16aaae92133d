/*
 * Carries one reporting event across IPC as a BaseIPCRequest, and AutoParcelable moves its fields
 * by their @EnableAutoParcel indexes. A caller fills the fields through the setters and picks the
 * event with mRequestType from the TYPE_ constants. getMethod supplies a fixed method name for
 * every instance. Every field starts at null or zero except mExposureType, which starts at agdpro.
 */
package com.huawei.appmarket.service.externalservice.distribution.bireport.request;

import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class BiReportRequest extends BaseIPCRequest {
    /**
     * Default for mExposureType, so a request that never calls setmExposureType still carries this
     * value.
     */
    public static final String EXPOSURE_TYPE_AGD_PRO = "agdpro";
    /**
     * getMethod returns the same literal rather than reading this constant, so changing one does
     * not change the other.
     */
    public static final String METHOD = "method.biReport";
    public static final int TYPE_AGD_BUTTON_SHOW = 8;
    public static final Parcelable.Creator<BiReportRequest> CREATOR = new AutoParcelable.AutoCreator(BiReportRequest.class);
    public static final int TYPE_CLICK_CONTINUE_BUTTON = 4;
    public static final int TYPE_CLICK_ICON = 1;
    public static final int TYPE_CLICK_INSTALL_BUTTON = 2;
    /**
     * Types 1 to 8 all sit below this value of 100. The remaining types use separate ranges
     * starting at 101, 201 and 301.
     */
    public static final int TYPE_CLICK_MAX = 100;
    public static final int TYPE_CLICK_MORE_BUTTON = 6;
    public static final int TYPE_CLICK_OPEN_BUTTON = 5;
    public static final int TYPE_CLICK_PAUSE_BUTTON = 3;
    public static final int TYPE_EXPOSURE = 7;
    public static final int TYPE_FAST_APP_ENGINE_UNINSTALLED = 101;
    public static final int TYPE_GET_RECOMMEND_CARD = 201;
    public static final int TYPE_INSTALL_FAST_APP_ENGINE = 102;
    public static final int TYPE_STAY_TIME = 301;
    /**
     * The fifteen fields use indexes 1 to 15, each exactly once. Declaration order does not follow
     * index order.
     */
    @EnableAutoParcel(11)
    public int mArea;
    @EnableAutoParcel(8)
    public String mCallType;
    @EnableAutoParcel(5)
    public String mCardId;
    @EnableAutoParcel(3)
    public String mChannelId;
    @EnableAutoParcel(14)
    public String downloadParams;
    @EnableAutoParcel(7)
    public String mDetailId;
    @EnableAutoParcel(13)
    public String mErrorCode;
    @EnableAutoParcel(10)
    public String mExposureType = EXPOSURE_TYPE_AGD_PRO;
    @EnableAutoParcel(9)
    public String mInstallType;
    @EnableAutoParcel(6)
    public String mLayoutId;
    @EnableAutoParcel(2)
    public String mPackageName;
    @EnableAutoParcel(4)
    public String mReferrer;
    /**
     * Meant to hold one of the TYPE_ constants, but nothing here checks that, so any int is
     * accepted. It stays 0 when never set.
     */
    @EnableAutoParcel(1)
    public int mRequestType;
    /**
     * Stays 0 until setmTime is called, since nothing here fills it automatically.
     */
    @EnableAutoParcel(12)
    public long mTime;
    /**
     * The package of the media (this app) the reported app is shown in.
     */
    @EnableAutoParcel(15)
    public String mMediaPkg;

    public int getArea() {
        return this.mArea;
    }

    public String getCallType() {
        return this.mCallType;
    }

    public String getCardId() {
        return this.mCardId;
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public String getDetailId() {
        return this.mDetailId;
    }

    public String getErrorCode() {
        return this.mErrorCode;
    }

    public String getExposureType() {
        return this.mExposureType;
    }

    public String getInstallType() {
        return this.mInstallType;
    }

    public String getLayoutId() {
        return this.mLayoutId;
    }

    /**
     * Ignores every field and always returns the same literal, so all instances report under one
     * method name.
     */
    public String getMethod() {
        return "method.biReport";
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public String getReferrer() {
        return this.mReferrer;
    }

    public int getRequestType() {
        return this.mRequestType;
    }

    public long getTime() {
        return this.mTime;
    }

    /**
     * downloadParams has no matching getter, and neither does mMediaPkg, set in setMediaPkg. They
     * are reachable only through the public fields or the parcelled data.
     */
    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public void setmArea(int area) {
        this.mArea = area;
    }

    public void setmCallType(String callType) {
        this.mCallType = callType;
    }

    public void setmCardId(String cardId) {
        this.mCardId = cardId;
    }

    public void setmChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setmDetailId(String detailId) {
        this.mDetailId = detailId;
    }

    public void setmErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    /**
     * Replaces the agdpro default. Passing null clears the value rather than restoring the
     * default.
     */
    public void setmExposureType(String exposureType) {
        this.mExposureType = exposureType;
    }

    public void setmInstallType(String installType) {
        this.mInstallType = installType;
    }

    public void setmLayoutId(String layoutId) {
        this.mLayoutId = layoutId;
    }

    public void setmPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setmReferrer(String referrer) {
        this.mReferrer = referrer;
    }

    public void setmRequestType(int requestType) {
        this.mRequestType = requestType;
    }

    public void setmTime(long time) {
        this.mTime = time;
    }

    public void setMediaPkg(String mediaPkg) {
        this.mMediaPkg = mediaPkg;
    }
}
