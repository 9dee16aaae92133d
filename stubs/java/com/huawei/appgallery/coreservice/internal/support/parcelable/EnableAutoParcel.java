// Stand-in for the AppGallery core service annotation EnableAutoParcel: marks a field that AutoParcelable writes, in the order of value().
package com.huawei.appgallery.coreservice.internal.support.parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnableAutoParcel {
    int value();

    Class<?> subClass() default Object.class;

    boolean useClassLoader() default false;
}
