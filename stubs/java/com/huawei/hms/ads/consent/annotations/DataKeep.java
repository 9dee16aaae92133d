// Stand-in for the HMS ads consent annotation DataKeep: keeps a bean's fields for JSON (no processing here).
package com.huawei.hms.ads.consent.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataKeep {
}
