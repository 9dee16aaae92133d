/*
 * Checks and frees storage before a download writes, and finalizes downloaded files. Failures
 * surface as DownloadIOException with a download error code. When free space falls short, a shared
 * FileLruCache capped at 600 MB in total is asked to clear space in the target's parent directory.
 */
package unnamed;

import com.huawei.reader.common.load.exception.DownloadIOException;
import com.huawei.reader.common.player.model.PlayerException;

import java.io.File;
import java.io.IOException;

public class DownloadFileUtils {
    private static final String TAG = "ReaderCommon_download_DownloadFileUtils";

    // 至少保证50M的可用空间
    private static final long EXTRA_BYTES = 50 * 1024 * 1024;

    private static final long BYTES_LIMIT = (long) 600 * 1024 * 1024;

    public static final FileLruCache storageManager = new FileLruCache(new CacheSizeLimit(BYTES_LIMIT, EXTRA_BYTES), null);

    /**
     * 检测空闲空间
     *
     * @param length 文件长度
     * @param path   文件路劲
     */
    public static void checkSpace(long length, String path) throws IOException {
        // A non-positive length or an empty path skips the check without throwing.
        if (length <= 0 || StringUtils4.isEmpty(path)) {
            AppLog2.warn3(TAG, "checkSpace err: length = " + length);
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        String fileName = file.getName();
        if (parent != null) {
            String dir = parent.getCanonicalPath();
            long available = HrFileUtils.getStorageFreeSize(dir);
            long limitedLength = length;
            // Requests at least EXTRA_BYTES: a 10 MB file needs 50 MB free, while a 200 MB file
            // needs 200 MB.
            if (limitedLength < EXTRA_BYTES) {
                limitedLength = EXTRA_BYTES;
            }
            if (available < limitedLength) {
                AppLog2.error5(TAG, "Storage size is not enough， try to clear");
                storageManager.clear(parent, limitedLength, fileName);
                // After clearing, only the file's own length must be free, so a 10 MB file with 20
                // MB free after clearing passes.
                if (HrFileUtils.getStorageFreeSize(dir) < length) {
                    throw new DownloadIOException(DownloadConstants2.DownloadError.ERR_SPACE_NOT_ENOUGH);
                }
            }
        }
    }

    public static synchronized void renameFile(File file) throws IOException {
        File path = file.getParentFile();
        // The data is expected under the target name plus ".hrdownload" in the same directory. A
        // failed rename throws ERR_RENAME_FILE.
        File tempFile = new File(path, file.getName() + ".hrdownload");
        if (!tempFile.renameTo(file)) {
            AppLog2.error5(TAG, "onComplete: rename error");
            throw new DownloadIOException(DownloadConstants2.DownloadError.ERR_RENAME_FILE);
        }
    }

    /**
     * 刷新文件记录
     */
    public static void refresh(File file) {
        storageManager.refresh(file);
    }

    public static synchronized void mkdirFileForPlay(File f) throws IOException {
        try {
            DiskDirUtils.mkdirFileForPlay(f);
        } catch (PlayerException e) {
            throw new DownloadIOException(DownloadConstants2.DownloadError.ERR_MAN_IN_THE_DISK);
        }
    }
}
