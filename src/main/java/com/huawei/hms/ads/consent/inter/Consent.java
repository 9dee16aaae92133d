package com.huawei.hms.ads.consent.inter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.consent.ConsentEventReporter;
import com.huawei.hms.ads.consent.ConsentIdUtil;
import com.huawei.hms.ads.consent.ConsentJsonConverter;
import com.huawei.hms.ads.consent.ConsentMainThreadExecutor;
import com.huawei.hms.ads.consent.ConsentRemoteRequester;
import com.huawei.hms.ads.consent.ConsentReporter;
import com.huawei.hms.ads.consent.ConsentRequester;
import com.huawei.hms.ads.consent.ConsentSpStore;
import com.huawei.hms.ads.consent.ConsentSyncRequester;
import com.huawei.hms.ads.consent.ConsentTaskExecutor;
import com.huawei.hms.ads.consent.ConsentTestEnvironment;
import com.huawei.hms.ads.consent.ProviderFieldSanitizer;
import com.huawei.hms.ads.consent.annotations.OuterVisible;
import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.bean.App;
import com.huawei.hms.ads.consent.bean.ConsentSpCache;
import com.huawei.hms.ads.consent.bean.ConsentSyncRsp;
import com.huawei.hms.ads.consent.bean.network.ConsentConfigReq;
import com.huawei.hms.ads.consent.bean.network.ConsentConfigRsp;
import com.huawei.hms.ads.consent.constant.ConsentStatus;
import com.huawei.hms.ads.consent.constant.ConsentStatusSource;
import com.huawei.hms.ads.consent.constant.DebugNeedConsent;
import com.huawei.hms.ads.consent.constant.NeedConsent;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is designed to handle user consent content, including user consent
 * status request, and obtaining user status.
 * <p>
 * Usage: Invoke {@link #requestConsentUpdate(ConsentUpdateListener)} to update
 * user consent status information and invoke
 * {@link #setConsentStatus(ConsentStatus)} on explicit user operation.
 */
@OuterVisible
public class Consent {
    private final static String CONSENT_VERSION_MIN_SUPPORT = "3.4.72.300";

    public static Consent sharedInstance;
    public final Context context;
    public List<String> testDeviceIds;
    public App app;
    public String testDeviceId;
    public DebugNeedConsent debugNeedConsent;
    public boolean underAgeOfPromise = false;
    public ConsentSpStore consentSpStore;
    public boolean reportEnabled = true;
    public String fastAppPackage;

    /**
     *
     * @param context Context.
     */
    public Consent(Context context) {
        // The singleton keeps only the application context, so the caller's Activity is not held
        // for the life of the process.
        this.context = context.getApplicationContext();
        this.debugNeedConsent = DebugNeedConsent.DEBUG_DISABLED;
        this.testDeviceIds = new ArrayList<String>();
        this.consentSpStore = ConsentSpStore.getInstance(this.context);
        // The test device ID is computed once at construction and never refreshed.
        this.testDeviceId = fetchTestDeviceId();
        this.fastAppPackage = "";
    }

    /**
     * Get a singleton object of the Consent class.
     *
     * @param context Context
     * @return A singleton object of the Consent class.
     */
    @OuterVisible
    public static synchronized Consent getInstance(Context context) {
        // Only the first caller's context is used, and later contexts are ignored.
        if (sharedInstance == null) {
            sharedInstance = new Consent(context);
        }

        return sharedInstance;
    }

    /**
     * Add a test device ID.
     *
     * @param testDeviceId A test device ID.
     */
    @OuterVisible
    public void addTestDeviceId(String testDeviceId) {
        this.testDeviceIds.add(testDeviceId);
    }

    /**
     * Get the consent status as an NPA value.
     *
     * @return Integer
     *          0: The user agrees to personalized ads
     *          1: The user refused personalized ads
     *          null: Any other status
     */
    @OuterVisible
    public Integer getNpaAccordingToServerConsent() {
        // Outside the test environment, and while no status has been set locally, the status last
        // synced from the server decides. It uses the sync encoding from toConsentValue: 1 gives
        // NPA 0 and 2 gives NPA 1. Otherwise the locally stored ConsentStatus value decides. Any
        // other value in either source yields null.
        if (!ConsentTestEnvironment.isEnabled() && !consentSpStore.isConsentSetLocally(fastAppPackage)) {
            int consentStatus = consentSpStore.getSyncedConsentStatus(fastAppPackage);
            if (consentStatus == 1) {
                return 0;
            } else if (consentStatus == 2) {
                return 1;
            } else {
                return null;
            }
        } else {
            int flag = consentSpStore.getConsentStatus(fastAppPackage);

            if (flag == ConsentStatus.PERSONALIZED.getValue()) {
                return 0;
            } else if (flag == ConsentStatus.NON_PERSONALIZED.getValue()) {
                return 1;
            } else {
                return null;
            }
        }
    }

    /**
     * Get the test device ID.
     *
     * @return A test device ID
     */
    @OuterVisible
    public String getTestDeviceId() {
        return this.testDeviceId;
    }

    /**
     * Requests the latest consent configuration from the server, stores it and
     * passes the result to the listener. After users express their consent or
     * rejection, developers can invoke {@link #setConsentStatus(ConsentStatus)}
     * to record the user status.
     *
     * @param consentUpdateListener Listener
     */
    @OuterVisible
    public void requestConsentUpdate(final ConsentUpdateListener consentUpdateListener) {
        if (consentUpdateListener == null) {
            return;
        }

        // Both objects capture fastAppPackage now. A later setAppInfo does not change the key used
        // by this request's callback.
        final ConsentReporter consentReporter = new ConsentEventReporter(context, fastAppPackage);
        final ConsentRequester consentRequester = new ConsentSyncRequester(context, fastAppPackage);

        final JSONObject extraJson = new JSONObject();

        try {
            extraJson.put("fast_app_package", fastAppPackage);
        } catch (JSONException e) {
            // ignore
        }

        // When under age, no config request is sent. Only a report and a failure are produced.
        if (underAgeOfPromise) {
            consentReporter.report(0, 2, extraJson, true);
            consentUpdateListener.onFail("underAgeOfPromise");
            return;
        }

        // Request parameters
        ConsentConfigReq consentConfigReq = new ConsentConfigReq();
        // Every config request carries this fixed minimum version.
        consentConfigReq.setConsentVersion(CONSENT_VERSION_MIN_SUPPORT);

        // The debug flag is sent only when this is a test device and an override has been chosen.
        if (isTestDevice() && DebugNeedConsent.DEBUG_DISABLED != debugNeedConsent) {
            consentConfigReq.setDebugFlag(1);
        }
        // Only set the package name if the app info has been set.
        if (app != null) {
            consentConfigReq.setPkgName(app.getPkgname__());
        }

        // Request remote service callback
        ConsentRemoteRequester remoteRequester = new ConsentRemoteRequester();
        remoteRequester.requestConsentConfig(context, consentConfigReq, new RemoteCallResultCallback<ConsentConfigRsp>() {
            @Override
            public void onRemoteCallResult(String method, CallResult<ConsentConfigRsp> callResult) {
                handleConfigResult(callResult, consentUpdateListener, consentReporter, extraJson, consentRequester);
            }
        });
    }

    /**
     * Set the App information.
     *
     * @param app App information; its package name is used as the storage key.
     */
    @OuterVisible
    public void setAppInfo(App app) {
        this.app = app;
        // fastAppPackage is the storage key for every per-app read and write, and it is "" when no
        // package name is given. Reporters and requesters capture the key when they are created,
        // so this should be called before the other methods.
        this.fastAppPackage = app == null || TextUtils.isEmpty(app.getPkgname__()) ? "" : app.getPkgname__();
    }

    /**
     * Update user consent status and notify the server to update the consent status of the current user.
     * @param consentStatus User consent status for personal data.
     */
    @OuterVisible
    public void setConsentStatus(ConsentStatus consentStatus) {
        if (ConsentTestEnvironment.isEnabled()) {
            // This stores the current time as the consent timestamp. applySyncRsp then skips any
            // sync response whose timestamp is lower than this value.
            consentSpStore.setConsentTimestamp(fastAppPackage, System.currentTimeMillis());
        }

        applyConsentStatus(consentStatus, ConsentStatusSource.APP);
    }

    /**
     * Applies user consent status update.
     *
     * @param consentStatus User consent status for personal data.
     * @param source Source of consent status.
     */
    private void applyConsentStatus(final ConsentStatus consentStatus, final ConsentStatusSource source) {
        final ConsentReporter consentReporter = new ConsentEventReporter(context, fastAppPackage);

        ConsentTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Read exist consent cache from disk to memory.
                ConsentSpCache consentSpCache = loadConsentCache();

                // Update consent cache with new consent status.
                consentSpStore = ConsentSpStore.getInstance(context);
                consentSpStore.setConsentStatus(consentStatus.getValue(), fastAppPackage);
                // The consented list written here is what handleConfigResult later checks with
                // containsAllProviders. Clearing it on UNKNOWN means any later config that needs
                // consent resets the status again.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    consentSpCache.setConsentedAdProviders(new ArrayList<AdProvider>());
                    consentSpStore.setConsentedProviders(null, fastAppPackage);
                } else {
                    // Every provider in the current cache is marked as consented. The stored copy
                    // is the same list as a JSON string.
                    consentSpCache.setConsentedAdProviders(consentSpCache.getAdProviders());
                    List<AdProvider> adProviderList = consentSpCache.getAdProviders();
                    // This is null for a null or empty provider list, so the store ends up in the
                    // same cleared state as on UNKNOWN.
                    String pid = convertProvidersToString(adProviderList);
                    consentSpStore.setConsentedProviders(pid, fastAppPackage);
                }
                consentSpCache.setConsentStatus(consentStatus);
                consentSpCache.setConsentStatusSource(source);

                // Persistent consent cache to disk.
                saveConsentCache(consentSpCache);

                // Only report and sync consent status when source is APP.
                if (ConsentStatusSource.APP == source) {
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("status", consentStatus.getValue());
                        extra.put("fast_app_package", fastAppPackage);
                    } catch (JSONException ignored) {
                        // ignore JSON Exception.
                    }
                    consentReporter.reportStatusUpdate(
                            0,
                            0,
                            extra,
                            reportEnabled);

                    // The sync request uses the sync encoding: PERSONALIZED becomes 1,
                    // NON_PERSONALIZED becomes 2, and anything else becomes -1.
                    requestConsentSync(toConsentValue(consentStatus.getValue()));
                }
            }
        });
    }

    /**
     * Set the value that overrides need consent obtained from the server on test devices.
     * By default, it is set to DEBUG_DISABLED.
     *
     * DEBUG_DISABLED --- No override.
     * DEBUG_NEED_CONSENT --- Treat the response as needing consent.
     * DEBUG_NOT_NEED_CONSENT --- Treat the response as not needing consent.
     *
     * @param debugNeedConsent Need consent.
     */
    @OuterVisible
    public void setDebugNeedConsent(DebugNeedConsent debugNeedConsent) {
        this.debugNeedConsent = debugNeedConsent;
    }

    /**
     * Set under age status of promise.
     *
     * @param underAgeOfPromise if under age of promise.
     */
    @OuterVisible
    public void setUnderAgeOfPromise(boolean underAgeOfPromise) {
        this.underAgeOfPromise = underAgeOfPromise;
        final ConsentReporter consentReporter = new ConsentEventReporter(context, fastAppPackage);
        JSONObject extra = new JSONObject();
        try {
            extra.put("status", underAgeOfPromise);
            extra.put("fast_app_package", fastAppPackage);
        } catch (JSONException e) {
            // ignore
        }
        consentReporter.report(0, 0, extra);

        // Store under age flag to local storage.
        ConsentSpStore.getInstance(context).setUnderAgeOfPromise(underAgeOfPromise, fastAppPackage);
    }

    /**
     * Retrieve the test device id.
     *
     * @return Test device id, or null if none is available.
     */
    private String fetchTestDeviceId() {
        String testDeviceId = null;
        String deviceId = null;
        // Any exception while reading the device ID leaves it null, which turns off test-device
        // handling for this instance.
        try {
            deviceId = consentSpStore.getDeviceId();
        } catch (RuntimeException e) {
            String errMsg = "get test id RuntimeException:" + e.getClass().getSimpleName();
        } catch (Exception e) {
            String errMsg = "get test id Exception:" + e.getClass().getSimpleName();
        }

        if (!TextUtils.isEmpty(deviceId)) {
            testDeviceId = ConsentIdUtil.toTestDeviceId(deviceId);
        }
        return testDeviceId;
    }

    /**
     * Sanitize text fields of ad providers.
     * @param adProviders List of ad provider to be sanitized.
     * @return List of sanitized ad provider.
     */
    private List<AdProvider> sanitizeProviders(List<AdProvider> adProviders) {
        // The returned list is new, but it holds the same provider objects, which are modified in
        // place.
        List<AdProvider> sanitizedList = new ArrayList<AdProvider>();
        for (AdProvider provider : adProviders) {
            provider.setName(ProviderFieldSanitizer.sanitize(provider.getName()));
            provider.setServiceArea(ProviderFieldSanitizer.sanitize(provider.getServiceArea()));
            sanitizedList.add(provider);
        }
        return sanitizedList;
    }

    /**
     * Applies server side synchronized consent status.
     *
     * @param consentSyncRsp Server side synchronized consent response.
     */
    private void applySyncRsp(ConsentSyncRsp consentSyncRsp) {
        if (consentSyncRsp == null) {
            return;
        }

        ConsentSpStore consentSpStore = ConsentSpStore.getInstance(context);
        // If there is no sync version or local cached version > sync version, don't update.
        if (consentSyncRsp.getTimestamp() == null
                || consentSpStore.getConsentTimestamp(fastAppPackage) > consentSyncRsp.getTimestamp()) {
            // Only a stored timestamp strictly greater than the response's is skipped, so a
            // response with an equal timestamp is still applied.
            return;
        }

        // update to disk
        consentSpStore.setConsentTimestamp(fastAppPackage, consentSyncRsp.getTimestamp());
        consentSpStore.setSyncedConsentStatus(fastAppPackage, consentSyncRsp.getConsentStatus());
        consentSpStore.setAdProviderIds(fastAppPackage, consentSyncRsp.getAdProviderIds());

        // The SDK source makes applyConsentStatus skip both the report and requestConsentSync. An
        // APP source here would send another sync, whose response comes back through applySyncRsp
        // and would sync again.
        applyConsentStatus(toConsentStatus(consentSyncRsp), ConsentStatusSource.SDK);
    }

    /**
     * Handle Config Result
     *
     * @param callResult callResult
     */
    private void handleConfigResult(CallResult<ConsentConfigRsp> callResult,
                                    final ConsentUpdateListener consentUpdateListener,
                                    final ConsentReporter consentReporter,
                                    JSONObject extra,
                                    final ConsentRequester consentRequester) {
        Runnable callBackStatus;

        // A non-200 call code or missing data counts as a network failure, and retcode is not
        // examined.
        if (callResult.getCode() != 200 || callResult.getData() == null) {
            consentReporter.report(1, 0, extra, reportEnabled);
            callBackStatus = new Runnable() {
                @Override
                public void run() {
                    consentUpdateListener.onFail("network failed");
                }
            };
        } else {
            ConsentConfigRsp consentConfigRsp = callResult.getData();

            // This check uses the raw server value, before resolveNeedConsent applies the debug
            // override. It also runs before the retcode check. Once cleared, reportEnabled is
            // never set back to true here, so later reports from this instance pass false.
            if (NeedConsent.NEED_CONSENT != NeedConsent.forValue(consentConfigRsp.getIsNeedConsent())) {
                reportEnabled = false;
            }

            // A transport success with a non-200 retcode also fails, and it is not reported.
            if (200 != consentConfigRsp.getRetcode()) {
                callBackStatus = new Runnable() {
                    @Override
                    public void run() {
                        consentUpdateListener.onFail("network failed");
                    }
                };
            } else {
                final ConsentSpCache consentSpCache = loadConsentCache();

                // Companies list must have at least one provider.
                if (consentConfigRsp.getCompanies() == null || consentConfigRsp.getCompanies().size() == 0) {
                    // An empty or missing companies list fails the request and leaves the stored
                    // cache untouched.
                    consentReporter.report(1, 3, extra, reportEnabled);
                    callBackStatus = new Runnable() {
                        @Override
                        public void run() {
                            consentUpdateListener.onFail("network failed");
                        }
                    };
                } else {
                    // Resolves NeedConsent debug parameter.
                    consentConfigRsp.setIsNeedConsent(resolveNeedConsent(consentConfigRsp.getIsNeedConsent()));

                    // Performs validation on new providers list.
                    // If is_need_consent == true, all provider entries should be fully complete (valid).
                    // Otherwise only validPart() is required.
                    // Any of the provider entries which has no valid information causes request to fail.
                    for (AdProvider provider : consentConfigRsp.getCompanies()) {
                        // A single invalid entry fails the whole request, and nothing is saved
                        // because the cache is written only after this loop. The early return has
                        // to post the failure itself, since it skips the post at the end of the
                        // method.
                        if (NeedConsent.NEED_CONSENT == NeedConsent.forValue(consentConfigRsp.getIsNeedConsent())) {
                            if (!provider.valid()) {
                                callBackStatus = new Runnable() {
                                    @Override
                                    public void run() {
                                        consentUpdateListener.onFail("network failed");
                                    }
                                };
                                ConsentMainThreadExecutor.runOnMainThread(callBackStatus);
                                return;
                            }
                        } else {
                            if (!provider.validPart()) {
                                callBackStatus = new Runnable() {
                                    @Override
                                    public void run() {
                                        consentUpdateListener.onFail("network failed");
                                    }
                                };
                                ConsentMainThreadExecutor.runOnMainThread(callBackStatus);
                                return;
                            }
                        }
                    }

                    // These are set only after every provider has passed validation.
                    consentSpCache.setAdProviders(consentConfigRsp.getCompanies());
                    consentSpCache.setNeedConsent(NeedConsent.forValue(consentConfigRsp.getIsNeedConsent()));

                    // If NeedConsent returned is true, but there's new providers which is not consented
                    // under last ConsentStatus, then resets ConsentStatus to UNKNOWN.
                    if (NeedConsent.NEED_CONSENT == NeedConsent.forValue(consentConfigRsp.getIsNeedConsent())
                            && !containsAllProviders(consentConfigRsp.getCompanies(), consentSpCache.getConsentedAdProviders())) {
                        consentSpCache.setConsentStatus(ConsentStatus.UNKNOWN);
                        consentSpCache.setConsentStatusSource(ConsentStatusSource.SDK);
                    } else {
                        // Sync up consent status.
                        ConsentTaskExecutor.executeSync(new Runnable() {
                            @Override
                            public void run() {
                                int consentStatus = toConsentValue(consentSpCache.getConsentStatus().getValue());
                                consentRequester.requestSync(consentStatus, consentSpCache.getAdProviders(), new ConsentSyncCallback() {
                                    @Override
                                    public void onSyncResult(ConsentSyncRsp consentSyncRsp) {
                                        applySyncRsp(consentSyncRsp);
                                    }
                                });
                            }
                        });
                    }

                    // The cache, including any reset to UNKNOWN, is saved before the listener is
                    // notified, so the listener sees the persisted state.
                    saveConsentCache(consentSpCache);
                    consentReporter.report(0, 0, extra, reportEnabled);
                    callBackStatus = new Runnable() {
                        @Override
                        public void run() {
                            // sanitizeProviders edits the cached provider objects in place. This
                            // runs after the save, so the stored JSON keeps the unsanitized text.
                            consentUpdateListener.onSuccess(consentSpCache.getConsentStatus(),
                                    isNeedConsent(consentSpCache.getNeedConsent()),
                                    sanitizeProviders(consentSpCache.getAdProviders()));
                        }
                    };
                }
            }
        }
        // Every path that reaches here posts exactly one listener call on the main thread.
        ConsentMainThreadExecutor.runOnMainThread(callBackStatus);
    }

    /**
     * Check if NeedConsent value read from cache is true.
     * @param needConsent NeedConsent read from cache.
     * @return True if NeedConsent == NeedConsent.NEED_CONSENT.
     */
    private boolean isNeedConsent(NeedConsent needConsent) {
        return NeedConsent.NEED_CONSENT == needConsent;
    }


    /**
     * Check if the consented provider list contains all providers of the new list.
     * @param newProviders New provider list from server.
     * @param oldProviders Old provider list which user take consent action on.
     * @return True if the old provider list contains all new provider info.
     */
    private boolean containsAllProviders(List<AdProvider> newProviders, List<AdProvider> oldProviders) {
        // This returns true when newProviders is empty. Duplicates are not counted, only
        // membership.
        if (oldProviders.containsAll(newProviders)) {
            return true;
        }
        return false;
    }

    /**
     * Convert {@link ConsentSyncRsp} to {@link ConsentStatus}.
     *
     * @param consentSyncRsp {@link ConsentSyncRsp}
     * @return {@link ConsentStatus}
     */
    private ConsentStatus toConsentStatus(ConsentSyncRsp consentSyncRsp) {
        if (consentSyncRsp == null) {
            return ConsentStatus.UNKNOWN;
        }

        // 2 and 1 follow the sync encoding that toConsentValue produces. Any other value,
        // including -1, maps to UNKNOWN.
        if (consentSyncRsp.getConsentStatus() == 2) {
            return ConsentStatus.NON_PERSONALIZED;
        } else if (consentSyncRsp.getConsentStatus() == 1) {
            return ConsentStatus.PERSONALIZED;
        } else {
            return ConsentStatus.UNKNOWN;
        }
    }

    /**
     * Convert {@link ConsentStatus} value to {@link ConsentSyncRsp} value.
     *
     * @param consentStatus {@link ConsentStatus} value
     * @return {@link ConsentSyncRsp} value
     */
    private int toConsentValue(int consentStatus) {
        // This is the inverse of toConsentStatus for the two decided states. Every other status is
        // sent as -1.
        if (consentStatus == ConsentStatus.PERSONALIZED.getValue()) {
            return 1;
        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED.getValue()) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Save user consent cache.
     *
     * @param consentSpCache User consent cache.
     * @return True if the cache was saved.
     */
    private boolean saveConsentCache(ConsentSpCache consentSpCache) {
        String jsonStr = ConsentJsonConverter.toJson(consentSpCache);
        // When conversion yields null or an empty string, nothing is written and the previously
        // stored cache stays as it was.
        if (TextUtils.isEmpty(jsonStr) || jsonStr.length() == 0) {
            return false;
        } else {
            ConsentSpStore.getInstance(context).saveConsentCache(jsonStr, fastAppPackage);
            return true;
        }
    }

    /**
     * Load user consent cache.
     *
     * @return Stored consent cache, or a new empty one if none is stored.
     */
    private ConsentSpCache loadConsentCache() {
        String consentCacheStr = ConsentSpStore.getInstance(context).getConsentCache(fastAppPackage);
        ConsentSpCache consentSpCache = ConsentJsonConverter.fromJson(consentCacheStr, ConsentSpCache.class);
        // A missing or unparsable cache gives a fresh empty cache, so callers never receive null.
        if (consentSpCache == null) {
            consentSpCache = new ConsentSpCache();
        }
        return consentSpCache;
    }

    /**
     * Convert ad provider list to a json array string.
     *
     * @param adProviders ad provider list.
     * @return Json string of ad provider list. Null if the list is null or empty.
     */
    private String convertProvidersToString(List<AdProvider> adProviders) {
        if (adProviders == null || adProviders.size() == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();

        // A provider that fails conversion is left out, and the rest are still written.
        for (AdProvider adProvider : adProviders) {
            try {
                String adProviderJson = ConsentJsonConverter.toJson(adProvider);
                jsonArray.put(new JSONObject(adProviderJson));
            } catch (Exception e) {
                String errMsg = "convertProvidersToString, error: " + e.getClass().getSimpleName();
            }

        }
        return jsonArray.toString();
    }

    /**
     * Request consent sync.
     *
     * @param consentStatus Consent status to be synced up.
     */
    private void requestConsentSync(int consentStatus) {
        // Providers are read from the store when the request is made, not captured earlier.
        new ConsentSyncRequester(context, fastAppPackage).requestSync(consentStatus, loadConsentCache().getAdProviders(), new ConsentSyncCallback() {
            @Override
            public void onSyncResult(ConsentSyncRsp consentSyncRsp) {
                applySyncRsp(consentSyncRsp);
            }
        });
    }

    /**
     * If the current user is a debugging device.
     *
     * @return True means it is a debugging device.
     */
    private boolean isTestDevice() {
        // This is always false when no device ID could be read, even after addTestDeviceId has
        // been called.
        boolean isTestDevice = (this.testDeviceId == null) ? (false) : (testDeviceIds.contains(testDeviceId));
        String info = "test device: " + isTestDevice;
        return isTestDevice;
    }

    /**
     * Convert need consent obtained from the server based on debugging environment.
     *
     * @param needConsent Need consent from server original response.
     * @return None-debug need consent.
     */
    private int resolveNeedConsent(int needConsent) {
        // The override applies only on a test device. DEBUG_DISABLED keeps the server value.
        if (isTestDevice()) {
            if (DebugNeedConsent.DEBUG_NEED_CONSENT == debugNeedConsent) {
                needConsent = NeedConsent.NEED_CONSENT.getValue();
            } else if (DebugNeedConsent.DEBUG_NOT_NEED_CONSENT == debugNeedConsent) {
                needConsent = NeedConsent.NOT_NEED_CONSENT.getValue();
            }
        }
        return needConsent;
    }

    /**
     * Callback for the result of a consent sync request.
     */
    public interface ConsentSyncCallback {
        /**
         * Called with the sync response.
         *
         * @param consentSyncRsp API response object of {@link ConsentSyncRsp}
         */
        void onSyncResult(ConsentSyncRsp consentSyncRsp);
    }
}
