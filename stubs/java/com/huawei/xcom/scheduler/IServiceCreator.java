// Stand-in for the XCOM scheduler interface IServiceCreator: makes the default implementation of a service interface.
package com.huawei.xcom.scheduler;

public interface IServiceCreator {
    IService newImplInstance(Class<? extends IService> api);
}
