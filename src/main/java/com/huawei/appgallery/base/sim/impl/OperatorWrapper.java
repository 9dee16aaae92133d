/*
 * Wraps three VSim.V_SIM_API calls so that any Exception they throw is logged with the
 * subscription id and replaced by a fallback value.
 */
package com.huawei.appgallery.base.sim.impl;

import android.util.Log;

import com.huawei.appgallery.base.simopt.VSim;

public final class OperatorWrapper {

    public static final String TAG = "OperatorWrapper";

    public static String getNetworkOperator(int subId) {
        try {
            return VSim.V_SIM_API.getNetworkOperator(subId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getNetworkOperator("
                    + subId + ")'.");
        }

        // This value is reached only after a logged exception.
        return "";
    }

    public static int getVSimSubId() {
        try {
            return VSim.V_SIM_API.getVSimSubId();
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getVSimSubId()'.");
        }

        // A sub id of -1 is what callers get when the lookup throws.
        return -1;
    }

    public static boolean hasIccCard(int subId) {
        try {
            return VSim.V_SIM_API.hasIccCard(subId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.hasIccCard("
                    + subId + ")'.");
        }

        // A failed check reports no card rather than passing the exception on.
        return false;
    }

}
