// Stand-in for the HVI ability SDK class SafeIntent: an Intent whose extra readers never throw (the
// SecureAndroidSDK SafeIntent under the HVI package).
package com.huawei.hvi.ability.component.security;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
