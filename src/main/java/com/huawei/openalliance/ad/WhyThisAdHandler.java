/*
 * Handles the remote call named "pps.process.whythisad". It looks up the content record for the
 * call's parameter, tries to show the why-this-ad page for it, and sends the result through the
 * callback.
 */
package com.huawei.openalliance.ad;

import android.content.Context;

import com.huawei.openalliance.ad.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.utils.BroadcastUtil;

public class WhyThisAdHandler extends pagerAdapter {
    public WhyThisAdHandler() {
        super("pps.process.whythisad");
    }

    @Override // com.huawei.openalliance.ad.pagerAdapter
    public void execute(Context context, String param, RemoteCallResultCallback<String> remoteCallResultCallback) throws Exception {
        ContentRecord record = getContentRecord(context, param);
        if (record == null) {
            // When no record is found, the code is 3002 and no data is sent.
            pagerAdapter.onCallResult(remoteCallResultCallback, this.method, 3002, (Object) null, true);
        } else {
            // With a record the code is 1000, and the data is 0 if showWhyThisAd returned true,
            // otherwise -1.
            pagerAdapter.onCallResult(remoteCallResultCallback, this.method, 1000, Integer.valueOf(BroadcastUtil.showWhyThisAd(context, record) ? 0 : -1), true);
        }
    }
}
