// Stand-in for the HMS pay class GetWalletUiIntentResult: the PendingIntent that opens the wallet screen.
package com.huawei.hms.support.api.pay;

import android.app.PendingIntent;
import com.huawei.hms.support.api.client.Result;

public class GetWalletUiIntentResult extends Result {
    private PendingIntent pendingIntent;

    public PendingIntent getPindingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
