/*
 * Reporter fixed to type 7, created by ReporterFactory for that type, that on report deletes its
 * events older than the event retention time.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class Type7Reporter extends BaseReporter {
    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return 7;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getEventRetentionTime());
    }

    public Type7Reporter(Context context) {
        super(context);
    }
}
