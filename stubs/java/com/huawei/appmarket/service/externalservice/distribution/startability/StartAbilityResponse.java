// Stand-in for the AppGallery distribution IPC response StartAbilityResponse: the result of starting a service ability.
package com.huawei.appmarket.service.externalservice.distribution.startability;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class StartAbilityResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<StartAbilityResponse> CREATOR =
        new AutoParcelable.AutoCreator<StartAbilityResponse>(StartAbilityResponse.class);

    @EnableAutoParcel(1)
    private int result;

    public int getResult() {
        return result;
    }
}
