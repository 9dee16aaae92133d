/*
 * Decides the delivery country on a background task. It returns CN at once when the settings
 * country, the product region property or the product locale points to China; otherwise it asks
 * the store through an injected invoker, sending region, locale, MCC, MNC and version. Only found
 * countries (the CN cases and a successful store reply) are kept in mCacheRegion. Failures such as
 * no invoker, no network or a bad reply return an empty country with a reason flag and are not
 * cached, so a later call tries again.
 */
package com.huawei.appgallery.devicekit.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.appgallery.base.sim.HwSim;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.devicekit.api.IDeliveryRegion;
import com.huawei.appgallery.devicekit.api.IInvokerParams;
import com.huawei.appgallery.devicekit.api.IStoreInvoker;
import com.huawei.appgallery.devicekit.api.InvokerResult;
import com.huawei.appgallery.devicekit.api.Region;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方案：
 * 依次读取系统设置国家码、系统属性 "ro.product.locale.region" 以及 "ro.product.locale"
 * 如果发现其中有一个是CN，使用CN地区，否则向商店查询交付地区
 * 国家码（代码里面统一用大写）
 * 中国：CN
 */
@ApiDefine(uri = IDeliveryRegion.class)
public class DeliveryRegion implements IDeliveryRegion {

    public static final String VERSION_2 = "9.0.1";

    public static final String TAG = "DeliveryRegion";

    public static final String COUNTRY_CN = "CN";

    //For locale, script, country.
    public static final String DEFAULT_LANGUAGE = "en";

    public static final String DEFAULT_SCRIPT = "";

    public static final String DEFAULT_COUNTRY = "US";

    /**
     * Once set, every later call returns this value without reading properties or calling the
     * store again.
     */
    public Region mCacheRegion;

    /**
     * Must be set through setStoreInvoker before a store lookup can run; while it is null,
     * non-China devices get NULL_INVOKER.
     */
    public IStoreInvoker mInvoker;

    @NonNull
    public static String assembleICULocale(String language, String script, String country) {
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            if (!TextUtils.isEmpty(script)) {
                return language + "_" + script + "_" + country;
            } else {
                return language + "_" + country;
            }
        }

        return language;
    }

    @Override
    public Task<Region> getDeliveryRegion(Context context) {
        // The null check runs on the calling thread, so the exception is thrown directly rather
        // than failing the task.
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }

        // The lookup can touch the network, so it runs on a background thread and the result comes
        // back as a Task.
        return Tasks.callInBackground(new Callable<Region>() {
            @Override
            public Region call() {
                Region region = getDeliveryRegionImpl(context);
                DeviceKitLog.LOG.i(TAG, "Delivery region, flag: " + region.getFlag()
                        + ", region: " + region.getCountry());
                return region;
            }
        });
    }

    @Override
    public void setStoreInvoker(IStoreInvoker invoker) {
        if (invoker == null) {
            throw new NullPointerException("invoker must not be null.");
        }

        this.mInvoker = invoker;
    }

    @NonNull
    private Region getDeliveryRegionImpl(@NonNull Context context) {
        if (mCacheRegion != null) {
            return mCacheRegion;
        }

        // The checks run from the most user-facing setting to the build properties; the first that
        // says China wins.
        String settingsCountry = getSettingsCountry();
        if (isChina(settingsCountry)) {
            mCacheRegion = new Region(COUNTRY_CN, Region.SETTINGS_COUNTRY);
            return mCacheRegion;
        }

        String region = getRegion();
        if (isChina(region)) {
            mCacheRegion = new Region(COUNTRY_CN, Region.LOCALE_REGION);
            return mCacheRegion;
        }

        // This check applies only when the region property is empty, and it matches CN anywhere in
        // the upper-cased locale, e.g. zh-cn becomes ZH-CN and matches.
        if (TextUtils.isEmpty(region) && toUpperCase(getLocale()).contains(COUNTRY_CN)) {
            mCacheRegion = new Region(COUNTRY_CN, Region.LOCALE_COUNTRY);
            return mCacheRegion;
        }

        return getRegionFromStore(context);
    }

    @NonNull
    private Region getRegionFromStore(@NonNull Context context) {
        if (mInvoker == null) {
            return new Region("", Region.NULL_INVOKER);
        }

        // Offline devices fail here without calling the invoker, and the result is not cached.
        if (!hasActiveNetwork(context)) {
            return new Region("", Region.NO_NETWORK);
        }

        String region = getRegion();
        // An empty region property falls back to the locale suffix, e.g. en-GB gives GB; a locale
        // with no separator is sent whole.
        String country = (TextUtils.isEmpty(region)) ? getRegion(getLocale()) : region;
        IInvokerParams invokerParams = new InvokerParams.Builder()
                .setDeliverCountry(country)
                .setLocale(getSettingsLocale(Locale.getDefault()))
                .setMcc(HwSim.getNetworkMcc())
                .setMnc(HwSim.getNetworkMnc())
                .setVersion(VERSION_2)
                .build();

        return getRegionFromStore(invokerParams);
    }

    @NonNull
    private Region getRegionFromStore(@NonNull IInvokerParams invokerParams) {
        InvokerResult invokerResult;
        try {
            // The catch covers both invoker failures and non-JSON exceptions from parsing;
            // parseResponse turns a JSONException into null itself.
            String response = mInvoker.invoker(invokerParams);
            invokerResult = parseResponse(response);
        } catch (Exception e) {
            DeviceKitLog.LOG.e(TAG, "Exception when calling 'invoker'.");
            return new Region("", Region.EXCEPTION_INVOKER);
        }

        // A null response or unparsable JSON from the store ends up here.
        if (invokerResult == null) {
            DeviceKitLog.LOG.e(TAG, "Null-result when calling 'invoker'.");
            return new Region("", Region.NULL_RESULT);
        }

        DeviceKitLog.LOG.i(TAG, "Response of 'client.https.getDeliverCountry'"
                + ", rtnCode: " + invokerResult.getRtnCode() + ", "
                + ": " + invokerResult.getDeliverCountry());

        // Success needs both rtnCode 0 and a non-empty country; the Region constructor upper-cases
        // the country before it is cached.
        if (invokerResult.getRtnCode() == InvokerResult.RTNCODE_OK
                && !TextUtils.isEmpty(invokerResult.getDeliverCountry())) {
            mCacheRegion = new Region(invokerResult.getDeliverCountry(), Region.STORE_OK);
            return mCacheRegion;
        }

        return new Region("", Region.STORE_FAILURE);
    }

    @Nullable
    private InvokerResult parseResponse(@Nullable String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getInt throws when rtnCode is missing or not numeric, which makes the whole
                // reply count as null.
                int rtnCode = jsonObject.getInt("rtnCode");
                // optString gives an empty string when deliverCountry is absent, which is later
                // treated as STORE_FAILURE.
                String deliverCountry = jsonObject.optString("deliverCountry");
                return new InvokerResult(rtnCode, deliverCountry);
            } catch (JSONException e) {
                DeviceKitLog.LOG.e(TAG, "JSONException when parsing response.");
            }
        }

        return null;
    }

    @NonNull
    public static String getRegion(@NonNull String language) {
        // A hyphen is looked for first and an underscore only if there is none, so zh-CN and zh_CN
        // both give CN.
        int index = language.lastIndexOf("-");
        index = (index == -1) ? language.lastIndexOf("_") : index;
        if (index != -1) {
            language = SafeString.substring(language, index + 1);
        }

        return language;
    }

    //ro.product.locale.region:国家码
    @NonNull
    public static String getRegion() {
        // A null property value becomes empty here, so isChina and TextUtils.isEmpty can be used
        // without null checks.
        return toNonNull(HwSystemProperties.get("ro.product.locale.region", ""));
    }

    //ro.product.locale: zh-CN
    @NonNull
    public static String getLocale() {
        return toNonNull(HwSystemProperties.get("ro.product.locale", ""));
    }

    @NonNull
    public static String getSettingsCountry() {
        Locale locale = Locale.getDefault();
        // Unlike getRegion, this reads the Java default locale, which follows the user's settings.
        return (locale != null) ? toNonNull(locale.getCountry()) : "";
    }

    @NonNull
    public static String getSettingsLocale(@Nullable Locale locale) {
        String language;
        String script = DEFAULT_SCRIPT;
        String country;
        if (locale != null) {
            language = locale.getLanguage();
            // Before Lollipop the script is not read and stays empty, so the result has only
            // language and country.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                script = locale.getScript();
            }
            country = locale.getCountry();
        } else {
            language = DEFAULT_LANGUAGE;
            country = DEFAULT_COUNTRY;
        }

        // Missing parts are filled with defaults, so a null locale gives en_US and a locale with
        // language fr and no country gives fr_US.
        language = TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language;
        script = TextUtils.isEmpty(script) ? DEFAULT_SCRIPT : script;
        country = TextUtils.isEmpty(country) ? DEFAULT_COUNTRY : country;

        return assembleICULocale(language, script, country);
    }

    public static boolean hasActiveNetwork(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = null;
            try {
                // A missing permission is treated as having no network, not as an error.
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException e) {
                networkInfo = null;
            }

            // A network that exists but is not connected also counts as no network.
            return networkInfo != null && networkInfo.isConnected();
        }

        return false;
    }

    public static boolean isChina(@Nullable String country) {
        // This match ignores case, so cn and Cn also count as China, and null gives false.
        return COUNTRY_CN.equalsIgnoreCase(country);
    }

    @NonNull
    public static String toNonNull(@Nullable String content) {
        return content == null ? "" : content;
    }

    @NonNull
    public static String toUpperCase(@Nullable String content) {
        // Locale.US keeps upper-casing independent of the device language.
        return content == null ? "" : content.toUpperCase(Locale.US);
    }

}
