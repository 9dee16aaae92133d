// Stand-in for the HMS Core class SafeIntent: an Intent whose extra readers never throw (a null intent gives an empty one).
package com.huawei.hms.ui;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
