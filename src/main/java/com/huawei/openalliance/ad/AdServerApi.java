/*
 * Declares the server-facing operations of the ad layer. These cover building and sending ad
 * content requests, fetching app, consent, permission and domain configuration, and reporting
 * events, collected app data and third-party reports. Only signatures are given here, so
 * threading, retries and error handling belong to the implementation. Most calls return a response
 * bean, while requestAds and requestAdContentRaw wrap their body in Response.
 */
package com.huawei.openalliance.ad;

import com.huawei.hms.ads.consent.bean.network.ConsentConfigReq;
import com.huawei.openalliance.ad.beans.inner.AdRequestParam;
import com.huawei.openalliance.ad.beans.metadata.AdEvent;
import com.huawei.openalliance.ad.beans.metadata.AppCollection;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.beans.server.AdContentReq;
import com.huawei.openalliance.ad.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.beans.server.AdPreReq;
import com.huawei.openalliance.ad.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.beans.server.AppDataCollectionRsp;
import com.huawei.openalliance.ad.beans.server.ConsentConfigRsp;
import com.huawei.openalliance.ad.beans.server.DNKeeperRsp;
import com.huawei.openalliance.ad.beans.server.EventReportRsp;
import com.huawei.openalliance.ad.beans.server.PermissionRsp;
import com.huawei.openalliance.ad.beans.server.ThirdReportRsp;
import com.huawei.openalliance.ad.net.http.Response;

import java.util.List;
import java.util.Map;

public interface AdServerApi {
    /**
     * Builds the request body without sending it, and its AdContentReq is the same type
     * requestAdContentRaw takes.
     */
    AdContentReq buildAdContentReq(int adType, AdSlotParam adSlotParam, List<String> transparentContent, List<String> templates, List<String> requestErrorCodes);

    AppConfigRsp getAppConfig(String configType);

    ConsentConfigRsp postConsentConfig(String configType, ConsentConfigReq consentConfigReq);

    DNKeeperRsp getDnKeeper(String configType, String key, String packageName);

    EventReportRsp reportEvents(List<AdEvent> list);

    PermissionRsp getPermission(String configType, String key, String dashboardUrl, int day, int packageName);

    /**
     * The body comes back inside the generic Response wrapper rather than as a bare bean, and the
     * next method does the same with an unparsed String body.
     */
    Response<AdContentRsp> requestAds(AdRequestParam adRequestParam);

    Response<String> requestAdContentRaw(AdContentReq adContentReq);

    AdRequestResult buildRequest(AdRequestConfig adRequestConfig);

    /**
     * The result is keyed by Integer rather than by slot id, so one call can give several
     * AdContentRsp values for the single slotId passed in.
     */
    Map<Integer, AdContentRsp> getAdContentMap(String slotId, long timestamp, List<String> adIds);

    void preRequest(AdPreReq adPreReq);

    AppDataCollectionRsp getDataCollection(List<AppCollection> list);

    ThirdReportRsp getThirdReport(String url);
}
