// Stand-in for the XCOM scheduler interface IComponentLoadListener: told whether loading a component worked (with its error code).
package com.huawei.xcom.scheduler;

public interface IComponentLoadListener {
    void onLoadFinish(boolean success, String errCode);
}
