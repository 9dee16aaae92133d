// Stand-in for the HMS GRS class GrsApi (global route service). No route server is asked: URLs come from a setting on this machine. The properties file named by the system property grs.config (lines "<service>.<key>=<url>") wins; else every known key of a service answers the base URL of the system property grs.base.url (default: the system property ireader.server.url, else http://127.0.0.1:18080, the local server stand-in, stubs/server).
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class GrsApi {
    private static final String TAG = "GrsApi";

    /** Error code when the service or key has no URL. */
    public static final int ERROR_NO_URL = -1;

    private static final Map<String, List<String>> KNOWN_KEYS = new HashMap<String, List<String>>();

    static {
        KNOWN_KEYS.put("com.huawei.reader", Arrays.asList("ReaderOrder", "ReaderProduct", "ReaderUserBehavior",
            "ReaderPlay", "ReaderContent", "ReaderCampaign", "ReaderRight", "ReaderUserAssets", "ReaderUserAuth", "ReaderProvision"));
        KNOWN_KEYS.put("com.huawei.cloud.agreementservice", Collections.singletonList("ROOT"));
        KNOWN_KEYS.put("com.huawei.cloud.hianalytics", Collections.singletonList("ROOT"));
    }

    private static volatile GrsBaseInfo baseInfo;

    private static volatile Properties overrides;

    private GrsApi() {
    }

    public static int grsSdkInit(Context context, GrsBaseInfo info) {
        baseInfo = info;
        overrides = null;
        return 0;
    }

    /** Drops the loaded settings, so that the next query reads them again. */
    public static void forceExpire() {
        overrides = null;
    }

    private static Properties overrides() {
        Properties p = overrides;
        if (p == null) {
            p = new Properties();
            String path = System.getProperty("grs.config");
            if (path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    p.load(in);
                } catch (IOException e) {
                    Log.w(TAG, "cannot read " + path);
                }
            }
            overrides = p;
        }
        return p;
    }

    /** The URLs of a service by key (empty when the service is unknown). */
    public static Map<String, String> synGetGrsUrls(String serviceName) {
        Map<String, String> urls = new HashMap<String, String>();
        String base = System.getProperty("grs.base.url", System.getProperty("ireader.server.url", "http://127.0.0.1:18080"));
        List<String> keys = KNOWN_KEYS.get(serviceName);
        if (keys != null) {
            for (String key : keys) {
                urls.put(key, base);
            }
        }
        String prefix = serviceName + ".";
        for (String name : overrides().stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                urls.put(name.substring(prefix.length()), overrides().getProperty(name));
            }
        }
        return urls;
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        return synGetGrsUrls(serviceName).get(key);
    }

    public static void ayncGetGrsUrls(final String serviceName, final IQueryUrlsCallBack callBack) {
        if (callBack == null) {
            return;
        }
        final Map<String, String> urls = synGetGrsUrls(serviceName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (urls.isEmpty()) {
                    callBack.onCallBackFail(ERROR_NO_URL);
                } else {
                    callBack.onCallBackSuccess(urls);
                }
            }
        });
    }

    public static void ayncGetGrsUrl(final String serviceName, final String key, final IQueryUrlCallBack callBack) {
        if (callBack == null) {
            return;
        }
        final String url = synGetGrsUrl(serviceName, key);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.isEmpty()) {
                    callBack.onCallBackFail(ERROR_NO_URL);
                } else {
                    callBack.onCallBackSuccess(url);
                }
            }
        });
    }
}
