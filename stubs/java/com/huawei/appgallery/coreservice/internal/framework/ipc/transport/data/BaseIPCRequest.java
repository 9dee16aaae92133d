// Stand-in for the AppGallery core service class BaseIPCRequest: base of IPC requests (auto-parcelled).
package com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

public abstract class BaseIPCRequest extends AutoParcelable {
}
