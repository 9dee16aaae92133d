// Stand-in for the PPS ads SDK bean ConsentConfigRsp: the consent configuration answer (result code,
// whether consent is needed, the ad providers; no server answers here, so retcode stays -1). Its accessors keep the SDK's short names a/b/c, which
// the consent kit's public ConsentConfigRsp reads.
package com.huawei.openalliance.ad.beans.server;

import com.huawei.hms.ads.consent.bean.AdProvider;

import java.util.List;

public class ConsentConfigRsp extends RspBean {
    private int isNeedConsent;
    private List<AdProvider> companies;

    public int a() { return getRetcode(); }
    public int b() { return isNeedConsent; }
    public List<AdProvider> c() { return companies; }
}
