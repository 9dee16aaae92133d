// Stand-in for the HVI ability SDK interface FileHandlerCallback: told when writing a log file fails.
package com.huawei.hvi.ability.component.log;

public interface FileHandlerCallback {
    void reportError(String msg, Exception ex, int code);
}
