/*
 * Turns a business event into a signed JSON POST request, and turns the server's JSON reply back
 * into a typed response. convertEvent adds the headers and wraps the device, app and user blocks
 * from getCommonBody around the subclass data from fillRequestData. It then lets subclasses
 * reorder the body and sign it. It stores dataFrom and cacheKey on the instance, and convertResp
 * reads them back. So an instance must convert its event before the matching reply, and should
 * serve one request at a time.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.bean.AppInfo;
import com.huawei.reader.http.base.bean.DeviceInfo;
import com.huawei.reader.http.base.bean.UserInfo;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

public abstract class CloudRequest<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp>
        extends CountryCodeRequest<E, R> implements EventRespConverter<E, R, HttpRequest2, String> {
    /**
     * 当前请求url cache key
     */
    public String cacheKey;
    /**
     * 请求数据来源
     */
    public int dataFrom;

    /**
     * Set by convertEvent from the synced UTC clock; the same value goes into the timestamp header
     * and the body's reqTimestamp, so both match for one request.
     */
    public String timestamp2;

    /**
     * 生成响应对象
     *
     * @return 返回生成的响应对象
     */
    @NonNull
    public abstract R newResponse();

    /**
     * 获取Http请求超时时间
     *
     * @return Http超时时间
     */
    public int getTimeout() {
        // Milliseconds; convertEvent puts this value into both entries of the multi-call timeout
        // array.
        return 5000;
    }

    /**
     * 获取请求接口url
     *
     * @return 接口地址域名，不能为空
     */
    public abstract String getHost();

    /**
     * 获取请求接口url
     *
     * @return 接口相对路径，不能为空
     */
    public abstract String getInterfaceName();

    /**
     * 填充业务层数据
     *
     * @param event 事件
     * @param data  接口业务层请求参数json串
     */
    public abstract void fillRequestData(E event, DataMap data);

    /**
     * The subclasses of the bases that put the access token (UserBehaviorBaseRequest,
     * AuthenticatedRequest, AbstractAuthorizedRequest, ...) name their data filler in several ways:
     * fillParams, fillRequestParams, fillRequest, fillQueryParams, putParams, addParams,
     * addRequestParams or addAuthHeader. Those bases call this after the token: it calls every filler
     * (each subclass overrides one, the others add nothing).
     */
    public void fillSubclassData(E event, DataMap data) {
        // The hooks run in this fixed order; their defaults are empty, so only an overridden one
        // adds data, and two overrides both run in this order.
        fillParams(event, data);
        fillRequestParams(event, data);
        fillRequest(event, data);
        fillQueryParams(event, data);
        putParams(event, data);
        addParams(event, data);
        addRequestParams(event, data);
        addAuthHeader(event, data);
    }

    public void fillParams(E event, DataMap data) {
    }

    public void fillRequestParams(E event, DataMap data) {
    }

    public void fillRequest(E event, DataMap data) {
    }

    public void fillQueryParams(E event, DataMap data) {
    }

    public void putParams(E event, DataMap data) {
    }

    public void addParams(E event, DataMap data) {
    }

    public void addRequestParams(E event, DataMap data) {
    }

    public void addAuthHeader(E event, DataMap data) {
    }

    /**
     * 获取 body
     *
     * @param event 事件
     * @return body
     */
    public DataMap getCommonBody(E event) {
        // httpheader x-country
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        String countryCode = getCountryCode2(event);

        DataMap dataMap = new DataMap();
        DeviceInfo deviceInfo = new DeviceInfo();

        // An empty device model is sent as the placeholder UNKNOW rather than left blank.
        String manu = Build.MODEL;
        if (!StringUtils4.isNotEmpty(manu)) {
            manu = "UNKNOW";
        }
        deviceInfo.setTerminalType(manu);
        deviceInfo.setDeviceIdType(HrRequestSdk.getCommonRequestConfig().getDeviceIdType());
        deviceInfo.setDeviceId(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        deviceInfo.setHandsetManufacturer(DeviceInfoUtils.getHandsetManufacturer());
        deviceInfo.setHansetBrand(DeviceInfoUtils.getHandsetBrand());
        // The product version is reported only when isEinkVersion is true.
        if (AppSignatureChecker.isEinkVersion()) {
            deviceInfo.setProductVer(DeviceInfoUtils.getSmartBookProductVer());
        }

        if (StringUtils4.isNotEmpty(DeviceInfoUtils.getRomBrand())) {
            deviceInfo.setRomBrand(DeviceInfoUtils.getRomBrand());
        }
        // The OAID is added only when present, and the tracking flag only together with it; a
        // tracking flag without an OAID is dropped.
        String oaid = HrRequestSdk.getCommonRequestConfig().getOaid();
        if (!StringUtils4.isEmpty(oaid)) {
            deviceInfo.setOaid(oaid);
            String isTrackingEnable = HrRequestSdk.getCommonRequestConfig().getTrackingEnable();
            if (!StringUtils4.isEmpty(isTrackingEnable)) {
                deviceInfo.setIsTrackingEnabled(isTrackingEnable);
            }
        }
        String romVersion = DeviceInfoUtils.getRomVersion();
        // ROM versions longer than 64 characters are left out entirely, not truncated.
        if (StringUtils4.isNotEmpty(romVersion) && (romVersion.length() <= 64)) {
            deviceInfo.setRomVer(romVersion);
        }
        String emuiVersion = String.valueOf(EmuiUtils.Version.apiLevel);
        if (StringUtils4.isNotEmpty(emuiVersion)) {
            deviceInfo.setEmuiVer(emuiVersion);
        }
        dataMap.put("deviceInfo", deviceInfo);

        AppInfo appInfo = new AppInfo();
        appInfo.setI18n(LocaleUtils.getI18N());
        appInfo.setPackageName(PackageUtils.getPackageName());
        appInfo.setAppId(HrRequestSdk.getCommonRequestConfig().getAppId());
        appInfo.setAppVer(String.valueOf(AppSignatureChecker.getVersionCode()));
        appInfo.setBeId(HrRequestSdk.getCommonRequestConfig().getBeId());
        appInfo.setCountry(countryCode);
        dataMap.put("appInfo", appInfo);

        UserInfo userInfo = new UserInfo();
        userInfo.setAccountType(HrRequestSdk.getCommonRequestConfig().getAccountType());
        // Without an access token the user block carries only the account type; user id, token and
        // recommend mode are added only when a token exists.
        if (StringUtils4.isNotEmpty(accessToken)) {
            userInfo.setUserId(HrRequestSdk.getCommonRequestConfig().getUserId());
            userInfo.setAccessToken(accessToken);
            String rcm = ReaderCustomConfig.getInstance().getRecommendMode();
            // An empty recommend mode becomes "0", and parseInt is given 0 as its fallback, so "2"
            // sends 2.
            rcm = StringUtils4.isNotEmpty(rcm) ? rcm : "0";
            userInfo.setRcmMode(FloatUtils.parseInt(rcm, 0));
        }
        dataMap.put("userInfo", userInfo);

        return dataMap;
    }

    /**
     * 生成缓存的key
     *
     * @param request 事件
     * @return 如果返回null，则不会进行缓存
     */
    public String buildCacheKey(E request) {
        // CacheHelper supplies the base key, and a null base is returned as is, meaning no
        // caching. Example: base "k", an empty country code and account type 1 give "k/AA/1".
        String url = CacheHelper.getInstance().getCacheKey(request);
        if (url != null) {
            String xCountry = HrRequestSdk.getCommonRequestConfig().getCountryCode();
            xCountry = StringUtils4.isEmpty(xCountry) ? "AA" : xCountry;
            url += "/" + xCountry;
            url += "/" + HrRequestSdk.getCommonRequestConfig().getAccountType();
        }
        return url;
    }

    public boolean isNeedCache(E request) {
        return request.isNeedCache();
    }

    public void onBeforeConvert(HttpRequest2 httpRequest) {

    }

    @Override
    public HttpRequest2 convertEvent(E request) {
        // No separator is inserted between host and interface name, so the two strings must join
        // into a valid URL as they stand.
        HttpRequest2 httpRequest = new HttpRequest2(HttpMethod.POST, getHost() + getInterfaceName());

        httpRequest.getConfig().setAegisCertificate(true);

        httpRequest.getConfig().setMultiCallTimeout(new int[]{getTimeout(), getTimeout()});
        httpRequest.addHeader("Content-Type", "application/json; charset=UTF-8");
        httpRequest.addHeader("x-appId", HrRequestSdk.getCommonRequestConfig().getXAppId());
        httpRequest.addHeader("x-appVer", String.valueOf(AppSignatureChecker.getVersionCode()));
        timestamp2 = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
        httpRequest.addHeader("timestamp", timestamp2);
        String xCountry = getCountryCode2(request);
        httpRequest.addHeader("x-country", xCountry);
        httpRequest.addHeader("x-support-utc", "1");
        // Only subclasses that also implement RequestSigner get the sid version and time headers.
        if (this instanceof RequestSigner) {
            httpRequest.addHeader("x-sidVer", HrRequestSdk.getCommonRequestConfig().getSidVer());
            httpRequest.addHeader("x-sidTime", HrRequestSdk.getCommonRequestConfig().getSidTime());
        }
        // Saved for convertResp, which reads the cache file's time only when this equals 1001.
        dataFrom = request.getDataFrom();
        boolean needCache = isNeedCache(request);
        httpRequest.setNeedCache(needCache);
        // The cache key is built and saved only when caching is on; otherwise the cacheKey field
        // keeps its earlier value.
        if (needCache) {
            httpRequest.setCacheKey(buildCacheKey(request));
            httpRequest.setNeedEncryptCache(request.isNeedEncryptCache());
            cacheKey = httpRequest.getCacheKey();
        }
        StringBody requestEntity = null;
        DataMap commonBody = getCommonBody(request);
        // Backed by a TreeMap, so the subclass's fields are kept in key order whatever order
        // fillRequestData adds them in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        DataMap dataMap = new DataMap(treeMap);
        fillRequestData(request, dataMap);
        commonBody.put("data", dataMap);
        commonBody.put("reqTimestamp", timestamp2);

        // Serialized once here; sortParam may replace this string, and the signature below is
        // computed over whichever string is finally sent.
        String body = commonBody.toString();

        // 子类复写重排字符串信息
        String sortParam = sortParam(body, dataMap);
        // A null or empty result from sortParam keeps the default serialization.
        if (!StringUtils4.isEmpty(sortParam)) {
            body = sortParam;
        }
        requestEntity = new StringBody(body, "UTF-8");

        httpRequest.setRequestEntity(requestEntity);
        boolean isHttpV2 = request.isHttpV2();
        httpRequest.setHttpV2(isHttpV2);

        // 添加签名
        String xSign = getXSign(request, body);
        // An empty signature, which the default getXSign returns, means no x-sign header.
        if (StringUtils4.isNotEmpty(xSign)) {
            httpRequest.addHeader("x-sign", xSign);
        }

        return httpRequest;
    }

    /**
     * 进行重排，以便计算签名
     *
     * @param body  原字符串
     * @param dataMap  计算签名的field
     * @return 重排字符串
     */
    public String sortParam(String body, DataMap dataMap) {
        return null;
    }

    /**
     * 添加签名
     *
     * @param event       事件
     * @param requestBody 计算签名的参数
     * @return 签名字符串
     */
    public String getXSign(E event, String requestBody) {
        return "";
    }

    @Override
    public R convertResp(String httpString) throws IOException {
        // The reply is parsed as the common envelope first; only its data part is serialized back
        // to JSON and passed to convert, so convert never sees retCode or retMsg.
        BaseCloudRESTfulResp baseResp = JsonUtil2.fromJson(httpString, BaseCloudRESTfulResp.class);
        // result is null
        if (baseResp == null) {
            R response = newResponse();
            int retCode;
            String retMsg;
            // A null body gets code 10020101 and a body that fails to parse gets 10020102; both
            // return an otherwise empty response from newResponse.
            if (null == httpString) {
                retCode = 10020101;
                retMsg = "original server response is null";
            } else {
                retCode = 10020102;
                retMsg = "server response convert error";
            }
            response.setRetCode(retCode);
            response.setRetMsg(retMsg);
            return response;
        }

        R result = null;
        Object data = baseResp.getData();
        String dataStr = JsonUtil2.toJson(data);
        result = convert(dataStr);
        // A null from convert still yields an empty response, so the envelope's codes below are
        // always set.
        if (result == null) {
            result = newResponse();
        }
        // 1001: 数据来源需要读取缓存时间
        if (dataFrom == 1001) {
            // Uses the cacheKey saved by convertEvent; when that file exists, its last-modified
            // time becomes the response's cached time.
            File diskCache = FileCacheManager.getInstance().getFileCache().get(cacheKey);
            if (diskCache != null && diskCache.exists()) {
                result.setCachedTime(diskCache.lastModified());
            }
        }
        // The envelope's code and message overwrite any that convert set.
        result.setRetCode(baseResp.getRetCode());
        result.setRetMsg(baseResp.getRetMsg());
        handleTokenExpired(baseResp);
        return result;
    }

    /**
     * 处理TOKEN过期
     *
     * @param baseInfo 结果
     */
    private void handleTokenExpired(BaseCloudRESTfulResp baseInfo) {
        // An expired-token envelope posts an event carrying the return code through the default
        // publisher; the response is still returned normally.
        if (baseInfo.isATExpired()) {
            int retCode = baseInfo.getRetCode();
            EventMessage serviceExpiredEvent = new EventMessage("com.huawe.reader.request.http.action_cloud_service_st_expired");
            serviceExpiredEvent.putExtra("param_error_code", retCode);
            DefaultHolder.getInstance().getPublisher().post(serviceExpiredEvent);
        }
    }
}
