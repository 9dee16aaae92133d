// Stand-in for the XCOM scheduler annotation LWComponentEntry: names a lightweight component's entry and its implementation class.
package com.huawei.xcom.scheduler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LWComponentEntry {
    String name();

    String impl();
}
