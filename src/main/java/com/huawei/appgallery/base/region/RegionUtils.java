/*
 * Resolves a country code as a string: first the system property for the product region, then the
 * part of the product locale property after its last hyphen, then the country of the default Java
 * locale, with empty as the last resort. isChinaROM compares that result with CN, ignoring case.
 */
package com.huawei.appgallery.base.region;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.os.HwSystemProperties;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;

@Deprecated
public abstract class RegionUtils {
    private static final String COUNTRY_CN = "CN";

    //获得本地的国家码
    @NonNull
    public static String getLocalCountry() {
        Locale locale = Locale.getDefault();
        String country = "";
        // A null locale or country leaves the empty string, so callers never get null.
        if (null != locale) {
            String countryInfo = locale.getCountry();
            if (countryInfo != null) {
                country = countryInfo;
            }
        }
        return country;
    }

    //ro.product.locale.region:国家码
    @Deprecated
    @NonNull
    public static String getProductCountry() {
        String country = HwSystemProperties.get("ro.product.locale.region", "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        String language = HwSystemProperties.get("ro.product.locale", "");
        if (!TextUtils.isEmpty(language)) {
            // For a locale like zh-CN the last hyphen is at index 2, so the substring from index 3
            // gives CN; a value with no hyphen falls through to the default locale.
            int index = language.lastIndexOf("-");
            if (index != -1) {
                return SafeString.substring(language, index + 1);
            }
        }

        // The case of the returned value is never changed, which is why isChinaROM compares
        // ignoring case.
        return TextUtils.isEmpty(country = getLocalCountry()) ? "" : country;
    }

    @Deprecated
    public static boolean isChinaROM() {
        return COUNTRY_CN.equalsIgnoreCase(getProductCountry());
    }


}
