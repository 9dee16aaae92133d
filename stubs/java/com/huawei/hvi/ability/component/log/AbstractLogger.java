// Stand-in for the HVI ability SDK class AbstractLogger: a BaseLogger that writes each record
// through println, with the file handlers of all its loggers kept by file name pattern.
package com.huawei.hvi.ability.component.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.FileHandler;

public abstract class AbstractLogger extends BaseLogger {
    public static final Map<String, FileHandler> handlers = new ConcurrentHashMap<>();

    public abstract void println(int priority, String tag, String content);

    @Override
    public void logp(int level, String tag, String msg) {
        println(level, tag, msg);
    }
}
