// Stand-in for the AppGallery distribution IPC response GetRecommendCardResponse: a recommendation card as JSON text.
package com.huawei.appmarket.service.externalservice.distribution.download.response;

import android.os.Parcelable;
import com.huawei.appgallery.coreservice.internal.framework.ipc.transport.data.BaseIPCResponse;
import com.huawei.appgallery.coreservice.internal.support.parcelable.AutoParcelable;
import com.huawei.appgallery.coreservice.internal.support.parcelable.EnableAutoParcel;

public class GetRecommendCardResponse extends BaseIPCResponse {
    public static final Parcelable.Creator<GetRecommendCardResponse> CREATOR =
        new AutoParcelable.AutoCreator<GetRecommendCardResponse>(GetRecommendCardResponse.class);

    @EnableAutoParcel(1)
    private String jsonData;

    public String getJsonData() {
        return jsonData;
    }
}
