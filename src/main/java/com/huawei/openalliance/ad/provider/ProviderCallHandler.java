/*
 * Declares a single method that takes a String and a Bundle and returns a Bundle.
 */
package com.huawei.openalliance.ad.provider;

import android.os.Bundle;

public interface ProviderCallHandler {
    Bundle handleCall(String str, Bundle bundle);
}
