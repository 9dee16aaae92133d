/*
 * Member-less marker annotation, retained only in source and never written to class files.
 */
package com.huawei.anno;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SwitchStates {
}
