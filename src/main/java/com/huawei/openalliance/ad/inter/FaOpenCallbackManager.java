/*
 * Stores open-result callbacks under composite keys and hands an incoming result broadcast to
 * every callback whose key matches it. putCallback builds each key from ability, bundle, module,
 * package and referrer plus a millisecond timestamp. The receiver is registered when an instance
 * is constructed; it rebuilds the same prefix from the broadcast extras and the intent's package,
 * calls each matching callback and then removes it. Callbacks live in one static cache shared by
 * all instances, and getInstance creates a single instance under a lock.
 */
package com.huawei.openalliance.ad.inter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.LruCache;

import com.huawei.openalliance.ad.AdLogger;
import com.huawei.openalliance.ad.activity.SafeIntent;
import com.huawei.openalliance.ad.utils.BroadcastUtil;
import com.huawei.openalliance.ad.utils.ConfigValueParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps callbacks for FA open results and dispatches them when the FA open broadcast arrives.
 */
public class FaOpenCallbackManager {

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] lock = new byte[0];

    /**
     * Holds at most ten callbacks; putting an eleventh drops the least recently used one, whose
     * callback is then never called.
     */
    public static final LruCache<String, OpenCallback> callbackCache = new LruCache<>(10);

    public BroadcastReceiver openReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            AdLogger.debug("FAOpenReceiver", "BroadcastReceiver.onReceive");
            try {
                final SafeIntent safeIntent = new SafeIntent(intent);
                String packageName = safeIntent.getPackage();
                String abilityName = safeIntent.getStringExtra("abilityName");
                String bundleName = safeIntent.getStringExtra("bundleName");
                String moduleName = safeIntent.getStringExtra("moduleName");
                String ref = safeIntent.getStringExtra("referrer");
                // A missing or empty referrer becomes "", matching the "" that putCallback stores;
                // otherwise it is URL-decoded, so a stored referrer must already be in decoded
                // form to match.
                if (ConfigValueParser.isEmpty(ref)) {
                    ref = "";
                } else {
                    ref = URLDecoder.decode(ref,"UTF-8");
                }
                AdLogger.info("FAOpenReceiver", "BroadcastReceiver.onReceive: resultCode:%s, "
                                + "packageName:%s, abilityName:%s, bundleName:%s, moduleName:%s, referrer:%s",
                        safeIntent.getIntExtra("startResultCode", -3),
                        packageName, abilityName, bundleName, moduleName, ref);
                // The trailing "_" ends the prefix where the timestamp starts: ability "a", bundle
                // "b", module "m", package "p" and no referrer give "a_b_m_p__", which a stored
                // key "a_b_m_p__123" contains.
                StringBuffer bf = new StringBuffer();
                bf.append(abilityName).append("_");
                bf.append(bundleName).append("_");
                bf.append(moduleName).append("_");
                bf.append(packageName).append("_");
                bf.append(ref).append("_");
                String mainKey = bf.toString();
                List<String> needRemoveKey = new ArrayList<>();
                // The loop walks a snapshot and defers removal until afterwards, so the live cache
                // is not changed while its keys are being iterated.
                for (String key : callbackCache.snapshot().keySet()) {
                    if (key.contains(mainKey)) {
                        AdLogger.info("FAOpenReceiver", "callback.onReceive: callbackName: %s", key);
                        needRemoveKey.add(key);
                        // One broadcast can answer several pending registrations for the same
                        // target, and each receives the same intent.
                        callbackCache.get(key).onResult(safeIntent);
                    }
                }
                if (!needRemoveKey.isEmpty()) {
                    for (String key : needRemoveKey) {
                        callbackCache.remove(key);
                    }
                }
            } catch (Throwable th) {
                AdLogger.warn("FAOpenReceiver", "handle BroadcastReceiver.onReceive: exception: %s", th.getClass().getSimpleName());
            }
        }
    };

    /**
     * Set lazily by getInstance while holding lock.
     */
    public static FaOpenCallbackManager instance;

    public FaOpenCallbackManager(final Context context) {
        registerReceiver(context);
    }

    public static LruCache getCallbackCache() {
        return callbackCache;
    }

    public static FaOpenCallbackManager getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new FaOpenCallbackManager(context);
            }
            return instance;
        }
    }

    /**
     * With a null context nothing is registered, so this instance never receives results.
     */
    private void registerReceiver(final Context context) {
        if (context == null) {
            AdLogger.warn("FAOpenReceiver", "context is null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.appmarket.intent.action.agd.FA_OPEN");
        BroadcastUtil.registerReceiver(context.getApplicationContext(),
                openReceiver,
                filter,
                "com.huawei.appmarket.RECV_THIRD_COMMON_MSG",
                null);
    }

    /**
     * Ability, bundle, module and package must all be non-empty, otherwise the callback is dropped
     * with a warning. The timestamp keeps repeated registrations for the same target apart, unless
     * two land in the same millisecond, in which case the later one replaces the earlier.
     */
    public void putCallback(final OpenCallback callback, String ability, String bundleName,
                                    String moduleName, String packageName, String referrer) {
        if (ConfigValueParser.isEmpty(ability) || ConfigValueParser.isEmpty(bundleName)
                || ConfigValueParser.isEmpty(moduleName) || ConfigValueParser.isEmpty(packageName)) {
            AdLogger.warn("FAOpenReceiver", "setCallBack: failed: main param is null");
            return;
        }
        try {
            if (ConfigValueParser.isEmpty(referrer)) {
                referrer = "";
            }
            StringBuffer bf = new StringBuffer();
            bf.append(ability).append("_");
            bf.append(bundleName).append("_");
            bf.append(moduleName).append("_");
            bf.append(packageName).append("_");
            bf.append(referrer).append("_");
            bf.append(System.currentTimeMillis());
            String key = bf.toString();
            AdLogger.info("FAOpenReceiver", "setCallBack: key: %s", key);
            callbackCache.put(key, callback);
        } catch (Throwable th) {
            AdLogger.warn("FAOpenReceiver", "setCallBack: exception: %s", th.getClass().getSimpleName());
        }
    }
    /**
     * Receives the broadcast intent for a registration whose key matched, and is removed from the
     * cache once that broadcast is handled.
     */
    public interface OpenCallback {
        void onResult(SafeIntent intent);
    }
}
