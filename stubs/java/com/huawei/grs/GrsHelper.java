// Stand-in for the GRS helper GrsHelper: the agreement (terms) service URL from GrsApi.
package com.huawei.grs;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;

public final class GrsHelper {
    private static final String AGREEMENT_SERVICE = "com.huawei.cloud.agreementservice";

    private GrsHelper() {
    }

    public static void getAyncGrsAgreementUrl(final OnGrsResponseListener listener) {
        GrsApi.ayncGetGrsUrl(AGREEMENT_SERVICE, "ROOT", new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String url) {
                if (listener != null) {
                    listener.onSuccess(url);
                }
            }

            @Override
            public void onCallBackFail(int errorCode) {
                if (listener != null) {
                    listener.onFailure(errorCode, AGREEMENT_SERVICE);
                }
            }
        });
    }

    public interface OnGrsResponseListener {
        void onSuccess(String result);

        void onFailure(int errorCode, String grsDomain);
    }
}
