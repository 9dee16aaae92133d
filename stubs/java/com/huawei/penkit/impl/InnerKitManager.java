// Stand-in for the Huawei pen kit class InnerKitManager: there are no pen kit functions to register.
package com.huawei.penkit.impl;

import com.huawei.featurelayer.sharedfeature.stylus.*;

public class InnerKitManager implements IInnerKitManager {
    private static final InnerKitManager INSTANCE = new InnerKitManager();

    public static InnerKitManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerFunction() {
    }
}
