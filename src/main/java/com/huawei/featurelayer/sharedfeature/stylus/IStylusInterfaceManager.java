/*
 * Contract for checking function names, alone or in pairs, and for fetching or comparing feature
 * maps from Integer to Integer[].
 */
package com.huawei.featurelayer.sharedfeature.stylus;

import java.util.Map;

public interface IStylusInterfaceManager {
    boolean checkFunctionValid(String str);

    boolean checkFunctionValid(String str, String str2);

    Map<Integer, Integer[]> compareSupportFeatureList(Map<Integer, Integer[]> map, Map<Integer, Integer[]> map2);

    Map<Integer, Integer[]> getSupportFeatureList(int i2);
}
