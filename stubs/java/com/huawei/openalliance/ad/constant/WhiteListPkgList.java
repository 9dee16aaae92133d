// Stand-in for the PPS ads SDK constants WhiteListPkgList: the packages whose start intents get extra flags (Huawei's own store and browser).
package com.huawei.openalliance.ad.constant;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class WhiteListPkgList {
    private static final Set<String> ADD_FLAGS = new HashSet<String>(Arrays.asList("com.huawei.appmarket", "com.huawei.browser"));

    private WhiteListPkgList() {
    }

    public static boolean isPkgNeedAddFlags(String packageName) {
        return packageName != null && ADD_FLAGS.contains(packageName);
    }
}
