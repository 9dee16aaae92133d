/*
 * Keeps a directory of cached files within limits decided by a RateLimiter. refresh hands a file
 * to a background RefreshTask. The task touches the file, lists its parent directory with each
 * file's recorded modification time, and calls trimToLimit, which deletes files until the limiter
 * stops asking for more. clear deletes files on demand until a byte count is reached. Each
 * deletion is reported by file name to the OnClearListener when one is set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public final class FileLruCache {
    public RefreshTask refreshTask;
    public RateLimiter fileLruCheck;
    public OnClearListener listener;

    private void trimToLimit(Map<File, Long> fileLongMap, String input) {
        long usage = FileUtils9.countTotalSize(fileLongMap.keySet());
        int count = fileLongMap.size();

        // exceedLimit decides whether trimming starts at all. After that, check is asked before
        // each deletion, using the running totals.
        if (!fileLruCheck.exceedLimit(usage, count, input)) {
            AppLog2.w("ReaderCommon_Audio_Player_FileLruHandler", "it is not exceed limit!");
            return;
        }

        for (Map.Entry<File, Long> entry : fileLongMap.entrySet()) {
            if (!fileLruCheck.check(usage, count, input)) {
                break;
            }

            // Skip files that were modified after the listing was taken
            File file = entry.getKey();
            if (file.lastModified() != entry.getValue()) {
                continue;
            }

            // The length is read before deleting, since File.length returns 0 once the file is
            // gone. usage and count only drop after a successful delete, so a failed delete leaves
            // the limiter seeing the same totals.
            long length = file.length();

            if (FileUtils9.delete(file)) {
                if (listener != null) {
                    listener.onClear(file.getName());
                }
                count--;
                usage -= length;
            } else {
                AppLog2.e("ReaderCommon_Audio_Player_FileLruHandler", "Error deleting file for clear cache");
            }
        }
    }

    public interface OnClearListener {
        void onClear(String fileName);
    }

    public class RefreshTask extends AsyncTaskBase2<File, Void, Void> {
        public RefreshTask() {
        }

        @Override
        public Void onExecute(File... files) {
            // Only files[0] is used. Any exception from the refresh, including an IOException from
            // getCanonicalPath, is logged and swallowed.
            if (files == null || files.length <= 0) {
                AppLog2.w("ReaderCommon_Audio_Player_FileLruHandler", "files is empty");
            } else {
                try {
                    doRefresh(files[0]);
                } catch (Exception e) {
                    AppLog2.e("ReaderCommon_Audio_Player_FileLruHandler", "doRefresh error! ");
                }
            }
            return null;
        }

        private synchronized void doRefresh(File file) throws IOException {
            FileUtils9.touch(file);
            File parentFile = file.getParentFile();
            Map<File, Long> map = FileUtils9.listFile(parentFile, false);
            // The limiter receives the parent directory's canonical path as its third argument.
            trimToLimit(map, parentFile.getCanonicalPath());
        }
    }

    public void refresh(File file) {
        refreshTask = new RefreshTask();
        refreshTask.submit(file);
    }

    public FileLruCache(RateLimiter fileLruCheck, OnClearListener listener) {
        this.fileLruCheck = fileLruCheck;
        this.listener = listener;
    }

    public FileLruCache(RateLimiter fileLruCheck) {
        this.fileLruCheck = fileLruCheck;
        // Without an explicit listener, deletions are reported to a PlayerInfoClearListener.
        this.listener = new PlayerInfoClearListener();
    }

    public synchronized void clear(File file, long size, String name ) {
        Map<File, Long> map = FileUtils9.listFile(file, false);
        Iterator<Map.Entry<File, Long>> it = map.entrySet().iterator();

        long total = 0L;
        while (true) {
            if (!it.hasNext()) {
                return;
            }

            File file2 = it.next().getKey();
            long length = file2.length();

            if (file2.getName().equals(name)) {
                continue;
            }

            if (FileUtils9.delete(file2)) {
                if (listener != null) {
                    listener.onClear(file2.getName());
                }

                total += length;
                // Only successful deletions count toward size. With size 100 and files of 60 and
                // 50 bytes, total reaches 60 and then 110, and the method returns. The check
                // follows a deletion, so at least one file other than name is removed even when
                // size is 0 or less.
                if (total >= size) {
                    return;
                }
            }
        }
    }

    public void setFileLruCheck(RateLimiter limiter) {
        this.fileLruCheck = limiter;
    }

    public static void trimCacheOf(FileLruCache up, Map map, String s) {
        up.trimToLimit(map, s);
    }
}
