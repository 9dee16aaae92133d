// Stand-in for the ByteDance APM crash SDK's obfuscated ANR monitor engine (com.apm.insight.b.b): ANR monitoring is
// part of the crash-report service, which is not present here, so starting, stopping, the timer calls and the
// heartbeat do nothing and no ANR is ever reported.
package com.apm.insight.b;

import android.content.Context;

public class b {
    public b(Context context) {
    }

    /** Starts the engine: nothing to start. */
    public void a() {
    }

    /** Stops the engine. */
    public void b() {
    }

    /** Starts the timer of a message. */
    public void c() {
    }

    /** A heartbeat of the watchdog. */
    public void d() {
    }

    /** Flushes the timer. */
    public void e() {
    }

    /** Stops the timer. */
    public void f() {
    }
}
