// Stand-in for the AppGallery core service class BaseIPCResponse: base of IPC responses (auto-parcelled).
package com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data;

import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;

public abstract class BaseIPCResponse extends AutoParcelable {
}
