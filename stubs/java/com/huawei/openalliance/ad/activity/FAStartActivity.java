// Stand-in for the PPS ads SDK activity FAStartActivity: would start a HarmonyOS feature ability; there is none on Android, so it closes at once.
package com.huawei.openalliance.ad.activity;

import android.app.Activity;
import android.os.Bundle;

public class FAStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
