/*
 * Reporter fixed to type 12 that deletes its events older than the event retention time.
 * ReporterFactory does not create it, because type 12 goes to ConfigurableStatsReporter.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class Type12Reporter extends BaseReporter {
    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return 12;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getEventRetentionTime());
    }

    public Type12Reporter(Context context) {
        super(context);
    }
}
