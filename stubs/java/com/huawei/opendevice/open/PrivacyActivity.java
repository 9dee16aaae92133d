// Stand-in for the PPS ads SDK activity PrivacyActivity: the ads privacy statement. The statement is not fetched from any server, so the URL request always ends in the failure the callers handle.
package com.huawei.opendevice.open;

import android.app.Activity;
import android.os.Bundle;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        getUrl(new UrlCallback() {
            @Override
            public void onUrl(String url) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }

    public int getLayoutId() {
        return 0;
    }

    public void getUrl(UrlCallback callback) {
        if (callback != null) {
            callback.onError("privacy statement not available");
        }
    }
}
