// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) ToolUtils: the name of the current process.
package com.bytedance.apm.common.utility;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
