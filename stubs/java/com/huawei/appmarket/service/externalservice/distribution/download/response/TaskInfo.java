// Stand-in for the AppGallery distribution class TaskInfo: state and progress of one download task.
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class TaskInfo extends AutoParcelable {
    public static final Parcelable.Creator<TaskInfo> CREATOR = new AutoParcelable.AutoCreator<TaskInfo>(TaskInfo.class);

    @EnableAutoParcel(1)
    private int appStatusType;

    @EnableAutoParcel(2)
    private int status;

    @EnableAutoParcel(3)
    private int progress;

    public int getAppStatusType() {
        return appStatusType;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
