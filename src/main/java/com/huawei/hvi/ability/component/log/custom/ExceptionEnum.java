package com.huawei.hvi.ability.component.log.custom;

/**
 * Exception Enum
 */
public enum ExceptionEnum {

    /**
     * common exception
     */
    RUNTIME("java.lang.RuntimeException"),

    /**
     * remote service exception
     */
    REMOTE_SERVICE("android.app.RemoteServiceException"),

    /**
     * oom
     */
    OUT_OF_MEMORY("java.lang.OutOfMemoryError");

    /**
     * Fully qualified class name of the throwable, in the form Class.getName() returns.
     */
    public String crashName;

    ExceptionEnum(String name) {
        this.crashName = name;
    }

    /**
     * get crash name
     *
     * @return crash name
     */
    public String getCrashName() {
        return this.crashName;
    }
}
