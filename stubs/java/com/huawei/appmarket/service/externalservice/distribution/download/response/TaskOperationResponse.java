// Stand-in for the AppGallery distribution IPC response TaskOperationResponse: the result code of a download task operation.
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class TaskOperationResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<TaskOperationResponse> CREATOR =
        new AutoParcelable.AutoCreator<TaskOperationResponse>(TaskOperationResponse.class);

    @EnableAutoParcel(1)
    private int result;

    public int getResult() {
        return result;
    }
}
