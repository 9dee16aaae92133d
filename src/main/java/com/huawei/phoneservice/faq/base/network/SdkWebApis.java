/*
 * Keeps one instance per FaqBaseWebApi subclass, created by reflection on the first getApi call
 * and configured with the shared request manager and the current locale's language and country.
 * setLocale updates the stored locale and pushes it to every cached instance under the same lock
 * used for creation, so old and new instances agree. setRequestManager affects only instances
 * created after the call.
 */
package com.huawei.phoneservice.faq.base.network;

import com.huawei.phoneservice.faq.base.util.FaqLogger;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkWebApis {
    private final static String TAG = "SdkWebApis";

    private static volatile Map<Class<? extends FaqBaseWebApi>, FaqBaseWebApi>
        sApis = new ConcurrentHashMap<Class<? extends FaqBaseWebApi>, FaqBaseWebApi>();
    /**
     * Locale.ENGLISH gives the language "en" and an empty country.
     */
    private static Locale sLocale = Locale.ENGLISH;
    /**
     * Stays null until setRequestManager is called; instances created before that receive null.
     */
    private static FaqRequestManager sFaqRequestManager;

    /**
     * 提供动态cast的语言<br/>
     * 调用方法 Java(FaqHomePageWebApi.class)<br/>
     * Kotlin(var api qaWebApi = getApi(FaqHomePageWebApi.class.getKotlin()) <br/>
     */
    public static <T extends FaqBaseWebApi> T getApi(Class<? extends FaqBaseWebApi> apiClass) {
        // Double-checked lookup: a lock-free read first, then a second read under the lock, so
        // concurrent callers do not create two instances.
        FaqBaseWebApi baseWebApi = sApis.get(apiClass);
        if (baseWebApi == null) {
            synchronized (sApis) {
                baseWebApi = sApis.get(apiClass);
                if (baseWebApi == null) {
                    try {
                        // Needs an accessible no-argument constructor; on any failure the error is
                        // logged, null is returned and nothing is cached, so the next call tries
                        // again.
                        baseWebApi = apiClass.newInstance();
                        baseWebApi.setRequestManager(sFaqRequestManager);
                        baseWebApi.setLanguage(sLocale.getLanguage());
                        baseWebApi.setCountry(sLocale.getCountry());
                    } catch (InstantiationException e) {
                        FaqLogger.e(TAG, "getApi InstantiationException ..." + e.getMessage());
                    } catch (IllegalAccessException e) {
                        FaqLogger.e(TAG, "getApi IllegalAccessException..." + e.getMessage());
                    } catch (Exception e) {
                        FaqLogger.e(TAG, "getApi Exception..." + e.getMessage());
                    }
                }
                if (baseWebApi != null) {
                    sApis.put(apiClass, baseWebApi);
                }
            }
        }
        // Unchecked cast: a caller that expects a different type gets a ClassCastException at the
        // assignment.
        return (T) baseWebApi;
    }

    public static FaqRequestManager getRequestManager() {
        return sFaqRequestManager;
    }

    public static void setLocale(Locale locale) {
        if (locale == null) {
            return;
        }
        synchronized (sApis) {
            sLocale = locale;
            for (FaqBaseWebApi webApi : sApis.values()) {
                webApi.setLanguage(sLocale.getLanguage());
                webApi.setCountry(sLocale.getCountry());
            }
        }
    }

    public static void setRequestManager(FaqRequestManager requestManager) {
        sFaqRequestManager = requestManager;
    }
}
