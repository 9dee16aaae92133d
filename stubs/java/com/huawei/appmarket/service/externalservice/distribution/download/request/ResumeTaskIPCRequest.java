// Stand-in for the AppGallery distribution IPC request ResumeTaskIPCRequest (an auto-parcelled bean).
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class ResumeTaskIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<ResumeTaskIPCRequest> CREATOR = new AutoParcelable.AutoCreator<ResumeTaskIPCRequest>(ResumeTaskIPCRequest.class);

    @EnableAutoParcel(1)
    private String packageName;

    @EnableAutoParcel(2)
    private String mediaPkg;

    @EnableAutoParcel(3)
    private int clickAreaType;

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

    public int getClickAreaType() {
        return clickAreaType;
    }

    public void setClickAreaType(int clickAreaType) {
        this.clickAreaType = clickAreaType;
    }
}
