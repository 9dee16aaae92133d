/*
 * Fetches BeInfo configuration from the server, applies it to BeInfoHandler, and notifies the
 * callbacks waiting on it. requestBeInfo picks a country code and may answer early from a cached
 * country code. It then registers the callback and sends a BeInfoRequest wrapped in a
 * BeInfoCallback. When the response arrives, that wrapper updates handler state, the stored
 * dataVersion, the content type and the country-code cache in the "utils_sp" preferences. It then
 * notifies and removes every registered entry identical to its own callback. Content-type changes
 * are also pushed to the registered BeInfoListeners.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;

import com.huawei.reader.http.bean.AppGroupInfo4Client;
import com.huawei.reader.http.bean.BeInfo;
import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.response.GetBeInfoResp;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.hvi.ability.component.log.Logger;

public class BeInfoLoader {
    /**
     * Null listeners are never added. Listeners are told only when applyContentType stores a
     * content type that differs from the current tab content type.
     */
    public final Set<BeInfoListener> beInfoChangeListeners;
    /**
     * Holds the callbacks waiting for a response. A callback added twice is notified once per
     * entry, because the reverse scan visits each identical entry.
     */
    public CopyOnWriteArrayList<InfoLoaderCallback> infoLoaderCallbacks;

    public class BeInfoCallback implements InnerEventListener<GetBeInfoEvent, GetBeInfoResp> {
        public InfoLoaderCallback callback;
        /**
         * When true, the response only updates sid info and reports success. dataVersion, app info
         * and the country cache are left as they are.
         */
        public boolean sidOnly;

        public BeInfoCallback(boolean sidOnly, InfoLoaderCallback infoLoaderCallback) {
            this.sidOnly = sidOnly;
            this.callback = infoLoaderCallback;
        }

        /**
         * Walks the list from the end so removals do not shift entries still to be visited. Only
         * entries identical to this request's callback are touched. With notify false they are
         * removed without being notified.
         */
        private void notifyAndRemoveCallbacks(boolean notify, boolean success, String errorCode) {
            for (int size = BeInfoLoader.this.infoLoaderCallbacks.size() - 1; size >= 0; size--) {
                InfoLoaderCallback infoLoaderCallback = BeInfoLoader.this.infoLoaderCallbacks.get(size);
                if (infoLoaderCallback == this.callback) {
                    if (infoLoaderCallback != null && notify) {
                        if (success) {
                            infoLoaderCallback.onComplete();
                        } else {
                            infoLoaderCallback.onError(errorCode);
                        }
                    }
                    BeInfoLoader.this.infoLoaderCallbacks.remove(infoLoaderCallback);
                }
            }
        }

        @Override
        public void onComplete(GetBeInfoEvent getBeInfoEvent, GetBeInfoResp getBeInfoResp) {
            Logger.i("ReaderCommon_BeInfoLoader", "GetBeInfoCallback onComplete");
            // A sid-only response leaves the stored dataVersion and app info untouched, and only
            // reports success to this request's callback.
            if (this.sidOnly) {
                BeInfoHandler.getInstance().updateSidInfo(getBeInfoResp);
                notifyAndRemoveCallbacks(true, true, "");
                return;
            }
            AppGroupInfo4Client appGroupInfo = getBeInfoResp.getAppGroupInfo();
            BeInfo beInfo = getBeInfoResp.getBeInfo();
            boolean loaded = false;
            // Shortcut when nothing changed. For example, a stored dataVersion "v5" and a response
            // with "v5" and no BeInfo pass false to handleConfigure, skip the app and group
            // updates, and leave the country cache alone.
            if (StringUtils.isEqual(SpUtils.getString("utils_sp", "dataVersion"), getBeInfoResp.getDataVersion()) && beInfo == null) {
                Logger.i("ReaderCommon_BeInfoLoader", "GetBeInfoCallback onComplete, not data need update");
                BeInfoHandler.getInstance().handleConfigure(getBeInfoEvent, getBeInfoResp, false);
                BeInfoUtils.setUpdateTime();
                notifyAndRemoveCallbacks(true, true, "");
                return;
            }
            // An empty BeInfo stands in so the updates below still run. Clearing dataVersion keeps
            // the next response from taking the unchanged shortcut. This case also reports error
            // 30010201 and clears the country cache.
            if (beInfo == null || StringUtils.isEmpty(beInfo.getBeId())) {
                beInfo = new BeInfo();
                SpUtils.put("utils_sp", "dataVersion", "");
                Logger.w("ReaderCommon_BeInfoLoader", "GetBeInfoCallback onComplete, beInfo is null or beId is null.");
            } else {
                // An empty dataVersion in a good response keeps the previously stored version.
                if (StringUtils.isNotEmpty(getBeInfoResp.getDataVersion())) {
                    SpUtils.put("utils_sp", "dataVersion", getBeInfoResp.getDataVersion());
                }
                loaded = true;
            }
            BeInfoHandler.getInstance().handleConfigure(getBeInfoEvent, getBeInfoResp, true);
            BeInfoHandler.getInstance().updateSidInfo(getBeInfoResp);
            BeInfoHandler.getInstance().updateAppInfo(beInfo);
            BeInfoHandler.getInstance().updateAppGroupInfo(appGroupInfo);
            BeInfoHandler.getInstance().initBookShelfClassifyBookTipsShow();
            BeInfoLoader.this.applyContentType(beInfo);
            notifyAndRemoveCallbacks(true, loaded, loaded ? "" : String.valueOf(30010201));
            BeInfoUtils.setUpdateTime();
            // The cache is written only after a good load, which is what lets isFirstUseCache
            // answer a later request early.
            if (loaded) {
                BeInfoLoader.this.writeCountryCodeCache();
            } else {
                BeInfoLoader.this.clearCountryCodeCache();
            }
            // In the listen SDK build, only the first completed load sets the flag and reports the
            // token. Later loads just log.
            if (AppSignatureChecker.isListenSDK()) {
                if (ListenSdkUtils.getBeInfoComplete()) {
                    Logger.i("ReaderCommon_BeInfoLoader", "GetBeInfo onComplete.");
                    return;
                } else {
                    ListenSdkUtils.setBeInfoComplete(true);
                    ListenSdkUtils.reportToken();
                    return;
                }
            }
        }

        @Override
        public void onError(GetBeInfoEvent getBeInfoEvent, String errorCode, String errorMsg) {
            Logger.e("ReaderCommon_BeInfoLoader", "GetBeInfoCallback onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            // Clearing dataVersion makes the next successful response run the full update path.
            SpUtils.put("utils_sp", "dataVersion", "");
            notifyAndRemoveCallbacks(true, false, errorCode);
        }
    }

    /**
     * Holds the one shared loader, created when this holder class loads.
     */
    public static class Singleton {
        public static final BeInfoLoader INSTANCE = new BeInfoLoader();

        public static BeInfoLoader get() {
            return INSTANCE;
        }
    }

    public BeInfoLoader() {
        this.infoLoaderCallbacks = new CopyOnWriteArrayList<>();
        this.beInfoChangeListeners = new ArraySet<>();
    }

    /**
     * A blank content type defaults to "1|2". If the result equals the current tab content type,
     * nothing is stored and no listener is notified.
     */
    private void applyContentType(@NonNull BeInfo beInfo) {
        String contentType = beInfo.getContentType();
        if (StringUtils.isBlank(contentType)) {
            contentType = "1|2";
        }
        if (StringUtils.isEqual(contentType, LoginConfigUtils.getTabContentType())) {
            return;
        }
        ConfigManager.getInstance().getCustomConfig().setConfig("content_type", contentType);
        notifyBeInfoChanged(contentType);
    }

    private void clearCountryCodeCache() {
        SpUtils.remove("utils_sp", "cacheCountryCode");
        SpUtils.remove("utils_sp", "cacheCountryCodeTime");
    }

    private void ensureDefaultContentType() {
        // Only when offline with no tab content type at all is "1" stored, so the UI has a value
        // before any response.
        if (!NetworkChangeMonitor.isNetworkConn() && !StringUtils.isNotBlank(LoginConfigUtils.getTabContentType())) {
            ConfigManager.getInstance().getCustomConfig().setConfig("content_type", "1");
        }
    }

    public static BeInfoLoader getInstance() {
        return Singleton.get();
    }

    private String getCachedCountryCode() {
        return SpUtils.getString("utils_sp", "cacheCountryCode", "");
    }

    private void notifyBeInfoChanged(String contentType) {
        for (BeInfoListener beInfoListener : this.beInfoChangeListeners) {
            if (beInfoListener != null) {
                Logger.w("ReaderCommon_BeInfoLoader", "BeInfo changed");
                beInfoListener.onBeInfoChanged(contentType);
            }
        }
    }

    private void writeCountryCodeCache() {
        // The country code is stored as its SHA-256 hash, and isFirstUseCache compares hashes,
        // never plain codes.
        SpUtils.put("utils_sp", "cacheCountryCode", CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode()));
        SpUtils.put("utils_sp", "cacheCountryCodeTime", TimeSyncUtils.getInstance().getCurrentTime());
    }

    private void addInfoLoaderCallback(InfoLoaderCallback infoLoaderCallback) {
        Logger.i("ReaderCommon_BeInfoLoader", "addInfoLoaderCallback");
        if (infoLoaderCallback == null) {
            Logger.e("ReaderCommon_BeInfoLoader", "addInfoLoaderCallback infoLoaderCallback is null");
        } else {
            this.infoLoaderCallbacks.add(infoLoaderCallback);
        }
    }

    public void addOnBeInfoChangedListener(BeInfoListener beInfoListener) {
        if (beInfoListener != null) {
            this.beInfoChangeListeners.add(beInfoListener);
        }
    }

    /**
     * True only when the cache is at most seven days old, the hashed current country matches the
     * cached hash, and no mode change is pending. For example, a cache written three days ago for
     * the same country returns true.
     */
    public boolean isFirstUseCache() {
        String sha256Encrypt = CryptoUtils.sha256Encrypt(CountryManager.getInstance().getCountryCode());
        long cacheTime = SpUtils.getLong("utils_sp", "cacheCountryCodeTime", 0L);
        // the cached country code is valid for seven days
        return TimeSyncUtils.getInstance().getCurrentTime() - cacheTime <= 604800000L && StringUtils.isEqual(sha256Encrypt, getCachedCountryCode()) && !ModeChangeHelper.getInstance().isModeChange();
    }

    public void removeInfoLoaderCallback(InfoLoaderCallback infoLoaderCallback) {
        // remove drops only the first matching entry. A callback added twice stays registered
        // once.
        if (infoLoaderCallback != null) {
            this.infoLoaderCallbacks.remove(infoLoaderCallback);
        }
    }

    public void removeOnBeInfoChangedListener(BeInfoListener beInfoListener) {
        // Stops after the first listener identical to the argument.
        if (beInfoListener != null) {
            Iterator<BeInfoListener> it = this.beInfoChangeListeners.iterator();
            while (it.hasNext()) {
                if (it.next() == beInfoListener) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Defaults: no cache shortcut, isFullRefresh false, full (not sid-only) handling.
     */
    public void requestBeInfo(InfoLoaderCallback infoLoaderCallback) {
        requestBeInfo(false, infoLoaderCallback, false, false);
    }

    public void requestBeInfo(boolean useCache, InfoLoaderCallback infoLoaderCallback, boolean isFullRefresh) {
        requestBeInfo(useCache, infoLoaderCallback, isFullRefresh, false);
    }

    /**
     * useCache allows the cache shortcut, isFullRefresh is forwarded to getBeInfo, and sidOnly
     * selects sid-only response handling.
     */
    public void requestBeInfo(boolean useCache, InfoLoaderCallback infoLoaderCallback, boolean isFullRefresh, boolean sidOnly) {
        String countryCode;
        Logger.d("ReaderCommon_BeInfoLoader", "request-----BeInfo");
        ensureDefaultContentType();
        // Builds that are neither phone/pad nor e-ink always request with "CN" and skip the
        // country checks.
        if (!AppSignatureChecker.isPhonePadVersion() && !AppSignatureChecker.isEinkVersion()) {
            countryCode = "CN";
        } else {
            countryCode = CountryManager.getInstance().getCountryCode();
            Logger.i("ReaderCommon_BeInfoLoader", "requestBeInfo " + CountryManager.getInstance().getLogcatCountryCode(countryCode));
            // An empty or "notSupportCountry" code fails with 30010201 before any request is sent.
            // With a null callback it returns silently.
            if (StringUtils.isEmpty(countryCode) || StringUtils.isEqual(countryCode, "notSupportCountry")) {
                Logger.e("ReaderCommon_BeInfoLoader", "requestBeInfo countryCode is null or notSupportCountry, callback onError.");
                if (infoLoaderCallback != null) {
                    infoLoaderCallback.onError(String.valueOf(30010201));
                    return;
                }
                return;
            }
        }
        // With a valid cache, the callback completes at once and is not registered, so the
        // response will not notify it again. E-ink stops here, while other builds still send the
        // request to refresh state. If useCache is true but the callback is null, the else branch
        // only logs the null callback.
        if (useCache && isFirstUseCache() && infoLoaderCallback != null) {
            infoLoaderCallback.onComplete();
            if (AppSignatureChecker.isEinkVersion()) {
                return;
            }
        } else {
            addInfoLoaderCallback(infoLoaderCallback);
        }
        // Each call sends its own request with a new wrapper, so concurrent requests each clear
        // only their own callback's entries.
        new BeInfoRequest(new BeInfoCallback(sidOnly, infoLoaderCallback)).getBeInfo(false, isFullRefresh, countryCode);
    }
}
