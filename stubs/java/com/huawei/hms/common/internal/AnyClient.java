// Stand-in for the HMS Core interface AnyClient: a client of an HMS Core service.
package com.huawei.hms.common.internal;

import android.content.Context;

public interface AnyClient {
    Context getContext();

    boolean isConnected();
}
