// Stand-in for the AppGallery core service class RequestHeader: the header of an IPC request (no fields are set by the app).
package com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

public class RequestHeader extends AutoParcelable {
    public static final Parcelable.Creator<RequestHeader> CREATOR = new AutoParcelable.AutoCreator<RequestHeader>(RequestHeader.class);
}
