// Stand-in for the HMS Ads consent SDK requester interface: syncs an app's consent status with the server.
package com.huawei.hms.ads.consent;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.inter.Consent;

import java.util.List;

public interface ConsentRequester {
    void requestSync(int consentStatus, List<AdProvider> adProviders, Consent.ConsentSyncCallback callback);
}
