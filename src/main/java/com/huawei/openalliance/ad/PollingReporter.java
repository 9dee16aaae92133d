/*
 * Reporter for a given type that deletes its events older than the polling retention time and ties
 * a scheduler to the lifecycle: onResume starts it and onPause stops it. ReporterFactory creates
 * it for types 1 and 18.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

public class PollingReporter extends BaseReporter {
    public Scheduler scheduler;
    public int type;

    public PollingReporter(Context context, int type) {
        super(context);
        // Each instance owns its own DefaultScheduler, built from the context.
        this.scheduler = new DefaultScheduler(context);
        this.type = type;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public int getType() {
        return this.type;
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void report() {
        super.reportElapsed(SettingsManager.getInstance(this.appContext).getPollingRetentionTime());
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void onResume() {
        this.scheduler.start();
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void onPause() {
        this.scheduler.stop();
    }
}
