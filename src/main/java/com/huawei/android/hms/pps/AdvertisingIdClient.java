/*
 * Declares native entry points for an advertising ID lookup; getAdvertisingIdInfo returns an Info
 * that carries an ID string and a limit-ad-tracking flag.
 */
package com.huawei.android.hms.pps;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * Advertising Id Client
 */
@Keep
public class AdvertisingIdClient {
    public static native String getTag();

    /**
     * Get advertising id info
     *
     * @param context
     *            context
     * @return advertising id info
     */
    @Keep
    public static native Info getAdvertisingIdInfo(Context context);

    /**
     * Info
     */
    @Keep
    public static final class Info {
        public final String advertisingId;

        public final boolean limitAdTrackingEnabled;

        /**
         * Stores both arguments as given; because the fields are final, an Info cannot change
         * after it is built.
         */
        public Info(String id, boolean isLimitAdTrackingEnabled) {
            advertisingId = id;
            limitAdTrackingEnabled = isLimitAdTrackingEnabled;
        }

        @Keep
        public final native boolean isLimitAdTrackingEnabled();

        @Keep
        public final native String getId();
    }
}
