/*
 * Implements the component register by delegating to a ComponentHolder, adding a dependency-chain
 * step to local registration.
 */
package com.huawei.xcom.scheduler;

/**
 * 具有组件依赖检测功能的组件注册类
 * <p>
 * 当前检查分为两种：循环依赖，重复注册
 * </p>
 */

public class DepCheckComponentRegister implements IComponentRegister {
    public final ComponentHolder componentHolder;

    public DepCheckComponentRegister(ComponentHolder componentHolder) {
        this.componentHolder = componentHolder;
    }

    @Override
    public IComponentEventSorter getComponentEventSorter(String componentName) {
        return componentHolder.getComponentEventSorter(componentName);
    }

    @Override
    public void register(String componentMark, String impl) {
        CycleDepChecker cycleChecker = componentHolder.getCycleChecker();
        // Opening a chain named by the mark makes it current in the holder's cycle checker; a mark
        // already recorded only logs a warning, and registration still proceeds.
        cycleChecker.startNewDepChain(componentMark);

        componentHolder.register(componentMark, impl);
    }

    @Override
    public void registerRemote(String pkgName, String entryName, String remoteName, IOnRegisterListener lis) {
        componentHolder.registerRemote(pkgName, entryName, remoteName, lis);
    }
}
