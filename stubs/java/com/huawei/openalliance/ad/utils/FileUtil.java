// Stand-in for the PPS ads SDK utility FileUtil: ad files under the app's files directory ("normal" or "tplate" area), expiry checks and writes.
package com.huawei.openalliance.ad.utils;

import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    private FileUtil() {
    }

    public static File getFile(Context context, String filePath, String area) {
        if (context == null || filePath == null || filePath.isEmpty()) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "hiad" + File.separator + ("tplate".equals(area) ? "tplate" : "normal"));
        String name = filePath;
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        if (name.isEmpty()) {
            return null;
        }
        return new File(dir, name);
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.canRead();
    }

    /** True when the file exists and was changed less than expireTime ms ago. */
    public static boolean isNotExpired(File file, long expireTime) {
        if (!isValidFile(file)) {
            return false;
        }
        return System.currentTimeMillis() - file.lastModified() < expireTime;
    }

    public static boolean writeToFile(String content, File file) {
        if (content == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
