/*
 * Returns the given context as it is, with nothing unwrapped.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class ContextUnwrapper {
    public static Context unwrapContext(Context context) {
        return context;
    }
}
