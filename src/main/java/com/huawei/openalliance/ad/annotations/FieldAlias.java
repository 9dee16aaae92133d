/*
 * Marks a field with an alternative name, empty by default, and is kept at runtime so reflection
 * can read it.
 */
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAlias {
    String name() default "";
}
