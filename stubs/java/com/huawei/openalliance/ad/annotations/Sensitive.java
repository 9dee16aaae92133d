// Stand-in for the PPS ads SDK annotation Sensitive: marks a field whose value is masked in logs.
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Sensitive {
}
