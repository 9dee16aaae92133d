// Stand-in for the PPS ads SDK class ActionHandler: reports the events of an ad action. Ad events are not sent anywhere; they are logged locally.
package com.huawei.openalliance.ad;

import android.content.Context;
import com.huawei.openalliance.ad.constant.EventType;
import com.huawei.openalliance.ad.db.bean.ContentRecord;

public class ActionHandler {
    protected final Context context;
    protected final Reporter reporter;
    protected ContentRecord contentRecord;

    public ActionHandler(Context context, Reporter reporter, ContentRecord contentRecord) {
        this.context = context;
        this.reporter = reporter;
        this.contentRecord = contentRecord;
    }

    public void setContentRecord(ContentRecord contentRecord) {
        this.contentRecord = contentRecord;
    }

    public ContentRecord getContentRecord() {
        return contentRecord;
    }

    public void report(EventType type, int count, Integer errorCode) {
        AdLogger.debug("ActionHandler", "event %s x%s, code %s", type, Integer.valueOf(count), errorCode);
    }

    public void onAppEntered(int source) {
        report(EventType.APPOPEN, 1, null);
    }
}
