// Stand-in for the HMS GRS class GrsApp: the device's issue country, from the system property grs.country (default CN).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public final class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getIssueCountryCode(Context context) {
        return System.getProperty("grs.country", "CN");
    }
}
