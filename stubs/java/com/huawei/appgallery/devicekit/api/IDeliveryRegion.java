// Stand-in for the AppGallery device kit interface IDeliveryRegion: finds the delivery region of the device.
package com.huawei.appgallery.devicekit.api;

import android.content.Context;
import com.huawei.hmf.tasks.Task;

public interface IDeliveryRegion {
    Task<Region> getDeliveryRegion(Context context);

    void setStoreInvoker(IStoreInvoker invoker);
}
