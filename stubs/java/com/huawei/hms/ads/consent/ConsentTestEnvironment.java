// Stand-in for the HMS Ads consent SDK test-environment switch: on only when the system property
// "hms.ads.consent.test" is "true".
package com.huawei.hms.ads.consent;

public final class ConsentTestEnvironment {
    private ConsentTestEnvironment() {
    }

    public static boolean isEnabled() {
        return Boolean.getBoolean("hms.ads.consent.test");
    }
}
