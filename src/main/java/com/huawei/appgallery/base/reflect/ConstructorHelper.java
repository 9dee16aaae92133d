/*
 * Resolves a public constructor of a class named by a string, with parameter types given either as
 * Class objects or as class names loaded on demand.
 */
package com.huawei.appgallery.base.reflect;

import java.lang.reflect.Constructor;

/**
 * 按类名与参数类型加载{@link java.lang.reflect.Constructor}
 */
public class ConstructorHelper {

    public String fullClassName;

    /**
     * Each entry is a Class or a fully qualified class name string.
     */
    public Object[] paramTypes;

    public ConstructorHelper(String fullClassName, Object... paramTypes) {
        this.fullClassName = fullClassName;
        this.paramTypes = paramTypes;
    }

    public Constructor<?> loadConstructor()
            throws ClassNotFoundException, NoSuchMethodException {
        Class<?> registerClass = ReflectionHelper.loadClass(fullClassName);

        Class[] paramClasses = new Class[paramTypes.length];
        for (int idx = 0; idx < paramTypes.length; ++idx) {
            Object paramType = paramTypes[idx];

            if (paramType instanceof Class) {
                paramClasses[idx] = (Class<?>) paramType;
            } else if (paramType instanceof String) {
                paramClasses[idx] = ReflectionHelper.loadClass((String) paramType);
            }
        }

        // getConstructor finds only public constructors and throws NoSuchMethodException when none
        // has these parameter types.
        Constructor<?> constructor = registerClass.getConstructor(paramClasses);
        return constructor;
    }
}
