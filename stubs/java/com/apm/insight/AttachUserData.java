// Stand-in for the ByteDance APM crash SDK (com.apm.insight) AttachUserData: extra data to attach to a crash report of a type.
package com.apm.insight;

import androidx.annotation.Nullable;

import java.util.Map;

public interface AttachUserData {
    @Nullable
    Map<? extends String, ? extends String> getUserData(CrashType crashType);
}
