// Stand-in for the FAQ SDK's FaqSearchActivity, its search page. The FAQ service is not present here, so the page is a
// plain activity; the app's FAQ views only recognise it by its class (FaqSDKSearchInput's hints and search).
package com.huawei.phoneservice.faq.ui;

import android.app.Activity;

public class FaqSearchActivity extends Activity {
}
