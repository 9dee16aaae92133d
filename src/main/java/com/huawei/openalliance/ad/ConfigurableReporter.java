/*
 * Reporter for a type chosen by the caller. On report it deletes events of that type older than
 * the event retention time from SettingsManager, and the constructor always replaces the field
 * default of 8.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class ConfigurableReporter extends BaseReporter {
    public int type = 8;

    public ConfigurableReporter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getEventRetentionTime());
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return this.type;
    }
}
