/*
 * Lazily created singleton that puts plain text on the system clipboard through the application
 * context, logging any failure instead of throwing it.
 */
package com.huawei.reader.hrwidget.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 剪贴板工具类
 *
 */

public final class ClipboardUtils {
    public static volatile ClipboardUtils instance;

    public static ClipboardUtils getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // other threads, and the second check stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (ClipboardUtils.class) {
                if (instance == null) {
                    instance = new ClipboardUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 复制文本到剪贴板
     *
     * @param text 复制的文本
     */
    public void copyText(CharSequence text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) AppContext.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        } catch (Throwable e) {
            Logger.e("HRWidget_ClipboardUtils", "copy text error", e);
        }

    }
}
