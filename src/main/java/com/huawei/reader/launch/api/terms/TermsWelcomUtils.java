/*
 * Holds a shared result code constant, whose value is 1.
 */
package com.huawei.reader.launch.api.terms;

/**
 * TermsWelcomUtils
 */
public class TermsWelcomUtils {
    public static final int RESULT_CODE = 1;
}
