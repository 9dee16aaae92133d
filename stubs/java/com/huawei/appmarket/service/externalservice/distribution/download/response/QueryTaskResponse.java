// Stand-in for the AppGallery distribution IPC response QueryTaskResponse: download tasks by package name.
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;
import java.util.HashMap;
import java.util.Map;

public class QueryTaskResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<QueryTaskResponse> CREATOR =
        new AutoParcelable.AutoCreator<QueryTaskResponse>(QueryTaskResponse.class);

    @EnableAutoParcel(1)
    private HashMap<String, TaskInfo> taskList;

    public Map<String, TaskInfo> getTaskList() {
        return taskList;
    }
}
