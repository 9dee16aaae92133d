/*
 * Marker annotation for types and methods, kept in class files but not available to reflection at
 * runtime.
 */
package com.d.pluginlib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface IgnoreMethodHook {

}
