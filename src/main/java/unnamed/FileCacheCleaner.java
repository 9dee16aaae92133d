/*
 * Frees room in a download folder by deleting sibling files until a cache rule is met, then
 * reports whether enough disk space is free. clear(File, long) submits the target file and
 * required space to a background task. That task reads the folder's total size and file count,
 * asks the RateLimiter whether limits are exceeded, deletes files while its check holds and
 * finally calls the listener. The listener and cacheManager are shared by every task started from
 * one instance.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public final class FileCacheCleaner {

    public interface CleanCallback {
        void onComplete();

        void onException(DownloadConstants2.DownloadError error) throws IOException;
    }

    public RateLimiter cacheManager;
    public CleanCallback listener;

    public FileCacheCleaner(RateLimiter cacheManager, CleanCallback listener) {
        this.cacheManager = cacheManager;
        this.listener = listener;
    }

    public void clear(File file, long storageSpace) {
        ClearAsyncTask task = new ClearAsyncTask();
        task.submit(file, storageSpace);
    }

    public class ClearAsyncTask extends AsyncTaskBase2<Object, Void, Void> {

        /**
         * 如果当前存储空间不足要求的存储空间，则回调{@code CleanCallback#onException(DownloadError)}，
         * 反之，回调{@code CleanCallback#onComplete()}。
         */
        private void checkSpaceAndNotify(File doneFile, long storageSpace) throws IOException {
            // Free space is measured on the volume of the given path. With 100 free and 150
            // required onException fires; with 150 and 150 the test is not less, so onComplete
            // fires.
            long freeSpace = HrFileUtils.getStorageFreeSize(doneFile.getCanonicalPath());
            // 可用存储空间小于要求的存储空间, 就返回空间不足
            if (freeSpace < storageSpace) {
                if (listener != null) {
                    listener.onException(DownloadConstants2.DownloadError.ERR_SPACE_NOT_ENOUGH);
                }
            } else {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }

        /**
         * 清理遍历文件，判断是否清除。
         * <li>获取目录下所有文件，如果未超出限制，则根据当前空间判断是否满足下载。</li>
         * <li>遍历文件，如果当前不再超出限制，则停止循环，并根据当前空间判断是否满足下载。</li>
         * <li>否则，如果当前文件与目标缓存相同则跳过，不同则删除。</li>
         */
        private void clear(File file, long storageSpace) throws IOException {
            // A file with no parent folder cannot be cleaned, so the task logs and returns.
            if (null == file || null == file.getParentFile()) {
                Logger.e("ReaderCommon_download_DownloadFileLruManager", "ClearAsyncTask" + "#clear, file or parent file is null");
                return;
            }

            File parentFile = file.getParentFile();
            // 获取所有文件
            Set<File> fileList = FileUtils9.listFile(parentFile, true).keySet();
            long sizeTotal = FileUtils9.countTotalSize(fileList);
            int fileCount = fileList.size();
            String parentFilePath = parentFile.getCanonicalPath();
            // When the folder is within limits nothing is deleted and only the free space is
            // checked.
            if (!cacheManager.exceedLimit(sizeTotal, fileCount, parentFilePath)) {
                Logger.w("ReaderCommon_download_DownloadFileLruManager", "ClearAsyncTask" + "#clear, it is not exceed limit!");
                checkSpaceAndNotify(parentFile, storageSpace);
                return;
            }

            for (File item : fileList) {
                if (null == item) {
                    continue;
                }
                // The check runs before each deletion with the totals already reduced, so deleting
                // stops once the cache rule no longer asks for it.
                if (!cacheManager.check(sizeTotal, fileCount, parentFilePath)) {
                    checkSpaceAndNotify(parentFile, storageSpace);
                    break;
                }
                // The target file itself is never deleted.
                if (StringUtils4.isEqual(item.getCanonicalPath(), file.getCanonicalPath())) {
                    continue;
                }

                // The size is read before deletion because the file is gone afterwards; totals
                // drop only when deletion succeeds.
                long sizeDelete = item.length();
                if (FileUtils9.delete(item)) {
                    sizeTotal -= sizeDelete;
                    --fileCount;
                } else {
                    Logger.e("ReaderCommon_download_DownloadFileLruManager", "ClearAsyncTask" + "#clear, error deleting file for clear cache");
                }
            }
        }

        @Override
        public Void onExecute(Object... params) {
            if (params == null || params.length <= 0) {
                Logger.w("ReaderCommon_download_DownloadFileLruManager", "onExecute: params is empty");
                return null;
            }

            try {
                Object object0 = params[0];
                // The file is taken from the first argument and the size from the last; with a
                // single argument they are the same object, so nothing runs.
                Object object1 = params[params.length - 1];
                if (object0 instanceof File && object1 instanceof Long) {
                    File file = (File) object0;
                    Long size = (Long) object1;
                    clear(file, size);
                }
            } catch (IOException e) {
                // An IOException from resolving paths, reading space or the listener is only
                // logged.
                Logger.e("ReaderCommon_download_DownloadFileLruManager", "onExecute: clear error! ");
            }
            return null;
        }
    }
}
