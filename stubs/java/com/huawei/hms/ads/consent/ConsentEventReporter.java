// Stand-in for the HMS Ads consent SDK event reporter: the ads analytics service is not present, so
// consent events of an app package are only logged.
package com.huawei.hms.ads.consent;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ConsentEventReporter implements ConsentReporter {
    private static final String TAG = "ConsentEventReporter";

    private final String pkg;

    public ConsentEventReporter(Context context, String pkg) {
        this.pkg = pkg;
    }

    @Override
    public void report(int eventType, int resultCode, JSONObject extra) {
        report(eventType, resultCode, extra, true);
    }

    @Override
    public void report(int eventType, int resultCode, JSONObject extra, boolean reportEnabled) {
        if (reportEnabled) {
            Log.i(TAG, "consent event " + eventType + "/" + resultCode + " of " + pkg + ": " + extra);
        }
    }

    @Override
    public void reportStatusUpdate(int eventType, int resultCode, JSONObject extra, boolean reportEnabled) {
        if (reportEnabled) {
            Log.i(TAG, "consent status update " + eventType + "/" + resultCode + " of " + pkg + ": " + extra);
        }
    }
}
