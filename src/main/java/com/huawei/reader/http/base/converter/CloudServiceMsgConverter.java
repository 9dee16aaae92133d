/*
 * Turns a request event into a JSON POST request for a cloud service, and turns the JSON reply
 * back into a typed response. convertEvent builds the URL from getHost plus getInterfaceName, adds
 * fixed headers and sets up caching. It then wraps a subclass-filled "data" object in the common
 * device, app and user body and serialises it with empty strings dropped. convertResp parses the
 * reply, lets the subclass convert its "data" element, copies the return code and message, and
 * posts an event when the reply reports isATExpired. convertEvent writes dataFrom and dataCacheKey
 * and convertResp reads them, so convertEvent must run first on the same instance.
 */
package com.huawei.reader.http.base.converter;

import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.google.gson.JsonParser;
import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.http.cache.CacheFactory;
import com.huawei.hvi.ability.component.http.cache.CacheHelper;
import unnamed.HttpRequest2;
import unnamed.HttpMethod;
import unnamed.StringBody;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.base.bean.AppInfo;
import com.huawei.reader.http.base.bean.DeviceInfo;
import com.huawei.reader.http.base.bean.UserInfo;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.utils.base.TimeSyncUtils;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

public abstract class CloudServiceMsgConverter<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends BaseHeadParamsMsgConverter<E, R> {
    public static final String TAG = "Request_CloudServiceMsgConverter";

    /**
     * Holds the synced UTC time that the last convertEvent sent as the timestamp header, so the
     * same value can be read after the request is built.
     */
    public String currentUtcTime;
    /**
     * Holds the data source of the last converted event; convertResp compares it with 1001 to
     * decide whether to stamp the cache file time.
     */
    public int dataFrom;

    /**
     * Holds the cache key read back from the request, which is only assigned when caching is on
     * for the event; otherwise it keeps its previous value.
     */
    public String dataCacheKey;

    public static final String UNKNOWN_VALUE = "UNKNOW";

    /**
     * Posts a global event carrying the return code when resp.isATExpired() is true; nothing is
     * posted otherwise.
     */
    private void checkATExpired(BaseCloudRESTfulResp resp) {
        if (resp.isATExpired()) {
            int errorCode = resp.getRetCode();
            EventMessage event = new EventMessage("com.huawe.reader.request.http.action_cloud_service_st_expired");
            event.putExtra("param_error_code", errorCode);
            GlobalEventBus.getInstance().getPublisher().post(event);
        }
    }

    public void addFormWithRequest(HttpRequest2 request) {
    }

    /**
     * Appends "/CN" to the shared helper's key, so "abc" becomes "abc/CN"; a null key is returned
     * as null.
     */
    public String getCacheKey(E event) {
        String cacheKey = CacheHelper.getInstance().getCacheKey(event);
        if (cacheKey != null) {
            cacheKey += "/CN";
        }
        return cacheKey;
    }

    /**
     * Builds the common top-level body with deviceInfo, appInfo and, when allowed, userInfo; each
     * bean goes through JSON.toJSON before it is put.
     */
    public JSONObject getCommonBody(E event) {
        JSONObject cloudServiceMsgBody = new JSONObject();

        DeviceInfo deviceInfo = new DeviceInfo();
        String deviceType = Build.MODEL;
        // An empty model string falls back to UNKNOWN_VALUE, so terminalType is never empty.
        if (StringUtils.isNotEmpty(deviceType)) {
            deviceInfo.setTerminalType(deviceType);
        } else {
            deviceInfo.setTerminalType(UNKNOWN_VALUE);
        }
        deviceInfo.setDeviceIdType(HRRequestSDK.getCommonRequestConfig().getDeviceIdType());
        deviceInfo.setDeviceId(HRRequestSDK.getCommonRequestConfig().getDeviceId());
        String oaId = HRRequestSDK.getCommonRequestConfig().getOaId();
        // The tracking flag is only sent together with an OAID; with no OAID neither is set.
        if (!StringUtils.isEmpty(oaId)) {
            deviceInfo.setOaid(oaId);
            String trackingEnable = HRRequestSDK.getCommonRequestConfig().getTrackingEnable();
            if (!StringUtils.isEmpty(trackingEnable)) {
                deviceInfo.setIsTrackingEnabled(trackingEnable);
            }
        }

        String romVer = Build.DISPLAY;
        if (StringUtils.isNotEmpty(romVer)) {
            deviceInfo.setRomVer(romVer);
        }
        String emuiVer = String.valueOf(EmuiUtils.VERSION.EMUI_SDK_INT);
        if (StringUtils.isNotEmpty(emuiVer)) {
            deviceInfo.setEmuiVer(emuiVer);
        }
        cloudServiceMsgBody.put("deviceInfo", JSON.toJSON(deviceInfo));

        AppInfo appInfo = new AppInfo();
        appInfo.setI18n(getI18n());
        appInfo.setPackageName(PackageUtils.getPackageName());
        appInfo.setAppId(HRRequestSDK.getCommonRequestConfig().getAppId());
        appInfo.setAppVer(String.valueOf(PackageUtils.getVersionCode()));
        appInfo.setBeId(HRRequestSDK.getCommonRequestConfig().getBeId());
        appInfo.setCountry("CN");
        cloudServiceMsgBody.put("appInfo", JSON.toJSON(appInfo));

        // userInfo is added only when an access token is set and isLogin returns true.
        if (StringUtils.isNotEmpty(HRRequestSDK.getCommonRequestConfig().getAccessToken()) && isLogin(event)) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(HRRequestSDK.getCommonRequestConfig().getUserId());
            cloudServiceMsgBody.put("userInfo", JSON.toJSON(userInfo));
        }

        return cloudServiceMsgBody;
    }

    /**
     * Returns true, so userInfo is included whenever a token is present; a subclass can override
     * it to leave userInfo out.
     */
    public boolean isLogin(E event) {
        return true;
    }

    public boolean isNeedCache(E event) {
        return event.isNeedCache();
    }

    /**
     * The steps run in order: headers and cache settings first, then the body is serialised, then
     * the x-sign headers are computed from that final content string, so they are based on exactly
     * the body that is sent.
     */
    @Override
    public HttpRequest2 convertEvent(final E event) {
        HttpRequest2 request = new HttpRequest2(HttpMethod.POST, getHost() + getInterfaceName());
        request.getConfig().setAegisCertificate(true);

        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        request.addHeader("x-appId", HRRequestSDK.getCommonRequestConfig().getXAppId());
        request.addHeader("x-appVer", String.valueOf(PackageUtils.getVersionCode()));

        // The synced time is both stored in currentUtcTime and sent as the timestamp header.
        currentUtcTime = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
        request.addHeader("timestamp", currentUtcTime);
        request.addHeader("x-country", "CN");
        request.addHeader("x-support-utc", "1");

        // dataFrom is saved here because convertResp reads it later on the same converter.
        dataFrom = event.getDataFrom();
        final String cacheKey = getCacheKey(event);
        boolean needCache = isNeedCache(event);
        request.setNeedCache(needCache);
        // The cache key and encryption flag are only set when caching is on; dataCacheKey takes
        // the key back from the request, not the local value.
        if (needCache) {
            request.setCacheKey(cacheKey);
            request.setNeedEncryptCache(event.isNeedEncryptCache());
            dataCacheKey = request.getCacheKey();
        }

        JSONObject requestBody = getCommonBody(event);
        // The TreeMap keeps data keys sorted, so the serialised data object lists its fields
        // alphabetically.
        JSONObject dataBody = new JSONObject(new TreeMap<String, Object>());
        convertDataBody(event, dataBody);

        requestBody.put("data", dataBody);
        // The filter drops properties whose value is an empty String, so {"a":"","b":1} serialises
        // as {"b":1}; values that are not Strings are kept.
        String content = JSON.toJSONString(requestBody, new PropertyFilter() {
            @Override
            public boolean apply(Object object, String name, Object value) {
                if (value instanceof String) {
                    return !StringUtils.isEmpty(String.valueOf(value));
                }
                return true;
            }
        });
        // sortParam may supply a replacement body; null or empty keeps the filtered content, and
        // the base method returns null.
        String excludeEmptyBody = sortParam(content, dataBody);
        if (!StringUtils.isEmpty(excludeEmptyBody)) {
            content = excludeEmptyBody;
        }
        request.setRequestEntity(new StringBody(content, "UTF-8"));

        request.setHttpV2(event.isHttpV2());
        // 设置sid相关的header
        String xSign = getXSign(event, content);
        // x-sidVer and x-sidTime are only looked up when x-sign is non-empty; with the base
        // methods all three return "", so no sign headers are added.
        if (StringUtils.isNotEmpty(xSign)) {
            request.addHeader("x-sign", xSign);
            String xSidVer = getXSidVer(event, content);
            if (StringUtils.isNotEmpty(xSidVer)) {
                request.addHeader("x-sidVer", xSidVer);
            }
            String xSidTime = getXSidTime(event, content);
            if (StringUtils.isNotEmpty(xSidTime)) {
                request.addHeader("x-sidTime", xSidTime);
            }
        }
        return request;
    }

    @Override
    public R convertResp(String requestBody) throws IOException {
        // If fastjson succeeds but the Gson step throws, processing continues with the fastjson
        // object; if fastjson itself fails, the object stays null and the empty response is
        // returned.
        BaseCloudRESTfulResp baseCloudRESTfulResp = null;
        try {
            baseCloudRESTfulResp = JSON.parseObject(requestBody, BaseCloudRESTfulResp.class);
            // fastjson leaves the Gson-typed data field empty: it is read with Gson
            baseCloudRESTfulResp.setData(JsonParser.parseString(requestBody).getAsJsonObject().get("data"));
        } catch (Exception exp) {
            Logger.e(TAG, "convert resp json failed");
        }
        if (baseCloudRESTfulResp == null) {
            return generateEmptyResp();
        }
        // convert receives only the data element; a null result is replaced by generateEmptyResp,
        // so the steps below never work on null.
        R resp = (R) convert(baseCloudRESTfulResp.getData());
        if (resp == null) {
            resp = generateEmptyResp();
        }
        // When dataFrom is 1001, the cache file's last-modified time is copied into the response;
        // a missing file leaves cachedTime unset.
        if (dataFrom == 1001) {
            File dataCacheFile = CacheFactory.getInstance().getFileCache().get(dataCacheKey);
            if (dataCacheFile != null && dataCacheFile.exists()) {
                resp.setCachedTime(dataCacheFile.lastModified());
            }
        }
        // The code and message are copied even onto an empty response, so callers still see the
        // server status.
        resp.setRetCode(baseCloudRESTfulResp.getRetCode());
        resp.setRetMsg(baseCloudRESTfulResp.getRetMsg());
        checkATExpired(baseCloudRESTfulResp);
        return resp;
    }

    /**
     * Must not return null; it is used whenever parsing or conversion yields nothing.
     */
    @NonNull
    public abstract R generateEmptyResp();

    /**
     * Subclasses put request fields into dataBody, which is already key-sorted and is later nested
     * under "data".
     */
    public abstract void convertDataBody(E event, JSONObject dataBody);

    public abstract String getHost();

    public abstract String getInterfaceName();

    /**
     * A non-empty return turns on the x-sign header and the x-sidVer and x-sidTime lookups;
     * requestJson is the exact body sent.
     */
    public String getXSign(E event, String requestJson) {
        return "";
    }

    public String getXSidVer(E event, String requestJson) {
        return "";
    }

    public String getXSidTime(E event, String requestJson) {
        return "";
    }

    /**
     * A non-empty return replaces the body that is sent; null or empty keeps the filtered JSON.
     */
    public String sortParam(String content, JSONObject dataBody) {
        return null;
    }
}
