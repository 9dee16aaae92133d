// Stand-in for the EMUI framework class IntentExEx: EMUI intent flags, kept in an extra of the intent.
package com.huawei.android.content;

import android.content.Intent;

public final class IntentExEx {
    private static final String EXTRA_HW_FLAGS = "com.huawei.android.content.hwFlags";

    private IntentExEx() {
    }

    public static Intent addHwFlags(Intent intent, int flags) {
        if (intent == null) {
            return null;
        }
        intent.putExtra(EXTRA_HW_FLAGS, getHwFlags(intent) | flags);
        return intent;
    }

    public static int getHwFlags(Intent intent) {
        return intent == null ? 0 : intent.getIntExtra(EXTRA_HW_FLAGS, 0);
    }
}
