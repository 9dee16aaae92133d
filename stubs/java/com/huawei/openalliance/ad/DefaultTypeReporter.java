// Stand-in for the PPS ads SDK reporter of type -1: ages out stored events; nothing is sent.
package com.huawei.openalliance.ad;

import android.content.Context;

public class DefaultTypeReporter extends BaseReporter {
    public DefaultTypeReporter(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public void report() {
        reportElapsed(7L * 24 * 60 * 60 * 1000);
    }
}
