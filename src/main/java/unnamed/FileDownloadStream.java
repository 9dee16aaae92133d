/*
 * Random-access writer for a download target, with every operation serialized on one lock object.
 * createFile must run first: it makes the parent directory and opens a RandomAccessFile in rwd
 * mode, either on the existing file or on a sibling with a .hrdownload suffix. seek, write and
 * length then act on that open file; when nothing is open they log and do nothing, or return 0.
 * close releases the file, and IO failures in close and write are rethrown as DownloadIOException
 * with a DownloadError code.
 */
package unnamed;

import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.reader.common.load.exception.DownloadIOException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.DownloadConstants2.DownloadError;

/**
 * 下载文件操作类【同步实现】
 */
public class FileDownloadStream implements SeekableFile {
    private static final String TAG = "ReaderCommon_download_FileDownloadStream";

    /**
     * One monitor guards both file and dataFile, so a close cannot interleave with a write.
     */
    public final Object lock = new Object();

    public File file;
    public RandomAccessFile dataFile;

    public FileDownloadStream(File file) {
        this.file = file;
    }

    @Override
    public void createFile(long fileSize)throws IOException {
        synchronized (lock) {
            if (file == null) {
                Logger.w(TAG, "createFile: file is null");
                return;
            }
            File parentFile = file.getParentFile();
            DownloadFileUtils.mkdirFileForPlay(parentFile);
            // write to a temporary ".hrdownload" file unless the target file already exists
            File targetFile;
            if (file.exists()) {
                targetFile = file;
            } else {
                targetFile = new File(parentFile, file.getName() + ".hrdownload");
            }
            // The field is replaced, so file now names the path actually written. For example, if
            // book.mp3 does not yet exist, file becomes book.mp3.hrdownload.
            file = targetFile;
            // In rwd mode, every update to the file's content is written synchronously to storage.
            dataFile = CreateFileUtil.newRandomAccessFile(targetFile.getCanonicalPath(), "rwd");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            try {
                if (dataFile != null) {
                    dataFile.close();
                    // Clearing the handle makes later seek, write and length calls into no-ops,
                    // and a repeated close does nothing.
                    dataFile = null;
                }
            } catch (IOException e) {
                Logger.w(TAG, "close: IOException");
                throw new DownloadIOException(DownloadError.ERR_CLOSE_FILE);
            }
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        synchronized (lock) {
            if (dataFile == null) {
                Logger.w(TAG, "seek: dataFile is null");
                return;
            }
            dataFile.seek(pos);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        synchronized (lock) {
            if (dataFile == null) {
                Logger.w(TAG, "write: dataFile is null");
                return;
            }
            try {
                dataFile.write(buffer, offset, len);
            } catch (IOException e) {
                Logger.w(TAG, "write: IOException");
                throw new DownloadIOException(DownloadError.ERR_WRITE_FILE);
            }
        }
    }

    @Override
    public long length() throws IOException {
        synchronized (lock) {
            if (dataFile == null) {
                Logger.w(TAG, "length: dataFile is null");
                // Before createFile or after close, the length reads as 0, the same as an empty
                // file.
                return 0;
            }
            try {
                return dataFile.length();
            }catch (IOException e){
                Logger.w(TAG, "length: IOException");
                throw new DownloadIOException("Error reading length of file ", e);
            }
        }
    }
}
