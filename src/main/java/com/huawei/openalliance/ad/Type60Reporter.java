/*
 * Reporter fixed to type 60, created by ReporterFactory for that type, that on report deletes its
 * events older than the event retention time.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class Type60Reporter extends BaseReporter {
    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return 60;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getEventRetentionTime());
    }

    public Type60Reporter(Context context) {
        super(context);
    }
}
