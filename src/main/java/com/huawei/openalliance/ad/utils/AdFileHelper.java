/*
 * Checks and writes a cached file addressed by a path, trying FileUtil's "normal" location first
 * and the "tplate" location as a fallback. Both methods reject a blank path with a warning and
 * report the outcome as a boolean.
 */
package com.huawei.openalliance.ad.utils;

import android.content.Context;

import com.huawei.openalliance.ad.AdLogger;

import java.io.File;

public class AdFileHelper {
    public static final String TAG = "dl";

    public static boolean isFileFresh(Context context, String filePath, long expireTime) {
        if (ConfigValueParser.isBlank(filePath)) {
            AdLogger.warn(TAG, "file path is empty");
            return false;
        }
        File file = FileUtil.getFile(context, filePath, "normal");
        // A missing or expired "normal" file falls through to the "tplate" file, whose own
        // freshness then decides the result.
        if (file == null || !FileUtil.isNotExpired(file, expireTime)) {
            file = FileUtil.getFile(context, filePath, "tplate");
            if (file == null) {
                return false;
            }
        }
        return FileUtil.isNotExpired(file, expireTime);
    }

    public static boolean saveToFile(Context context, String filePath, String content) {
        if (ConfigValueParser.isBlank(filePath)) {
            AdLogger.warn(TAG, "file path is empty");
            return false;
        }
        File file = FileUtil.getFile(context, filePath, "normal");
        // An invalid "normal" file is never written; the content goes to the "tplate" file
        // instead.
        if (file != null && FileUtil.isValidFile(file)) {
            return FileUtil.writeToFile(content, file);
        }
        file = FileUtil.getFile(context, filePath, "tplate");
        if (file == null) {
            return false;
        }
        return FileUtil.writeToFile(content, file);
    }
}
