// Stand-in for the XCOM scheduler interface IComponentActiveListener: told when a component becomes active.
package com.huawei.xcom.scheduler;

public interface IComponentActiveListener {
    void onActive();
}
