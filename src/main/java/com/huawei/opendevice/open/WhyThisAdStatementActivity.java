package com.huawei.opendevice.open;

import android.content.Context;
import android.os.Bundle;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.HarmonyChecker;
import com.huawei.openalliance.ad.utils.BroadcastUtil;

import unnamed.StatusCallback2;
import unnamed.StatusCallbackHelper;

public class WhyThisAdStatementActivity extends BaseWebActivity {
    public Context appContext;

    @Override
    public void a(String str, String str2, String str3) {
    }

    @Override
    public void b() {
    }

    @Override
    public void b(String str) {
    }

    @Override
    public String C() {
        return "whyThisAdThird";
    }

    @Override
    public String getCurrentPageUrl() {
        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cached in a field so that both checks and the deep-link call share one context.
        appContext = getApplicationContext();
        boolean isSupportHarmonyAdsKit = HarmonyChecker.b(appContext);
        boolean isHiAdInstalled = BroadcastUtil.j(appContext);
        // Hand the page off to the ads app via its deep link and close this one.
        if (isSupportHarmonyAdsKit && isHiAdInstalled) {
            BroadcastUtil.b(appContext, "hwpps://ad");
            // Skipped when either check fails.
            finish();
        }
    }

    @Override
    public int D() {
        return R.layout.opendevice_web;
    }

    @Override
    public void d(StatusCallback2 statusCallback) {
        // Passes this activity along with the callback.
        StatusCallbackHelper.b(this, statusCallback);
    }

    @Override
    public int E() {
        // A false result from d() selects the whythisad string; any other result keeps the
        // base-class value.
        if (!HarmonyChecker.a(getContext()).d()) {
            return R.string.hiad_choices_whythisad;
        }
        return super.E();
    }
}
