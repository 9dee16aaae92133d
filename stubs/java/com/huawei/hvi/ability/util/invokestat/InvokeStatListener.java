// Stand-in for the HVI ability SDK callback InvokeStatListener: receives the stack trace of an interface called too often.
package com.huawei.hvi.ability.util.invokestat;

public interface InvokeStatListener {
    void reportInvokeStackTrace(String interfaceName, String stackTrace);
}
