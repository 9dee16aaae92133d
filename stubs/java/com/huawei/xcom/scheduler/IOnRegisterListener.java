// Stand-in for the XCOM scheduler marker interface IOnRegisterListener: the listener of a remote component registration.
package com.huawei.xcom.scheduler;

public interface IOnRegisterListener {
}
