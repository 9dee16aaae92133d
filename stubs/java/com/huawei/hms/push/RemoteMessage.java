// Stand-in for the HMS push class RemoteMessage: a push message and its data text (none is ever delivered here).
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getData() {
        return bundle.getString("data");
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }
}
