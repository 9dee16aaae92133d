// Stand-in for the ByteDance APM crash SDK (com.apm.insight) IOOMCallback: told when an out-of-memory crash was caught.
package com.apm.insight;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IOOMCallback {
    void onCrash(@NonNull CrashType crashType, @Nullable Throwable throwable, @Nullable Thread thread, long timeMillis);
}
