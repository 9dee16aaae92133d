/*
 * Static factories that reject a null Activity or Context through Checker and then return a new
 * PayClientImpl built on it.
 */
package com.huawei.hms.support.api.pay.json;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.utils.Checker;

public class Pay {
    public static PayClient getPayClient(Activity activity) {
        Checker.assertNonNull(activity);
        return new PayClientImpl(activity);
    }

    public static PayClient getPayClient(Context context) {
        Checker.assertNonNull(context);
        return new PayClientImpl(context);
    }
}
