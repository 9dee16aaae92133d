/*
 * Resolves the country code for the current account and hands it to the caller's
 * ChapterListCallback, either at once or after one of several asynchronous steps. loadCountryCode
 * stores the callback and, on a cold start, tries the cached code and then the GRS issue code.
 * Otherwise it uses basic service mode, or goes on to autoLogin3, which reads the logged-in
 * account or starts an auto login. If the login fails and GRS has no usable code, the chain runs
 * loadCloudUrls, then CloudUrlsCallback, then loadBeInfo, then BeInfoCallback. Every asynchronous
 * step reports through the shared callback field, so a newer loadCountryCode call also receives
 * any pending result of an older one.
 */
package unnamed;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.reader.http.grs.ReadCloudUrls;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 账号所属国家码加载类
 */
public class CountryLoadManager {
    private static final String TAG = "ReaderCommon_CountryLoadManager";

    /**
     * handleLoginNotSuccess treats this value the same as an empty GRS code, as a code it cannot
     * use.
     */
    public static final String UNKNOWN_COUNTRY_CODE = "UNKNOWN";

    /**
     * The BeInfo listener now registered with BeInfoLoader. loadBeInfo replaces it on each call.
     */
    public BeInfoCallback beInfoListener;

    /**
     * Holds the callback from the latest loadCountryCode call. The login, GRS and BeInfo callbacks
     * all deliver their results here.
     */
    public ChapterListCallback<String> callback;

    /**
     * A single instance is reused for every GRS cloud URL request.
     */
    public final CloudUrlsCallback cloudUrlsListener = new CloudUrlsCallback();

    /**
     * Holder is a static nested class, so the singleton is built the first time getInstance
     * touches it.
     */
    public static class Holder {
        public static final CountryLoadManager INSTANCE = new CountryLoadManager();

        public static CountryLoadManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * CountryLoadManager类单例获取
     *
     * @return CountryLoadManager类的实例
     */
    public static CountryLoadManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * 加载国家码。冷启动时优先用缓存国家码，其次用grs国家码。<br>
     * 非冷启动或冷启动时缓存码和grs码都不存在或无效，用账号信息更新国家码<br>
     * 若国家码发生变化再获取默认配置（be）
     *
     * @param coldStart 是否冷启动
     * @param ichCallback 加载回调
     */
    public void loadCountryCode(boolean coldStart, ChapterListCallback<String> ichCallback) {
        // A null callback returns before the field is assigned, so the previous callback stays in
        // place.
        if (ichCallback == null) {
            Logger.w(TAG, "loadCountryCode: callback is null");
            return;
        }
        callback = ichCallback;

        if (coldStart) {
            Logger.i(TAG, "initCountryCode: cold start");
            // A cold start clears the login manager's state and turns off play history sync before
            // any code is resolved.
            LoginManager3.getInstance().clear();
            SpUtils.put("user_sp", "is_can_sync_play_history", false);
            String cacheCountryCode = CountryManager.getInstance().getCacheCountryCode();
            // A non-empty cached code wins at cold start, and no login is attempted.
            if (!StringUtils4.isEmpty(cacheCountryCode)) {
                Logger.i(TAG, "initCountryCode: cacheCountryCode = " + CountryManager.getInstance().getLogcatCountryCode(cacheCountryCode));
                callback.onSuccess(cacheCountryCode);
                return;
            }
            String grsCountryCode = GrsApp.getInstance().getIssueCountryCode(AppContext2.getContext());
            Logger.i(TAG, "initCountryCode: GrsCountryCode = " + CountryManager.getInstance().getLogcatCountryCode(grsCountryCode));
            // At cold start, "CN" is the only GRS code accepted directly. Any other value, for
            // example "DE", falls through to the basic service mode check and the login path.
            if ("CN".equals(grsCountryCode)) {
                ichCallback.onSuccess(grsCountryCode);
                return;
            }
        }
        Logger.i(TAG, "initCountryCode: hot start  " + CountryManager.getInstance().getLogcatCountryCode(CountryManager.getInstance().getCountryCode()));
        // In basic service mode the result is always "CN", and no account is consulted.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.i(TAG, "initCountryCode: isBasicServiceMode");
            ichCallback.onSuccess("CN");
            return;
        }
        autoLogin3();
    }

    private void autoLogin3() {
        Logger.i(TAG, "autoLogin");
        // If an account is already logged in, its country is returned without a new login.
        if (LoginManager3.getInstance().checkAccountState()) {
            Logger.i(TAG, "autoLogin: has login.");
            callback.onSuccess(LoginManager3.getInstance().getAccountInfo().getCountry());
            return;
        }
        // The login is asynchronous, and the result arrives in loginComplete. A successful login
        // reads the account country, and any other status falls back to GRS.
        LoginManager3.getInstance().autoLogin(new LoginRequest(), new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse loginResponse) {
                Logger.i(TAG, "autoLogin: loginComplete responseCode:" + loginResponse.getResultCode());
                if (loginResponse.getLoginResponseStatus() == LoginResponse.LoginStatus.LOGIN_SUCCESS) {
                    Logger.i(TAG, "autoLogin: login success");
                    loadAccountCountry();
                } else {
                    Logger.i(TAG, "autoLogin: login not success");
                    handleLoginNotSuccess();
                }
            }
        });
    }

    private void handleLoginNotSuccess() {
        Logger.i(TAG, "loginNotSuccess");
        String grsCountryCode = GrsApp.getInstance().getIssueCountryCode(AppContext2.getContext());
        // A GRS code such as "FR" is returned as it is. An empty code or "UNKNOWN" goes on to the
        // cloud URL and BeInfo lookup.
        if (!StringUtils4.isEmpty(grsCountryCode) && !UNKNOWN_COUNTRY_CODE.equals(grsCountryCode)) {
            Logger.i(TAG, "autoLogin: grs country code is not null or unknown");
            callback.onSuccess(grsCountryCode);
            return;
        }
        CountryManager.getInstance().checkCountryIsChange(grsCountryCode);
        loadCloudUrls();
    }

    private void loadAccountCountry() {
        String accountCountryCode = LoginManager3.getInstance().getAccountInfo().getCountry();
        // An empty account country is replaced by "notSupportCountry", so this path never reports
        // an empty string.
        if (StringUtils4.isEmpty(accountCountryCode)) {
            Logger.e(TAG, "loginCBG countryCode isEmpty");
            accountCountryCode = "notSupportCountry";
        }
        Logger.i(TAG, "loginCBG " + CountryManager.getInstance().getLogcatCountryCode(accountCountryCode));
        callback.onSuccess(accountCountryCode);
    }

    private void loadCloudUrls() {
        Logger.i(TAG, "initCloudUrls");
        // The request uses CountryManager's current country code, which was read after
        // checkCountryIsChange ran.
        GrsUrlManager.getReadCloudUrls(CountryManager.getInstance().getCountryCode(), cloudUrlsListener);
    }

    private void loadBeInfo() {
        Logger.i(TAG, "getBeInfo");
        // The old listener is removed before it is replaced, so BeInfoLoader keeps only the latest
        // one.
        BeInfoLoader.getInstance().removeInfoLoaderCallback(beInfoListener);
        beInfoListener = new BeInfoCallback();
        BeInfoLoader.getInstance().requestBeInfo(true, beInfoListener, false);
    }

    /**
     * grs云端地址获取回调
     **/
    public class CloudUrlsCallback implements ResultCallback21<ReadCloudUrls> {
        public CloudUrlsCallback() {
        }

        @Override
        public void onCallback(ReadCloudUrls readCloudUrls, int errorCode) {
            Logger.i(TAG, "grs getReadCloudUrls onComplete, code:" + errorCode);
            // Only a missing URL result ends in onFailed, with the numeric error code converted to
            // a string.
            if (readCloudUrls != null) {
                Logger.i(TAG, "login_success iGrsReadCloudUrlsCallback getReadCloudUrlSuccess getBeInfo");
                loadBeInfo();
            } else {
                Logger.w(TAG, "onCallback: readCloudUrls is null");
                callback.onFailed(String.valueOf(errorCode));
            }
        }
    }

    public class BeInfoCallback implements InfoLoaderCallback {
        @Override
        public void onComplete() {
            Logger.i(TAG, "beInfoLoaderCallback onComplete: return country code.");
            // The success result is read from the common request config once BeInfo loading
            // completes.
            callback.onSuccess(HrRequestSdk.getCommonRequestConfig().getCountryCode());
        }

        @Override
        public void onError(String errorCode) {
            Logger.e(TAG, "beInfoLoaderCallback onError: return country code, ErrorCode: " + errorCode);
            // An error still reports onSuccess, using the cached code, so the caller cannot tell
            // this case apart from a normal result.
            callback.onSuccess(CountryManager.getInstance().getCacheCountryCode());
        }
    }

}
