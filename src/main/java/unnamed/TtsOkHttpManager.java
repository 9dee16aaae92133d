/*
 * Sends text-to-speech play requests and reports the outcome through a ResponseCallback. One
 * shared instance holds an HttpClient taken from the "TTSPlay" load configuration when the
 * instance is built. getCommonBody assembles device, app and user sections from the HrRequestSdk
 * configuration. deliveryResult nests the caller's data inside that body, adds headers sharing one
 * timestamp, executes the call, and hands either the response or the exception to the callback.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;

import android.os.Build;

import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.MediaType;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.Response;
import com.huawei.hms.framework.network.restclient.hwhttp.Submit;
import com.huawei.reader.http.base.bean.AppInfo;
import com.huawei.reader.http.base.bean.DeviceInfo;
import com.huawei.reader.http.base.bean.UserInfo;

import java.io.IOException;

public class TtsOkHttpManager {
    public HttpClient httpClient;

    /**
     * Instance is created during the holder's class initialisation, which happens on first access,
     * so construction runs at most once.
     */
    public static class InstanceHolder {
        public static final TtsOkHttpManager Instance=new TtsOkHttpManager();
        public static TtsOkHttpManager getInstance() {
            return Instance;
        }
    }

    public static TtsOkHttpManager getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * The configured country code wins, and the default is used only when it is empty.
     */
    public static String getCountryCode3() {
        String countryCode = HrRequestSdk.getCommonRequestConfig().getCountryCode();
        return StringUtils4.isNotEmpty(countryCode) ? countryCode : CountryCodeRequest.getDefaultCountryCode();
    }

    /**
     * A new map is built on every call, so changes in the configuration show up in the next
     * request.
     */
    public static DataMap getCommonBody(){
        String accessToken = HrRequestSdk.getCommonRequestConfig().getAccessToken();
        final DataMap dataMap = new DataMap();
        DeviceInfo deviceInfo = new DeviceInfo();
        String model = Build.MODEL;
        // An empty model is sent as "UNKNOWN" rather than being omitted.
        if(!StringUtils4.isNotEmpty(model)){
            model = "UNKNOWN";
        }
        deviceInfo.setTerminalType(model);
        deviceInfo.setDeviceIdType(HrRequestSdk.getCommonRequestConfig().getDeviceIdType());
        deviceInfo.setDeviceId(HrRequestSdk.getCommonRequestConfig().getDeviceId());
        deviceInfo.setHandsetManufacturer(DeviceInfoUtils.getHandsetManufacturer());
        deviceInfo.setHansetBrand(DeviceInfoUtils.getHandsetBrand());
        if (AppSignatureChecker.isEinkVersion()) {
            deviceInfo.setProductVer(DeviceInfoUtils.getSmartBookProductVer());
        }

        if (StringUtils4.isNotEmpty(DeviceInfoUtils.getRomBrand())) {
            deviceInfo.setRomBrand(DeviceInfoUtils.getRomBrand());
        }
        String oaid = HrRequestSdk.getCommonRequestConfig().getOaid();
        // The tracking flag is sent only when an oaid is present and the flag itself is non-empty.
        if (!StringUtils4.isEmpty(oaid)) {
            deviceInfo.setOaid(oaid);
            String trackingEnable = HrRequestSdk.getCommonRequestConfig().getTrackingEnable();
            if (!StringUtils4.isEmpty(trackingEnable)) {
                deviceInfo.setIsTrackingEnabled(trackingEnable);
            }
        }
        String romVersion = DeviceInfoUtils.getRomVersion();
        // A ROM version longer than 64 characters is omitted entirely, not truncated.
        if (StringUtils4.isNotEmpty(romVersion) && romVersion.length() <= 64) {
            deviceInfo.setRomVer(romVersion);
        }
        String emuiVer = String.valueOf(EmuiUtils.VERSION.EMUI_SDK_INT);
        if (StringUtils4.isNotEmpty(emuiVer)) {
            deviceInfo.setEmuiVer(emuiVer);
        }
        dataMap.put("deviceInfo", deviceInfo);

        AppInfo appInfo = new AppInfo();
        appInfo.setI18n(LocaleUtils.getI18N());
        appInfo.setPackageName(PackageUtils.getPackageName());
        appInfo.setAppId(HrRequestSdk.getCommonRequestConfig().getAppId());
        appInfo.setAppVer(String.valueOf(AppSignatureChecker.getVersionCode()));
        appInfo.setBeId(HrRequestSdk.getCommonRequestConfig().getBeId());
        appInfo.setCountry(getCountryCode3());
        dataMap.put("appInfo", appInfo);

        UserInfo userInfo = new UserInfo();
        // Account type is always sent; user id, token and recommend mode are added only when an
        // access token exists.
        userInfo.setAccountType(HrRequestSdk.getCommonRequestConfig().getAccountType());
        if (StringUtils4.isNotEmpty(accessToken)) {
            userInfo.setUserId(HrRequestSdk.getCommonRequestConfig().getUserId());
            userInfo.setAccessToken(accessToken);
            String rcmMode = ReaderCustomConfig.getInstance().getRecommendMode();
            // An empty mode becomes "0", and 0 is also the fallback passed to parseInt.
            if (!StringUtils4.isNotEmpty(rcmMode)) {
                rcmMode = "0";
            }
            userInfo.setRcmMode(FloatUtils.parseInt(rcmMode, 0));
        }
        dataMap.put("userInfo", userInfo);
        return dataMap;
    }


    /**
     * post请求
     *
     * @param responseCallback 回调
     * @param dataMap data
     */
    public void deliveryResult(final ResponseCallback responseCallback, DataMap dataMap) {
        // Without a callback there is nowhere to report, so the request is not sent at all.
        if (null == responseCallback) {
            AppLog2.e("ReaderCommon_TTSOkHttpManager","deliveryResult callback is null");
            return;
        }

        Request.Builder requestBuilder = new com.huawei.hms.framework.network.restclient.hwhttp.Request.Builder();
        String url = HrRequestSdk.getCloudRequestConfig().getUrlReaderUserBehavior() + "/readttsaccessservice/v1/tts/play";
        requestBuilder.url(url);

        // 设置请求头
        com.huawei.hms.framework.network.restclient.Headers.Builder headerBuilder = new com.huawei.hms.framework.network.restclient.Headers.Builder();
        headerBuilder.add("Content-Type", "application/json; charset=UTF-8");
        headerBuilder.add("x-appId", HrRequestSdk.getCommonRequestConfig().getXAppId());
        headerBuilder.add("x-appVer", String.valueOf(AppSignatureChecker.getVersionCode()));
        // One timestamp is read and reused for both the header and reqTimestamp in the body, so
        // the two always agree.
        String timestamp = TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
        headerBuilder.add("timestamp", timestamp);
        headerBuilder.add("x-country", getCountryCode3());
        headerBuilder.add("x-support-utc", "1");
        requestBuilder.headers(headerBuilder);

        //请求体内容
        DataMap bodyDataMap = getCommonBody();
        // The caller's map is nested under "data", next to the common deviceInfo, appInfo and
        // userInfo sections.
        bodyDataMap.put("data", dataMap);
        bodyDataMap.put("reqTimestamp", timestamp);
        // The body is the DataMap's toString() output, sent with a JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyDataMap.toString());
        requestBuilder.requestBody(requestBody);

        Request request = requestBuilder.build();
        Submit call = httpClient.newSubmit(request);
        try {
            // execute returns the Response directly, so this method blocks the calling thread
            // until the call finishes.
            Response response = call.execute();
            // onResponse runs inside the try, so an exception it throws is also routed to
            // onFailure.
            responseCallback.onResponse(response);
        } catch (IOException io) {
            AppLog2.e("ReaderCommon_TTSOkHttpManager","IOException");
            responseCallback.onFailure(io);
        } catch (Exception e) {
            AppLog2.e("ReaderCommon_TTSOkHttpManager","Exception");
            responseCallback.onFailure(e);
        }
    }

    public TtsOkHttpManager() {
        // The client is fetched once here and reused for every request.
        httpClient = TtsClientHelper.getGlobalLoadConfig("TTSPlay").getHttpClient();
    }
}
