package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an element as visible to code outside the SDK.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface OuterVisible {
}
