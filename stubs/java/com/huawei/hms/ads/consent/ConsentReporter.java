// Stand-in for the HMS Ads consent SDK reporter interface: consent events (type, result code, extra data).
package com.huawei.hms.ads.consent;

import org.json.JSONObject;

public interface ConsentReporter {
    void report(int eventType, int resultCode, JSONObject extra);

    void report(int eventType, int resultCode, JSONObject extra, boolean reportEnabled);

    void reportStatusUpdate(int eventType, int resultCode, JSONObject extra, boolean reportEnabled);
}
