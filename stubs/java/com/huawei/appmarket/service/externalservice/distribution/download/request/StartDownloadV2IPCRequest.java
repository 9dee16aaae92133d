// Stand-in for the AppGallery distribution IPC request StartDownloadV2IPCRequest (an auto-parcelled bean).
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class StartDownloadV2IPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<StartDownloadV2IPCRequest> CREATOR = new AutoParcelable.AutoCreator<StartDownloadV2IPCRequest>(StartDownloadV2IPCRequest.class);

    @EnableAutoParcel(1)
    private String packageName;

    @EnableAutoParcel(2)
    private String mediaPkg;

    @EnableAutoParcel(3)
    private String downloadParams;

    @EnableAutoParcel(4)
    private int downloadFlag;

    @EnableAutoParcel(5)
    private String installType;

    @EnableAutoParcel(6)
    private String referrer;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMediaPkg() {
        return mediaPkg;
    }

    public void setMediaPkg(String mediaPkg) {
        this.mediaPkg = mediaPkg;
    }

    public String getDownloadParams() {
        return downloadParams;
    }

    public void setDownloadParams(String downloadParams) {
        this.downloadParams = downloadParams;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
