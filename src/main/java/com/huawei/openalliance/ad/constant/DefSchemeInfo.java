/*
 * Holds a single default entry joining a scheme and a package with a colon.
 */
package com.huawei.openalliance.ad.constant;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DefSchemeInfo {
    public static final String DEFAULT_SCHEME_AND_PACKAGE = "market:com.huawei.appmarket";

    public static final Set<String> SCHEME_INFO_ORI = new HashSet<>();
    /**
     * Read-only view over SCHEME_INFO_ORI; changes made through that public set still appear here,
     * while writes through this view throw.
     */
    public static final Set<String> SCHEME_INFO;

    static {
        SCHEME_INFO_ORI.add(DEFAULT_SCHEME_AND_PACKAGE);
        SCHEME_INFO = Collections.unmodifiableSet(SCHEME_INFO_ORI);
    }
}
