/*
 * Immutable pair of a country code and a flag naming where it came from. In DeliveryRegion, flags
 * 1 to 4 come with a country, and flags 5 to 9 name a failure and come with an empty country.
 */
package com.huawei.appgallery.devicekit.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class Region {

    public final static int SETTINGS_COUNTRY = 1;

    public final static int LOCALE_REGION = 2;

    public final static int LOCALE_COUNTRY = 3;

    public final static int STORE_OK = 4;

    public final static int NULL_INVOKER = 5;

    public final static int NO_NETWORK = 6;

    public final static int EXCEPTION_INVOKER = 7;

    public final static int NULL_RESULT = 8;

    public final static int STORE_FAILURE = 9;

    public final String country;

    public final int flag;

    public Region(String country, int flag) {
        // The country is upper-cased with Locale.US, so the result does not depend on the device
        // language, and null becomes empty, which keeps getCountry non-null.
        this.country = toUpperCase(country);
        this.flag = flag;
    }

    @NonNull
    public String getCountry() {
        return country;
    }

    public int getFlag() {
        return flag;
    }

    @NonNull
    public static String toUpperCase(@Nullable String content) {
        return content == null ? "" : content.toUpperCase(Locale.US);
    }

}
