// Stand-in for the AppGallery distribution IPC request UnregisterDownloadCallbackIPCRequest: drops a download-state callback.
package com.huawei.appmarket.service.externalservice.distribution.download.request;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;
import com.huawei.appmarket.service.externalservice.distribution.download.IDownloadCallback;

public class UnregisterDownloadCallbackIPCRequest extends BaseIPCRequest {
    public static final Parcelable.Creator<UnregisterDownloadCallbackIPCRequest> CREATOR =
        new AutoParcelable.AutoCreator<UnregisterDownloadCallbackIPCRequest>(UnregisterDownloadCallbackIPCRequest.class);

    @EnableAutoParcel(1)
    private String packageName;

    @EnableAutoParcel(2)
    private String mediaPkg;

    private IDownloadCallback callback;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMediaPkg(String mediaPkg) {
        this.mediaPkg = mediaPkg;
    }

    public void setCallback(IDownloadCallback callback) {
        this.callback = callback;
    }
}
