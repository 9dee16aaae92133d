/*
 * Base converter for the cloud REST service: it turns an event into a JSON POST request and turns
 * the JSON reply back into a typed response. convertEvent adds fixed headers and builds a body of
 * device info, app info and optional user info, plus a data section backed by a TreeMap that the
 * subclass fills. Subclass hooks may then rewrite the body and supply signature headers.
 * convertEvent records the data source and cache key in fields that convertResp later reads, so an
 * instance must convert its event before its response. Subclasses supply the paths, the data
 * fields and the empty response.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.pen.impl.http.base.BaseEvent;
import com.huawei.reader.pen.impl.http.base.bean.AppInfo;
import com.huawei.reader.pen.impl.http.base.bean.DeviceInfo;
import com.huawei.reader.pen.impl.http.base.bean.UserInfo;
import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 云服务http报文默认转换类
 */
public abstract class CloudServiceConverter<E extends BaseEvent, R extends BaseCloudRESTfulResp>
    extends BaseResponseConverter<E, R> {
    /**
     * Cache key of the last request that had caching on; convertResp uses it to find the cached
     * file.
     */
    public String cacheKey;
    /**
     * Data source of the last converted event; convertResp compares it with 1001 to decide whether
     * to set the cache time.
     */
    public int    dataFrom;
    /**
     * UTC time string sent in the timestamp header of the last request.
     */
    public String timestamp;

    @Override
    public HttpRequest2 convertEvent(E event) {
        HttpRequest2 httpRequestBean =
            new HttpRequest2(HttpMethod.POST, getBasePath() + getPath());
        httpRequestBean.getConfig().setAegisCertificate(true);
        httpRequestBean.addHeader("Content-Type", "application/json; charset=UTF-8");
        httpRequestBean.addHeader("x-appId",
            PenSdkManager.getRequestConfig().getXAppId());
        httpRequestBean.addHeader("x-appVer",
            PenSdkManager.getRequestConfig().getAppVersion());
        timestamp = TimeUtils2.getCurrentUtcTime();
        httpRequestBean.addHeader("timestamp", timestamp);
        httpRequestBean.addHeader("x-country",
            PenSdkManager.getRequestConfig().getBeInfoCountryCode());
        httpRequestBean.addHeader("x-support-utc", "1");
        // 缓存
        dataFrom = event.getDataFrom();
        String cacheKey = buildCacheKey(event);
        boolean isNeedCache = shouldCache(event);
        httpRequestBean.setNeedCache(isNeedCache);
        // The key is stored only when caching is on, and the field takes the request's own value
        // so later lookups match what the request used.
        if (isNeedCache) {
            httpRequestBean.setCacheKey(cacheKey);
            this.cacheKey = httpRequestBean.getCacheKey();
        }
        //构造请求结构
        DataMap requestMap = buildRequestParams(event);
        // 构造data
        DataMap data = new DataMap(new TreeMap<>());
        // fillParams writes the service-specific fields, which end up under the "data" key next to
        // deviceInfo, appInfo and the optional userInfo.
        fillParams(event, data);
        // 填充请求部分
        requestMap.put("data", data);
        // body对象转成字符
        String body = requestMap.toString();
        //构造加密校验数据
        String transformedBody = transformBody(body, data);
        // transformBody returns null by default, so the plain JSON is kept; a subclass that
        // returns a non-empty string replaces the whole body.
        if (!StringUtils4.isEmpty(transformedBody)) {
            body = transformedBody;
        }
        httpRequestBean.setRequestEntity(new StringBody(body, "UTF-8"));
        //是否使用httpV2
        httpRequestBean.setHttpV2(event.isHttpV2());
        // The signature is taken over the final body, after any transform, and the version and
        // time headers are consulted only once a sign exists.
        String sign = computeSign(event, body);
        if (StringUtils4.isNotEmpty(sign)) {
            httpRequestBean.addHeader("x-sign", sign);
            String sidVer = getSidVersion(event, body);
            if (StringUtils4.isNotEmpty(sidVer)) {
                httpRequestBean.addHeader("x-sidVer", sidVer);
            }
            String sidTime = getSidTime(event, body);
            if (StringUtils4.isNotEmpty(sidTime)) {
                httpRequestBean.addHeader("x-sidTime", sidTime);
            }
        }
        applyBody(httpRequestBean, body);
        return httpRequestBean;
    }

    /**
     * 是否需要自定义Body
     *
     * @param httpRequest 用来设置body
     * @param body        原始body
     */
    private void applyBody(HttpRequest2 httpRequest, String body) {

    }

    /**
     * 构造请求结构
     *
     * @param e
     */
    public DataMap buildRequestParams(E e) {
        DataMap params = new DataMap();
        DeviceInfo deviceInfo = new DeviceInfo();
        String terminalType = Build.MODEL;
        // A device with no model name reports "UNKNOW" as its terminal type.
        if (StringUtils4.isEmpty(terminalType)) {
            terminalType = "UNKNOW";
        }
        deviceInfo.setTerminalType(terminalType);
        deviceInfo.setDeviceIdType(HrRequestSdk.getCommonRequestConfig().getDeviceIdType());
        deviceInfo.setDeviceId(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        //oaId不为空时增加oaId字段
        String oaId = HrRequestSdk.getCommonRequestConfig().getOaid();
        // The tracking flag is sent only together with a non-empty oaId.
        if (!StringUtils4.isEmpty(oaId)) {
            deviceInfo.setOaId(oaId);
            //是否追踪受限
            String isTrackingEnabled = HrRequestSdk.getCommonRequestConfig().getTrackingEnable();
            if (!StringUtils4.isEmpty(isTrackingEnabled)) {
                deviceInfo.setIsTrackingEnabled(isTrackingEnabled);
            }
        }
        //rom版本
        String romVersion = Build.DISPLAY;
        if (StringUtils4.isNotEmpty(romVersion)) {
            deviceInfo.setRomVer(romVersion);
        }
        //emui版本
        String emuiVer = String.valueOf(EmuiUtils.Version.apiLevel);
        if (StringUtils4.isNotEmpty(emuiVer)) {
            deviceInfo.setEmuiVer(emuiVer);
        }
        params.put("deviceInfo", deviceInfo);
        AppInfo appInfo = new AppInfo();
        appInfo.setI18n(getLocaleTag());
        appInfo.setPackageName(PenSdkManager.getRequestConfig().getPackageName());
        appInfo.setAppId(PenSdkManager.getRequestConfig().getAppId());
        appInfo.setAppVer(PenSdkManager.getRequestConfig().getAppVersion());
        appInfo.setBeId(PenSdkManager.getRequestConfig().getBeId());
        appInfo.setCountry(PenSdkManager.getRequestConfig().getBeInfoCountryCode());
        params.put("appInfo", appInfo);
        // User info is added only while an access token is set, and it carries the user ID, not
        // the token.
        if (StringUtils4.isNotEmpty(PenSdkManager.getRequestConfig().getAccessToken())) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(PenSdkManager.getRequestConfig().getUserId());
            params.put("userInfo", userInfo);
        }
        return params;
    }

    /**
     * 构造缓存key,打开缓存才需要
     *
     * @param e
     * @return
     */
    public String buildCacheKey(E e) {
        // A null key from CacheHelper is returned unchanged; otherwise the country is appended,
        // defaulting to CN, so key "k" with no country becomes "k/CN".
        String cacheKey = CacheHelper.getInstance().getCacheKey(e);
        if (cacheKey != null) {
            String country = PenSdkManager.getRequestConfig().getBeInfoCountryCode();
            if (StringUtils4.isEmpty(country)) {
                country = "CN";
            }
            cacheKey += "/" + country;
        }
        return cacheKey;
    }

    /**
     * 是否需要缓存，用于自定义策略
     *
     * @param e
     * @return
     */
    public boolean shouldCache(E e) {
        // The default follows the event's own flag; an override can decide per request.
        return e.isNeedCache();
    }

    /**
     * 构造响应对象
     *
     * @param responseBodyContent
     * @return
     */
    @Override
    public R convertResp(String responseBodyContent) throws IOException {
        //source
        BaseCloudRESTfulResp httpResponseBean = null;
        //将jsonString装入Bean
        try {
            // A parse failure is logged and leaves the bean null, which is handled just below.
            httpResponseBean =
                GsonUtils.fromJson(responseBodyContent, BaseCloudRESTfulResp.class);
        } catch (Exception ex) {
            AppLog2.e("PenSdk_CloudServiceMsgConverter", "convert resp json failed");
        }
        // With no parsed envelope, an empty response is returned whose code tells the cases apart:
        // 10020101 for a null body and 10020102 for text that would not parse.
        if (httpResponseBean == null) {
            R responseBean = createEmptyResp();
            if (responseBodyContent == null) {
                responseBean.setRetCode(10020101);
                responseBean.setRetMsg("original server response is null");
            } else {
                responseBean.setRetCode(10020102);
                responseBean.setRetMsg("server response convert error");
            }
            return responseBean;
        }
        //无论什么情况下返回只要不是null
        R ret =
            (R) convert(GsonUtils.toJson(httpResponseBean.getData()));
        if (ret == null) {
            ret = createEmptyResp();
        }
        // For events with data source 1001, the response gets the modification time of the cached
        // file under cacheKey, if that file exists.
        if (dataFrom == 1001) {
            //取最近缓存，设置缓存时间
            File sourFile = FileCacheManager.getInstance().getFileCache().get(cacheKey);
            if (sourFile != null && sourFile.exists()) {
                ret.setCachedTime(sourFile.lastModified());
            }
        }
        // The envelope's code and message overwrite whatever convert produced, so callers see the
        // server's status.
        ret.setRetCode(httpResponseBean.getRetCode());
        ret.setRetMsg(httpResponseBean.getRetMsg());
        return ret;
    }

    /**
     * 转换原始响应
     *
     * @param response
     * @return
     */
    @Override
    public R convertRawResponse(Object response) throws IOException {
        return null;
    }

    /**
     * 构造空响应
     *
     * @return
     */
    @NonNull
    public abstract R createEmptyResp();

    /**
     * 校验响应体
     *
     * @param e
     * @param r
     */
    @Override
    public void checkResp(E e, R r) {

    }

    /**
     * 获取云服务基地址
     *
     * @return
     */
    public abstract String getBasePath();

    /**
     * 获取云服务路径
     *
     * @return
     */
    public abstract String getPath();

    /**
     * 构造data结构
     *
     * @param e
     * @param data
     */
    public abstract void fillParams(E e, DataMap data);

    /**
     * 检查body是否需要更改
     *
     * @param body
     */
    public String transformBody(String body, DataMap data) {
        // Returning null or an empty string keeps the original body in convertEvent.
        return null;
    }

    /**
     * 计算签名
     *
     * @param e
     * @param body
     * @return
     */
    public String computeSign(E e, String body) {
        // An empty result makes convertEvent skip all signature headers, including the version and
        // time headers.
        return "";
    }

    /**
     * 签名版本
     *
     * @param e
     * @param body
     * @return
     */
    public String getSidVersion(E e, String body) {
        // Sent as x-sidVer only when it is non-empty and a sign was produced.
        return "";
    }

    /**
     * 签名时间
     *
     * @param e
     * @param body
     * @return
     */
    public String getSidTime(E e, String body) {
        // Sent as x-sidTime only when it is non-empty and a sign was produced.
        return "";
    }

    /**
     * 获得当前直属Local定位
     *
     * @return language-country
     */
    private String getLocaleTag() {
        // Locale.getScript needs API 21. zh with Hant maps to "zh_HK", zh with Hans maps to
        // "zh_CN", and everything else uses LocaleUtils.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Locale locale = ResUtils.getResources().getConfiguration().locale;
            if (StringUtils4.isEqual(locale.getLanguage(), "zh")
                && StringUtils4
                .isEqual(locale.getScript(), "Hant")) {
                return getLocaleLanguage(locale) + '_' + "HK";
            } else if (StringUtils4.isEqual(locale.getLanguage(), "zh")
                && StringUtils4
                .isEqual(locale.getScript(), "Hans")) {
                return getLocaleLanguage(locale) + '_' + "CN";
            } else {
                return LocaleUtils.getI18N();
            }
        } else {
            return LocaleUtils.getI18N();
        }
    }

    /**
     * 获取语言
     *
     * @param locale
     * @return
     */
    public static String getLocaleLanguage(Locale locale) {
        String lan = locale.getLanguage();
        // A language code longer than two letters is cut with cutString(0, 2) before it is
        // returned.
        if (lan.length() > 2) {
            lan = StringUtils4.cutString(lan, 0, 2);
        }
        return StringUtils4.emptyIfBlank(lan);
    }
}
