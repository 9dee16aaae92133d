// Stand-in for the XCOM scheduler marker interface IOnRegisterListener: the listener of a remote component registration.
package com.huawei.xcom.scheduler;

/** Told when the remote component's services can be registered (RegistrationListener). */
public interface IOnRegisterListener extends unnamed.RegistrationListener {
}
