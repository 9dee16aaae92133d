// Stand-in for the ByteDance APM crash SDK (com.apm.insight) ILog: a logger of the APM local log.
package com.apm.insight.log;

public interface ILog {
    void i(String tag, String message);
}
