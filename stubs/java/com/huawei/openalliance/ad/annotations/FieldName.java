// Stand-in for the PPS ads SDK annotation FieldName: the JSON name of a field.
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
    String name();
}
