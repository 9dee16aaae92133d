// Stand-in for the FAQ SDK class SdkFaqManager: its parameters (FaqSdk); the FAQ screens are not rebuilt (customer service absent), so opening them only logs.
package com.huawei.phoneservice.faq.utils;

import android.app.Activity;
import android.util.Log;
import com.huawei.phoneservice.faq.base.util.FaqSdk;

public final class SdkFaqManager {
    private static final SdkFaqManager MANAGER = new SdkFaqManager();

    private SdkFaqManager() {
    }

    public static FaqSdk getSdk() {
        return FaqSdk.getSdk();
    }

    public static SdkFaqManager getManager() {
        return MANAGER;
    }

    public void goToFaqCateActivity(Activity activity) {
        Log.w("SdkFaqManager", "FAQ screens are not available");
    }
}
