// Stand-in for the ByteDance APM crash SDK (com.apm.insight) ICrashCallback: told when a crash of the registered types was caught.
package com.apm.insight;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ICrashCallback {
    void onCrash(@NonNull CrashType crashType, @Nullable String stack, @Nullable Thread thread);
}
