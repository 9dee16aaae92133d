// Stand-in for the XCOM scheduler marker interface IService: a service that components publish.
package com.huawei.xcom.scheduler;

public interface IService {
}
