/*
 * Tracks the dependency chain each component name was first recorded under, and reports a cycle
 * when that recorded chain is the one currently open. startNewDepChain opens a chain,
 * recordDepChain tags names with it, and checkCycle compares against it.
 */
package com.huawei.xcom.scheduler;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class CycleDepChecker {

    public static String TAG = "CycleDepChecker";

    public ConcurrentHashMap<String, String> depChainNames = new ConcurrentHashMap<String, String>();

    public String currentDepChainName;

    public boolean checkCycle(String componentName) {
        String componentDepChain = depChainNames.get(componentName);
        if (componentDepChain == null) {
            return false;
        }
        // After startNewDepChain("A") and recordDepChain("B"), checkCycle("B") is true while "A"
        // stays current; a name never recorded is always false.
        return StringUtils.isEqual(componentDepChain, currentDepChainName);
    }

    public String getCurrentDepChainName() {
        return currentDepChainName;
    }

    public void recordDepChain(String chainName) {
        if (currentDepChainName != null) {
            depChainNames.putIfAbsent(chainName, currentDepChainName);
        }
    }

    public void startNewDepChain(String chainName) {
        String prevDepChain = depChainNames.get(chainName);
        if (prevDepChain != null) {// 如果启动新的依赖链时发现名称已经存在，认为开发者使用错误
            Logger.w(TAG, "found redundant component register");
            return;
        }
        currentDepChainName = chainName;
    }
}
