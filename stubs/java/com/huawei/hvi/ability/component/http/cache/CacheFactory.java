// Stand-in for the HVI ability SDK class CacheFactory: the HTTP response file cache, one file per
// cache key under the app's cache folder.
package com.huawei.hvi.ability.component.http.cache;

import android.content.Context;
import android.util.Log;

import com.huawei.hvi.ability.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheFactory {
    private static final CacheFactory INSTANCE = new CacheFactory();

    private final FileCache fileCache = new FileCache();

    private CacheFactory() {
    }

    public static CacheFactory getInstance() {
        return INSTANCE;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    /** Response texts stored in files named by the SHA-256 of their key. */
    public static final class FileCache {
        private static final String TAG = "HttpFileCache";

        private static final String DIR = "hvi_http_cache";

        File dir() {
            Context context = AppContext.getContext();
            if (context == null) {
                return null;
            }
            File dir = new File(context.getCacheDir(), DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            return dir;
        }

        private static String fileName(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                return Integer.toHexString(key.hashCode());
            }
        }

        /** The cache file of the key (it may not exist), or null without a key or cache folder. */
        public File get(String key) {
            File dir = dir();
            return key == null || dir == null ? null : new File(dir, fileName(key));
        }

        public boolean put(String key, String content) {
            File file = get(key);
            if (file == null || content == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                Log.w(TAG, "put failed");
                return false;
            }
        }

        public String read(String key) {
            File file = get(key);
            if (file == null || !file.isFile()) {
                return null;
            }
            try (InputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                return new String(data, 0, off, StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.w(TAG, "read failed");
                return null;
            }
        }

        public void clear() {
            File dir = dir();
            File[] files = dir == null ? null : dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (!f.delete()) {
                    Log.w(TAG, "cannot delete " + f.getName());
                }
            }
        }
    }
}
