/*
 * Wraps one IPC request together with its header and method name in an AutoParcelable container,
 * so the three travel as a single Parcelable. Header and request start out null, and method starts
 * unset, until the setters fill them.
 */
package com.huawei.appmarket.framework.coreservice;

import android.os.Parcelable;

import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCRequest;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.RequestHeader;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class DataHolder<R extends BaseIPCRequest> extends AutoParcelable {
    public static final Parcelable.Creator<DataHolder> CREATOR = new AutoParcelable.AutoCreator(DataHolder.class);
    /**
     * The indexes are 1 for method, 2 for header and 3 for request, which is not the declaration
     * order. AutoParcelable tags each value by these indexes, not by field order.
     */
    @EnableAutoParcel(2)
    public RequestHeader mHeader = null;
    @EnableAutoParcel(3)
    public R mRequest = null;
    @EnableAutoParcel(1)
    public String mMethod;

    public void setRequest(R request) {
        this.mRequest = request;
    }

    public void setHeader(RequestHeader requestHeader) {
        this.mHeader = requestHeader;
    }

    public void setMethod(String method) {
        this.mMethod = method;
    }
}
