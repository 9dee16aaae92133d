// Stand-in for the EMUI framework class ServiceStateEx: the configured radio technology is not known here (0, unknown).
package com.huawei.android.telephony;

import android.telephony.ServiceState;

public final class ServiceStateEx {
    private ServiceStateEx() {
    }

    public static int getConfigRadioTechnology(ServiceState state) {
        return 0;
    }
}
