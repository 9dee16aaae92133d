/*
 * Declares a marker annotation holding one int value, for types, methods and fields, kept in class
 * files but not readable through reflection at runtime.
 */
package com.torbedor.iReader.reject;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 版本号注解
 */

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
@Documented
public @interface VersionCode {

    int value() default 133501307;
}
