// Stand-in for the HVI ability SDK enum InvokePolicy: how ThreadInvocationProxy runs calls.
package com.huawei.hvi.ability.component.proxy;

public enum InvokePolicy {
    /** On the caller's thread. */
    direct,
    /** In order, on one worker thread per group. */
    single
}
