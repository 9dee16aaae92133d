// Stand-in for the FAQ SDK class FaqStringUtil: text checks.
package com.huawei.phoneservice.faq.base.util;

public final class FaqStringUtil {
    private FaqStringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
