// Stand-in for the PPS ads SDK class AppActionHandler: the action handler of an app ad; events are only logged locally.
package com.huawei.openalliance.ad;

import android.content.Context;
import com.huawei.openalliance.ad.db.bean.ContentRecord;

public class AppActionHandler extends ActionHandler {
    public AppActionHandler(Context context, Reporter reporter, ContentRecord contentRecord) {
        super(context, reporter, contentRecord);
    }

    public AppActionHandler(Context context, Reporter reporter) {
        super(context, reporter, null);
    }
}
