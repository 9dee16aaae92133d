// Stand-in for the Huawei pen kit class HwStylusInterfaceManager: no pen functions or features are supported (false, empty feature lists).
package com.huawei.penkit.impl.adapter;

import com.huawei.featurelayer.sharedfeature.stylus.*;
import java.util.HashMap;
import java.util.Map;

public class HwStylusInterfaceManager implements IStylusInterfaceManager {
    private static final HwStylusInterfaceManager INSTANCE = new HwStylusInterfaceManager();

    public static HwStylusInterfaceManager getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean checkFunctionValid(String str) {
        return false;
    }

    @Override
    public boolean checkFunctionValid(String className, String method) {
        return false;
    }

    @Override
    public Map<Integer, Integer[]> compareSupportFeatureList(Map<Integer, Integer[]> map, Map<Integer, Integer[]> map2) {
        return new HashMap<>();
    }

    @Override
    public Map<Integer, Integer[]> getSupportFeatureList(int i2) {
        return new HashMap<>();
    }
}
