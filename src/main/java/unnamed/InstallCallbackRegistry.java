/*
 * Process-wide registry that maps generated ids to install callbacks and, under the same ids, to
 * market info. registerCallback returns a random UUID string, which callers then pass to
 * putMarketInfo, the getters and the remove methods. The two maps are independent, so each entry
 * has to be removed separately. Both are ConcurrentHashMaps, so lookups and updates may come from
 * different threads.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.marketinstallerservice.api.InstallCallback;
import com.huawei.appgallery.marketinstallerservice.api.MarketInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * InstallCallback
 */
public class InstallCallbackRegistry {
    public static Map<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();

    public static Map<String, MarketInfo> marketInfos = new ConcurrentHashMap<>();

    public static InstallCallback getInstallCallback(String id) {
        // A null or empty id returns null without a lookup.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return installCallbacks.get(id);
    }

    /**
     * registerCallback
     *
     * @param callback
     */
    public static String registerCallback(InstallCallback callback) {
        // A null callback is not stored, and the method returns an empty string instead of an id.
        if (callback == null) {
            return "";
        }
        final String callbackId = UUID.randomUUID().toString();
        installCallbacks.put(callbackId, callback);
        return callbackId;
    }

    public static void putMarketInfo(String callbackId, MarketInfo marketInfo) {
        if (callbackId == null) {
            return;
        }
        // marketInfo must be non-null, because ConcurrentHashMap throws on null values.
        marketInfos.put(callbackId, marketInfo);
    }

    @Nullable
    public static MarketInfo getMarketInfo(String callbackId) {
        if (callbackId == null) {
            return null;
        }
        return marketInfos.get(callbackId);
    }

    /**
     * remove
     *
     * @param id id
     */
    public static void removeInstallCallback(String id) {
        if (!TextUtils.isEmpty(id)) {
            installCallbacks.remove(id);
        }
    }

    public static void removeMarketInfo(String callbackId) {
        if (callbackId == null) {
            return;
        }
        marketInfos.remove(callbackId);
    }

}
