// Stand-in for the HMS sign-in page (the page the sign-in intent of HuaweiIdAuthManager's service opens). HUAWEI ID
// sign-in is not available here: the page refuses at once, as a user who does not sign in (RESULT_CANCELED, no data),
// so the caller hears a refused sign-in (parseAuthResultFromIntent: 2012).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.os.Bundle;

public class SignInRefusedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
