// Stand-in for the XCOM scheduler interface IReconnectCondition: whether reconnecting a remote service is allowed now.
package com.huawei.xcom.scheduler;

public interface IReconnectCondition {
    boolean isAllow();
}
