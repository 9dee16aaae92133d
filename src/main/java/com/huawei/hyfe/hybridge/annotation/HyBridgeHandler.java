/*
 * Method annotation kept at runtime so reflection can read each handler's int security level,
 * which defaults to SECURITY_DISABLED.
 */
package com.huawei.hyfe.hybridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记桥接处理方法的注解，security指定访问权限级别
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HyBridgeHandler {
    int SECURITY_PRIVILEGED = 0;

    int SECURITY_NORMAL = 1;

    int SECURITY_UNTRUSTED = 2;

    int SECURITY_DISABLED = Integer.MAX_VALUE;

    /**
     * Declared after SECURITY_DISABLED but valued 3, so declaration order does not match numeric
     * order.
     */
    int SECURITY_STRANGE = 3;

    /**
     * 权限级别，默认为SECURITY_DISABLED
     */
    int security() default SECURITY_DISABLED;
}
