/*
 * Reporter for a caller-given type whose report deletes that type's events older than the event
 * retention time. ReporterFactory uses it for every type without its own class, and the field
 * default of 3 is always replaced.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class ConfigurableStatsReporter extends BaseReporter {
    public int type = 3;

    public ConfigurableStatsReporter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return this.type;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getEventRetentionTime());
    }
}
