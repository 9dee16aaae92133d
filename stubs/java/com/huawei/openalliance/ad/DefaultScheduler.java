// Stand-in for the PPS ads SDK class DefaultScheduler: the polling report scheduler. No events are stored, so it schedules nothing.
package com.huawei.openalliance.ad;

import android.content.Context;

public class DefaultScheduler implements Scheduler {
    private boolean started;

    public DefaultScheduler(Context context) {
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
