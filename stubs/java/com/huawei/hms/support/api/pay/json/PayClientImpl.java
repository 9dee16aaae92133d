// Stand-in for the HMS Pay (JSON API) class PayClientImpl: the PayClient of an activity or context. HMS Pay is a
// billing service that is not present here; the client only keeps the application context it was made for.
package com.huawei.hms.support.api.pay.json;

import android.app.Activity;
import android.content.Context;

public class PayClientImpl implements PayClient {
    private final Context context;

    public PayClientImpl(Activity activity) {
        this((Context) activity);
    }

    public PayClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }
}
