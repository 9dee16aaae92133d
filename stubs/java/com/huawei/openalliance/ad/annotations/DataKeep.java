// Stand-in for the PPS ads SDK annotation DataKeep: keeps a bean's fields for JSON (no processing here).
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DataKeep {
}
