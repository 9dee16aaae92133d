/*
 * Reporter of type -1 whose report does nothing, so it deletes no events. Pause and resume are the
 * empty ones inherited from BaseReporter.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class DefaultReporter extends BaseReporter {
    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return -1;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
    }

    public DefaultReporter(Context context) {
        super(context);
    }
}
