/*
 * Creates one shared ConsentClient the first time it is asked for, under the class lock. Whichever
 * overload runs first fixes the context or activity, and later calls return that instance whatever
 * argument they pass.
 */
package com.huawei.hms.support.api.consent;

import android.app.Activity;
import android.content.Context;

public class Consent {
    public static final int SUCCESS = 0;
    public static ConsentClient consentClient;

    public static synchronized ConsentClient getConsentClient(Context context) {
        if (consentClient == null) {
            consentClient = new ConsentClientImpl(context);
        }

        return consentClient;
    }

    public static synchronized ConsentClient getConsentClient(Activity activity) {
        if (consentClient == null) {
            consentClient = new ConsentClientImpl(activity);
        }

        return consentClient;
    }
}
