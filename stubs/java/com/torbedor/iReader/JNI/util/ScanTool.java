/*
 * Stand-in for the native folder scanner (com.torbedor.iReader.JNI.util.ScanTool): walks the
 * folders that it is given, down to a depth, and reports each file whose extension is asked for
 * through its JNIScanDirCallback; counts and deletes the files of a folder.
 */
package com.torbedor.iReader.JNI.util;

import java.io.File;
import java.util.Locale;

public class ScanTool {
    private final JNIScanDirCallback callback;
    private final int maxDepth;

    /** threads: how many threads the native scanner used; this one walks on the caller's thread. */
    public ScanTool(JNIScanDirCallback callback, int threads, int maxDepth) {
        this.callback = callback;
        this.maxDepth = maxDepth;
    }

    /**
     * Scans the paths; a file whose extension is extensions[i] (with or without a dot) is
     * reported with bookTypes[i]. Hidden files and folders are skipped.
     */
    public void scanPath(String[] paths, String[] extensions, int[] bookTypes, int flag) {
        callback.onScanStart();
        if (paths != null) {
            for (String p : paths) {
                if (p != null) {
                    walk(new File(p), 0, extensions, bookTypes);
                }
            }
        }
        callback.onScanEnd();
    }

    private void walk(File dir, int depth, String[] extensions, int[] bookTypes) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                if (depth + 1 < maxDepth) {
                    walk(f, depth + 1, extensions, bookTypes);
                }
                continue;
            }
            int type = typeOf(f.getName(), extensions, bookTypes);
            if (type >= 0) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                String bare = dot > 0 ? name.substring(0, dot) : name;
                callback.onFind(f.getAbsolutePath(), bare, bare.toUpperCase(Locale.ENGLISH), type,
                        f.lastModified() / 1000, f.length());
            }
        }
    }

    private static int typeOf(String name, String[] extensions, int[] bookTypes) {
        String lower = name.toLowerCase(Locale.ENGLISH);
        for (int i = 0; extensions != null && i < extensions.length; i++) {
            String ext = extensions[i].toLowerCase(Locale.ENGLISH);
            if (!ext.startsWith(".")) {
                ext = "." + ext;
            }
            if (lower.endsWith(ext)) {
                return bookTypes != null && i < bookTypes.length ? bookTypes[i] : 0;
            }
        }
        return -1;
    }

    public static int getFileCountInDir(String dir) {
        File[] files = new File(dir).listFiles();
        int n = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    n++;
                }
            }
        }
        return n;
    }

    public static void delFilesInDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
