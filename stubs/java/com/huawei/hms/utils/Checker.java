// Stand-in for the HMS Core class Checker: argument checks.
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    public static <T> T assertNonNull(T object) {
        if (object == null) {
            throw new NullPointerException("must not be null");
        }
        return object;
    }
}
