// Stand-in for the HVI ability SDK class MonitorLogFactory: monitor loggers that write to logcat only.
package com.huawei.hvi.ability.util.monitor;

import com.huawei.hvi.ability.component.log.BaseLogger;
import com.huawei.hvi.ability.component.log.ILog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MonitorLogFactory {
    private static final Map<String, ILog> LOGS = new ConcurrentHashMap<>();

    private MonitorLogFactory() {
    }

    public static ILog get(String name) {
        ILog log = LOGS.get(name);
        if (log == null) {
            log = new BaseLogger() {
                @Override
                public int getProcessIndex() {
                    return 0;
                }

                @Override
                public void logp(int level, String tag, String msg) {
                    // BaseLogger has already written the record to logcat; monitors keep no file.
                }
            };
            LOGS.put(name, log);
        }
        return log;
    }
}
