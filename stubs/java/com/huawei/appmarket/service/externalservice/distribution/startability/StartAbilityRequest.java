// Stand-in for the AppGallery distribution class StartAbilityRequest: starts a service ability through AppGallery; as it is absent, the callback gets NOT_CONNECTED.
package com.huawei.appmarket.service.externalservice.distribution.startability;

import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ApiStatusCodes;
import com.huawei.appgallery.agd.api.PendingResult;
import com.huawei.appgallery.agd.api.ResultCallback;
import com.huawei.appgallery.agd.api.ServiceInfo;
import com.huawei.appmarket.framework.coreservice.Status;

public class StartAbilityRequest {
    private StartAbilityRequest() {
    }

    public static class Builder {
        private final AgdApiClient client;

        private String referrer;

        private ServiceInfo serviceInfo;

        private ResultCallback<StartAbilityResponse> callback;

        public Builder(AgdApiClient client) {
            this.client = client;
        }

        public Builder referrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder serviceInfo(ServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
            return this;
        }

        public Builder callback(ResultCallback<StartAbilityResponse> callback) {
            this.callback = callback;
            return this;
        }

        public void send() {
            new PendingResult<StartAbilityRequest, StartAbilityResponse>(
                new Status<StartAbilityResponse>(ApiStatusCodes.NOT_CONNECTED, null, null)).setResultCallback(callback);
        }
    }
}
