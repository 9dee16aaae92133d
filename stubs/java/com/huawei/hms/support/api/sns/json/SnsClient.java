// Stand-in for the HMS SNS interface SnsClient: the SNS JSON client and its text callback.
package com.huawei.hms.support.api.sns.json;

public interface SnsClient {
    interface Callback {
        void notify(String result);
    }
}
