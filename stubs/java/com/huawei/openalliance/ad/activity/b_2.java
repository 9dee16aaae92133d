// Stand-in for the obfuscated base activity of the PPS ads SDK's activities (b): the ads SDK's own window setup
// is not present here, so it is a plain Activity.
package com.huawei.openalliance.ad.activity;

import android.app.Activity;

public class b_2 extends Activity {
}
