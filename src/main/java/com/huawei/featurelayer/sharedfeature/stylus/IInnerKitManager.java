/*
 * Contract with one hook, registerFunction, which HwEngineFactory calls after its support checks.
 */
package com.huawei.featurelayer.sharedfeature.stylus;

public interface IInnerKitManager {
    void registerFunction();
}
