// Stand-in for the HMS Ads consent SDK sync requester: the consent server is not present, so a sync
// brings no answer (the callback gets null, which Consent ignores) and the local state stays.
package com.huawei.hms.ads.consent;

import android.content.Context;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.inter.Consent;

import java.util.List;

public class ConsentSyncRequester implements ConsentRequester {
    public ConsentSyncRequester(Context context, String pkg) {
    }

    @Override
    public void requestSync(int consentStatus, List<AdProvider> adProviders, Consent.ConsentSyncCallback callback) {
        if (callback != null) {
            callback.onSyncResult(null);
        }
    }
}
