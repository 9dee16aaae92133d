// Stand-in for the ByteDance APM crash SDK (com.apm.insight) CrashType: the kinds of crash it reports.
package com.apm.insight;

public enum CrashType {
    JAVA, CUSTOM_JAVA, NATIVE, ANR, LAUNCH, DART, EXIT, PORTRAIT, ALL;

    /** The type's name in reports ("java", "custom_java", ...). */
    public String getName() {
        return name().toLowerCase(java.util.Locale.ENGLISH);
    }
}
