// Stand-in for the ByteDance APM SDK's internal ApmDelegate (the SDK's core, not rebuilt): its single instance
// (g.a) is never started here (e stays false), holds no config manager (d_3), and switches no log type on.
package com.bytedance.apm.internal;

import com.bytedance.apm.config.SlardarConfigManagerImpl;

public class ApmDelegate {
    /** Whether the APM has started: never here. */
    public boolean e;

    /** The config manager of a started APM: none here. */
    public SlardarConfigManagerImpl d_3;

    /** Readies the SDK's logging: nothing to ready, the SDK is not present. */
    public void c() {
    }

    /** Whether the log type is to be reported: no log type is reported here. */
    public boolean a(String logType) {
        return false;
    }

    /** Holds the single instance. */
    public static final class g {
        public static final ApmDelegate a = new ApmDelegate();

        private g() {
        }
    }
}
