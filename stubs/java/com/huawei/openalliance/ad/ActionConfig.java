// Stand-in for the PPS ads SDK class ActionConfig: options of an activity action (request code, extras).
package com.huawei.openalliance.ad;

import android.os.Bundle;

public class ActionConfig {
    private int requestCode;
    private Bundle extras;

    public int getRequestCode() { return requestCode; }
    public void setRequestCode(int requestCode) { this.requestCode = requestCode; }
    public Bundle getExtras() { return extras; }
    public void setExtras(Bundle extras) { this.extras = extras; }
}
