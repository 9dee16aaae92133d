/*
 * Encrypts file contents chunk by chunk and writes the result to one or more DataOutput targets.
 * encryptRange covers an inclusive byte range of a file and encryptFile a whole file; each builds
 * a Processor from the mode, the current stream key encoded to Base64 and an IV, then feeds it
 * buffers read from the source. The other public methods decode the IV from Base64, pick the
 * source and output files, and close the output when done.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.BufferedInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import com.huawei.reader.common.encrypt.ProcessorFactory;
import com.huawei.reader.common.encrypt.processor.Processor;

public class FileEncryptUtils {
    public static final String RENAME_SUFFIX = ".r";
    public static final String TEMP_SUFFIX = ".tmp";


    public static void encryptRange(@NonNull EncryptInfo encryptInfo, byte[] streamIv, @NonNull DataOutput... outPuts) throws IOException, COMException {
        int bufferSize = encryptInfo.getPerBufferSize();
        RandomAccessFile srcFile = FileDeleter.createRandomAccessFile(encryptInfo.getSrcPath(), "rwd");

        try {
            if (encryptInfo.getStart() > 0) {
                srcFile.seek(encryptInfo.getStart());
            }

            // 决定单次操作大小
            byte[] buffer = new byte[bufferSize];
            String key = SafeBase64.encodeToString(StreamKeyManager.getCurrentKeyBean().getKey(), 0);
            Processor archiveSink = ProcessorFactory.getProcessor(encryptInfo.getMode(), key, streamIv);
            // The range is inclusive at both ends: start 0 and end 99 give 100 bytes.
            int totalLen = (int) (encryptInfo.getEnd() - encryptInfo.getStart() + 1);
            int read;
            // Each pass saves at most the bytes the range still needs, so the last chunk stops at
            // end: with 100 left and 16384 read, 100 are saved and totalLen drops to -16284, which
            // ends the loop.
            while ((read = srcFile.read(buffer)) > -1 && totalLen > -1) {
                archiveSink.save(buffer, Math.min(totalLen, read), outPuts);
                totalLen = totalLen - read;
            }

        } finally {
            CloseUtils.close(srcFile);
        }
    }

    public static void encryptInPlace(String filePath, int algorithm, int progressThreshold, String streamIv)
            throws IOException, COMException {
        // The IV arrives as Base64 text and is decoded before any file is opened.
        byte[] iv = SafeBase64.decode(streamIv, Base64.DEFAULT);

        String tempPath = null;
        String rename = filePath + RENAME_SUFFIX;
        RandomAccessFile randomAccessFile = null;
        try {
            // Encrypted bytes go to the path with the ".r" suffix, which is opened before the
            // source file is chosen.
            randomAccessFile = new RandomAccessFile(rename, "rwd");
            // When filePath does not exist, its ".tmp" sibling is read instead; tempPath stays
            // null when the original was found.
            if (new File(filePath).exists()) {
                encryptFile(filePath, algorithm, progressThreshold, iv, randomAccessFile);
            } else {
                tempPath = filePath + TEMP_SUFFIX;
                encryptFile(tempPath, algorithm, progressThreshold, iv, randomAccessFile);
            }
            // A failed rename is only logged, so the method still returns normally.
            if (!FileUtils8.renameFile(filePath, rename)) {
                AppLog.e("ReaderCommon_Encrypt_EncryptFileUtils", "encrypt file rename failed");
            }
        } finally {
            FileUtils8.deleteFile(tempPath);
            CloseUtils.close(randomAccessFile);
        }
    }


    public static void encryptToFile(String filePath, int algorithm, int progressThreshold, String streamIv, RandomAccessFile output) throws IOException, COMException {
        // An empty path fails with IOException before the IV is decoded.
        if (StringUtils3.isEmpty(filePath)) {
            AppLog.d("ReaderCommon_Encrypt_EncryptFileUtils", "filePath or destPath is null");
            throw new IOException("srcPath is empty");
        }

        byte[] iv = SafeBase64.decode(streamIv, Base64.DEFAULT);

        try {
            encryptFile(filePath, algorithm, progressThreshold, iv, output);
        } finally {
            // The caller's output is closed here, so it cannot be written to after this call.
            CloseUtils.close(output);
        }
    }

    public static void encryptFile(@NonNull String filePath, int algorithm, int progressThreshold, byte[] streamIv, @NonNull DataOutput... writers)
            throws IOException, COMException {

        // The chunk size depends on progressThreshold, as set out in getBufferSize.
        int bufferSize = getBufferSize(progressThreshold);

        InputStream input = null;
        try {
            input = new BufferedInputStream(new FileInputStream(filePath));
            byte[] buffer = new byte[bufferSize];
            int read;
            String key = SafeBase64.encodeToString(StreamKeyManager.getCurrentKeyBean().getKey(), 0);
            Processor archiveSink = ProcessorFactory.getProcessor(algorithm, key, streamIv);
            // The loop runs until read reports end of stream; each chunk is passed with its real
            // length, so only the first read bytes of the buffer count on a short read.
            while ((read = input.read(buffer)) > 0) {
                archiveSink.save(buffer, read, writers);
            }
        } finally {
            CloseUtils.close(input);
        }
    }


    /**
     * Same as encryptToFile, including the closing of outPut.
     */
    public static void encryptCacheFile(String filePath, int algorithm, int progressThreshold, String streamIv, RandomAccessFile outPut)
            throws IOException, COMException {
        encryptToFile(filePath, algorithm, progressThreshold, streamIv, outPut);
    }

    /**
     * Encrypts the downloaded file through encryptInPlace with the same arguments.
     */
    public static void encryptDownLoadFile(String filePath, int algorithm, int progressThreshold, String streamIv) throws IOException, COMException {
        encryptInPlace(filePath, algorithm, progressThreshold, streamIv);
    }

    public static void encryptCacheFile(EncryptInfo encryptInfo, RandomAccessFile outPut) throws IOException, COMException, NullPointerException {
        // Null arguments are rejected before the IV is decoded or any file is opened.
        if (encryptInfo == null || outPut == null) {
            throw new NullPointerException("encryptInfo is null or outPut is null");
        }

        try {
            byte[] streamIv = SafeBase64.decode(encryptInfo.getStreamIv(), Base64.DEFAULT);
            encryptRange(encryptInfo, streamIv, outPut);
        } finally {
            // outPut is closed even when the encryption throws.
            CloseUtils.close(outPut);
        }
    }

    /**
     * 9031 gives 16 KiB, 90311 gives 8 KiB, and any other value falls back to 16 KiB.
     */
    public static int getBufferSize(int progressThreshold) {
        int bufferSize;
        switch (progressThreshold) {
            case 9031:
                bufferSize = 16 * 1024;
                break;
            case 90311:
                bufferSize = 8 * 1024;
                break;
            default:
                bufferSize = 16 * 1024;
                break;
        }
        return bufferSize;
    }

}
