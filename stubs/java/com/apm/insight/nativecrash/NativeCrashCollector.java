// Stand-in for the ByteDance APM crash SDK's native crash collector (com.apm.insight.nativecrash): the SDK's native
// library is not shipped, so nothing is collected; a() is the crash type number the native reporter answers with,
// the NATIVE type's.
package com.apm.insight.nativecrash;

import com.apm.insight.CrashType;

public class NativeCrashCollector {
    public static int a() {
        return CrashType.NATIVE.ordinal();
    }
}
