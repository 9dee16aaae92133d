// Stand-in for the XCOM scheduler interface IBootNotifier: told when booting has finished.
package com.huawei.xcom.scheduler;

public interface IBootNotifier {
    void onBootFinish();
}
