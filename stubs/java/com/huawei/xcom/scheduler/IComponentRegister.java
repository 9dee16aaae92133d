// Stand-in for the XCOM scheduler interface IComponentRegister: registers local and remote components and orders their events.
package com.huawei.xcom.scheduler;

public interface IComponentRegister {
    void register(String componentName, String className);

    void registerRemote(String componentName, String entryClassName, String hostPackageName, IOnRegisterListener listener);

    IComponentEventSorter getComponentEventSorter(String eventType);
}
