// Stand-in for the AppGallery base SDK class HwSim: the network MCC/MNC from the telephony service of the context given to init (empty before that or without a network operator).
package com.huawei.appgallery.base.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class HwSim {
    private static volatile Context appContext;

    private HwSim() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    private static String operator() {
        Context c = appContext;
        if (c == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperator();
            return op == null ? "" : op;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getNetworkMcc() {
        String op = operator();
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    public static String getNetworkMnc() {
        String op = operator();
        return op.length() > 3 ? op.substring(3) : "";
    }
}
