// Stand-in for the HVI ability SDK interface ILog: the logger interface that its BaseLogger and
// JDKLogger implement (debug/info/warn/error, optionally without the logcat copy).
package com.huawei.hvi.ability.component.log;

public interface ILog {
    void debug(String tag, Object object);

    void debug(String tag, Object object, boolean isCallSuper);

    void info(String tag, Object object);

    void info(String tag, Object object, Throwable tr);

    void info(String tag, Object object, boolean isCallSuper);

    void info(String tag, Object object, Throwable tr, boolean isCallSuper);

    void warn(String tag, Object object);

    void warn(String tag, Throwable tr);

    void warn(String tag, Object object, Throwable tr);

    void warn(String tag, Object object, boolean isCallSuper);

    void warn(String tag, Throwable tr, boolean isCallSuper);

    void warn(String tag, Object object, Throwable tr, boolean isCallSuper);

    void error(String tag, Object object);

    void error(String tag, Throwable tr);

    void error(String tag, Object object, Throwable tr);

    void error(String tag, Object object, boolean isCallSuper);

    void error(String tag, Object object, Throwable tr, boolean isCallSuper);

    void error(String tag, Throwable tr, boolean isCallSuper);
}
