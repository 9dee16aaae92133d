// Stand-in for the HMS identity kit entry Address: hands out the (unavailable) address client.
package com.huawei.hms.identity;

import android.app.Activity;
import android.content.Context;

public final class Address {
    private Address() {
    }

    public static AddressClient getAddressClient(Activity activity) {
        return new AddressClient();
    }

    public static AddressClient getAddressClient(Context context) {
        return new AddressClient();
    }
}
