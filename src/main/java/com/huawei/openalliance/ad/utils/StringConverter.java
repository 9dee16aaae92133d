/*
 * Passes the value straight to ConfigValueParser.normalize and returns its result.
 */
package com.huawei.openalliance.ad.utils;

public abstract class StringConverter {
    public static String normalize(String newId) {
        return ConfigValueParser.normalize(newId);
    }
}
