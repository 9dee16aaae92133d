package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.utils.BroadcastUtil;

/**
 * Shared base for reporters. Each one deletes stored events of its own type older than a retention
 * window. Pause and resume do nothing unless overridden.
 */
public abstract class BaseReporter implements Reporter {
    public Context appContext;
    public EventRecordDao tracker;

    @Override // com.huawei.openalliance.ad.Reporter
    public void onPause() {
    }

    @Override // com.huawei.openalliance.ad.Reporter
    public void onResume() {
    }

    public BaseReporter(Context context) {
        // Keeps the application context, so a reporter held in ReporterFactory's cache does not
        // hold on to an activity.
        this.appContext = context.getApplicationContext();
        this.tracker = EventRecordDaoProvider.get(context);
    }

    /** Removes events of this reporter's type that are older than the given duration. */
    public void reportElapsed(long duration) {
        // The cutoff is in the same unit as BroadcastUtil.now(). For example, now = 10,000,000
        // with duration = 3,600,000 deletes events older than 6,400,000.
        this.tracker.deleteEvents(BroadcastUtil.now() - duration, getType());
    }
}
