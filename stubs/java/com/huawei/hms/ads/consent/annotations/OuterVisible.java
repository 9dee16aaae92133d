// Stand-in for the HMS ads consent annotation OuterVisible: marks public SDK API (no processing here).
package com.huawei.hms.ads.consent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OuterVisible {
}
