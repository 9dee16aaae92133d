// Stand-in for the SecureAndroidSDK class SafeActivity: an Activity whose getIntent answers a
// SafeIntent, so that bad extras don't crash it.
package com.huawei.secure.android.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

public class SafeActivity extends Activity {
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        return intent == null ? null : new SafeIntent(intent);
    }
}
