package com.torbedor.iReader.tools;

import android.content.Context;

import com.torbedor.iReader.app.APP;

import java.io.File;

/**
 * Roots of the app's own storage: getRootDir() is the app-specific external files folder (the
 * internal files folder when no external storage is mounted), getDataDir() the internal files
 * folder. Both end with a separator.
 */
public class PathUtil {

    public static String getRootDir() {
        Context context = APP.getAppContext();
        if (context == null) {
            return System.getProperty("java.io.tmpdir") + File.separator;
        }
        File dir = null;
        try {
            dir = context.getExternalFilesDir(null);
        } catch (Exception e) {
            LOG.e(e);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDataDir() {
        Context context = APP.getAppContext();
        if (context == null) {
            return System.getProperty("java.io.tmpdir") + File.separator;
        }
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
