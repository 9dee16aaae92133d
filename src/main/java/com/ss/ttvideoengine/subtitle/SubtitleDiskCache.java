/*
 * Stores subtitle results on disk, one file per key, in a "vod_subtitle_cache" folder under the
 * app cache directory. Each file holds a JSON object with "json" and "time". Keys pass through
 * SubtitleMemoryCache.generateKey, so disk and memory entries share names. Public instance methods
 * are synchronized on the instance. put trims by file count before writing, and because both read
 * and write set the modification time to now, trimming evicts the entries least recently read or
 * written.
 */
package com.ss.ttvideoengine.subtitle;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtitleDiskCache {
    public static final String TAG = "SubtitleDiskCache";

    /**
     * Cap used by the diskCache singleton.
     */
    public static final int MAX_CACHE_COUNT = 500;

    public final File mDirectory;
    public final int mMaxCount;

    public static SubtitleDiskCache sInstance;

    public SubtitleDiskCache(File directory, int maxCount) {
        mDirectory = directory;
        mMaxCount = maxCount;
    }

    /**
     * Does nothing until the file count exceeds mMaxCount. Example: with a cap of 500 and 501
     * files, the 251 oldest are deleted and 250 remain.
     */
    private void clearByMaxCount() {
        File[] files = mDirectory.listFiles();
        if (files == null || files.length <= mMaxCount) {
            return;
        }

        LinkedList<FileEntry> entryList = null;
        if (files != null && files.length > 0) {
            entryList = new LinkedList<>();
            for (File file : files) {
                entryList.add(new FileEntry(file));
            }

            Collections.sort(entryList, new Comparator<FileEntry>() {
                @Override
                public int compare(FileEntry o1, FileEntry o2) {
                    // Ascending order puts the least recently touched files at the head of the
                    // list.
                    return Long.compare(o1.lstModified, o2.lstModified);
                }
            });
        }

        // Oldest entries are removed until half of the max count remains
        int clearCount = mMaxCount / 2;

        while (entryList != null && !entryList.isEmpty() && entryList.size() > clearCount) {
            FileEntry entry = entryList.removeFirst();
            if (entry != null) {
                // Entries that are directories are removed recursively as well.
                delete(entry.mFile);
            }
        }
    }

    @NonNull
    private File createFile(String key) {
        // The generated key is used directly as the file name inside mDirectory.
        return new File(mDirectory, key);
    }

    // 计算长度

    public static long calLength(File file) {
        // A null file gives -1; directories are summed recursively over all descendants.
        if (file == null) {
            return -1;
        }

        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    size += calLength(child);
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; failures are
     * ignored.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Lazily creates the shared instance; only the first caller's context decides the directory.
     * The directory itself is created later by write.
     */
    public static SubtitleDiskCache diskCache(Context context) {
        if (sInstance == null) {
            synchronized (SubtitleDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new SubtitleDiskCache(
                            new File(context.getCacheDir(), "vod_subtitle_cache"),
                            MAX_CACHE_COUNT);
                }
            }
        }

        return sInstance;
    }

    @AnyThread
    public synchronized void clear() {
        TTVideoEngineLog.d(TAG, "[subtitle][cache] clear");

        // Removes the directory itself; the next write recreates it through mkdirs.
        delete(mDirectory);
    }

    @AnyThread
    @Nullable
    public synchronized DiskCacheItem get(@NonNull String key) {
        key = SubtitleMemoryCache.generateKey(key);
        File file = createFile(key);
        DiskCacheItem item = null;

        try {
            // Read or parse errors are logged and reported as a miss; the bad file is left in
            // place.
            item = read(file);
        } catch (JSONException | IOException e) {
            TTVideoEngineLog.d(e);
        }

        if (TTVideoEngineLog.d()) {
            TTVideoEngineLog.d(TAG, ("[subtitle][cache] get " + key + " " + item));
        }

        return item;
    }

    @WorkerThread
    public synchronized boolean put(@NonNull String key, DiskCacheItem item) {
        // Trimming runs before the write, so the folder can hold mMaxCount + 1 files until the
        // next put.
        clearByMaxCount();

        key = SubtitleMemoryCache.generateKey(key);
        File file = createFile(key);
        try {
            // On failure write has already deleted the partial file, so false means no entry
            // exists for this key.
            write(file, item);
            TTVideoEngineLog.d(TAG, "[subtitle][cache] put " + key);
            return true;
        } catch (IOException e) {
            TTVideoEngineLog.d(e);
            return false;
        }
    }

    @AnyThread
    public synchronized void remove(@NonNull String key) {
        key = SubtitleMemoryCache.generateKey(key);

        File file = createFile(key);

        if (TTVideoEngineLog.d()) {
            TTVideoEngineLog.d(TAG, ("[subtitle][cache] remove " + key));
        }

        delete(file);
    }

    public synchronized long size() {
        long size = calLength(mDirectory);
        TTVideoEngineLog.d(TAG, "[subtitle][cache] size " + size);
        return size;
    }

    public static class DiskCacheItem {
        @NonNull
        public final String result;
        public final long time;

        public DiskCacheItem(@NonNull String result, long time) {
            this.result = result;
            this.time = time;
        }

        @NonNull
        public static DiskCacheItem create(JSONObject obj) throws JSONException {
            String json = obj.getString("json");
            long time = obj.getLong("time");
            return new DiskCacheItem(json, time);
        }

        @NonNull
        public static String toJson(DiskCacheItem item) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("json", item.result);
                obj.put("time", item.time);
            } catch (JSONException e) {
                TTVideoEngineLog.d(e);
            }
            return obj.toString();
        }
    }

    /**
     * Replaces any existing file, creates missing parent folders and stamps the new file with the
     * current time so it sorts as newest. An IOException while writing deletes the file and is
     * rethrown.
     */
    public static void write(File file, DiskCacheItem item) throws IOException {
        String text = DiskCacheItem.toJson(item);

        if (file.exists()) {
            delete(file);
        }

        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        if (file.createNewFile()) {
            file.setLastModified(System.currentTimeMillis());
        }

        try {
            try (OutputStream os = new FileOutputStream(file)) {
                try (BufferedOutputStream bufferedOS = new BufferedOutputStream(os)) {
                    // Encoded with the platform default charset, the same one read uses to decode.
                    bufferedOS.write(text.getBytes());
                }
            }
        } catch (IOException e) {
            delete(file);
            throw e;
        }
    }

    @Nullable
    public static DiskCacheItem read(File file) throws IOException, JSONException {
        if (!file.exists()) {
            return null;
        }

        if (file.length() <= 0) {
            return null;
        }

        // Touching the file on read marks it as recently used, which protects it from
        // clearByMaxCount.
        file.setLastModified(System.currentTimeMillis());
        try (InputStream is = new FileInputStream(file)) {
            try (InputStream bufferedIS = new BufferedInputStream(is)) {
                byte[] bytes = new byte[is.available()];
                bufferedIS.read(bytes);
                String text = new String(bytes);
                JSONObject obj = new JSONObject(text);
                return DiskCacheItem.create(obj);
            }
        }
    }

    public static class FileEntry {
        /**
         * Captured once at construction, so the sort compares fixed values even if files change
         * during it.
         */
        public final long lstModified;
        public final File mFile;

        public FileEntry(File file) {
            this.lstModified = file.lastModified();
            this.mFile = file;
        }
    }
}
