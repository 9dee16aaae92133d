/*
 * Default browser package names kept in a set.
 */
package com.huawei.openalliance.ad.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DefBrowserPkgList {
    public static final String DEFAULT_ANDROID_BROWSER = "com.android.browser";
    public static final String DEFAULT_HUAWEI_BROWSER = "com.huawei.browser";

    public static final Set<String> CONTENT_ORI = new HashSet<>();
    /**
     * A read-only view of CONTENT_ORI, not a copy. Calling add on CONTENT throws
     * UnsupportedOperationException, but changes made through the public CONTENT_ORI still show
     * here.
     */
    public static final Set<String> CONTENT;

    static {
        // CONTENT_ORI is already built here, because static initializers run in textual order.
        CONTENT_ORI.add(DEFAULT_ANDROID_BROWSER);
        CONTENT_ORI.add(DEFAULT_HUAWEI_BROWSER);
        CONTENT = Collections.unmodifiableSet(CONTENT_ORI);
    }
}
