// Stand-in for the HMS TSS SDK entry HmsTss: hands out the (unavailable) TSS client.
package com.huawei.hms.support.api.tss;

import android.content.Context;

public final class HmsTss {
    private HmsTss() {
    }

    public static TssClient getTssClient(Context context) {
        return new TssClient();
    }
}
