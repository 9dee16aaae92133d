// Stand-in for the HMS SNS entity SnsOutIntent: a reply text with an optional intent to start.
package com.huawei.hms.support.api.entity.sns.json;

import android.content.Intent;

public class SnsOutIntent {
    private final String result;
    private Intent intent;

    public SnsOutIntent(String result) {
        this.result = result;
    }

    public String getResult() { return result; }
    public Intent getIntent() { return intent; }
    public void setIntent(Intent intent) { this.intent = intent; }
}
