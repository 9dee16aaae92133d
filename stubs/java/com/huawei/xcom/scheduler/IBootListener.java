// Stand-in for the XCOM scheduler interface IBootListener: the steps of booting the components.
package com.huawei.xcom.scheduler;

public interface IBootListener {
    void beforeRegisterComponents();

    void onRegisterComponents(IComponentRegister register);

    void afterComponentsCreated(IBootNotifier notifier);
}
