// Stand-in for the feedback SDK's BitmapUtils: copies an attachment that is only readable through its content uri
// into a file of the given name in the app's cache folder.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static File getFileFromUri(Context context, Uri uri, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return file;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("BitmapUtils", "getFileFromUri: " + e.getMessage());
        }
        return file;
    }
}
