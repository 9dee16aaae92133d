/*
 * Reporter fixed to type 2, created by ReporterFactory, that deletes its events older than
 * SettingsManager's type-2 retention time rather than the shared event retention time.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class Type2Reporter extends BaseReporter {
    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return 2;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getType2RetentionTime());
    }

    public Type2Reporter(Context context) {
        super(context);
    }
}
