/*
 * Reads a source file in fixed-size chunks, runs each chunk through a Processor and writes the
 * result to one or more outputs. Each public entry point first decodes the Base64 file key and
 * then calls processFile. processFile picks a chunk size from the version code and builds the
 * Processor from ProcessorFactory, using the stream key that StreamKey holds. encryptFile opens
 * its own output file next to the source; encryptToFile and encryptCacheFile write to a
 * RandomAccessFile the caller supplies and close it when they finish.
 */
package com.huawei.reader.common.encrypt;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.CloseUtils;
import unnamed.FileUtils2;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.encrypt.processor.Processor;
import com.huawei.reader.common.encrypt.key.StreamKey;

import java.io.BufferedInputStream;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 一个数据流水线的工具类，流程为
 * 数据源->加密->写入文件
 */
public class EncryptFileUtils {
    /**
     * Suffix added to the source path to form encryptFile's output path, e.g. "book.txt" becomes
     * "book.txt.r".
     */
    public static final String ENCRY_FILE_LAST = ".r";

    /**
     * 加密结果写入到destPath
     * @param srcPath 源文件
     * @param processType 用哪个加密，加密钥匙
     * @param versionCode 版本号
     * @param sKey
     * @throws IOException
     * @throws COMException
     */
    public static void encryptFile(String srcPath, int processType, int versionCode, String sKey)
        throws IOException, COMException{
        byte[] key;
        try{
             // Flag 0 is Base64.DEFAULT; a malformed string makes decode throw, and that is
             // rethrown as COMException so callers handle one checked type for a bad key.
             key = Base64.decode(sKey, 0);
        }catch (Exception e){
            throw new COMException("Base64.decode caused exception");
        }

        String destPath = srcPath + ENCRY_FILE_LAST;
        RandomAccessFile outputFileStream = null;
        try {
            // Mode "rwd" writes every content update synchronously to the storage device before
            // write returns.
            outputFileStream = new RandomAccessFile(destPath, "rwd");

            processFile(srcPath, processType, versionCode, key, outputFileStream);
            // A failed rename is only logged and the method still returns normally, so callers
            // cannot detect it from the outcome.
            if (!FileUtils2.renameFile(srcPath, destPath)) {
                Logger.e("ReaderCommon_Encrypt_EncryptFileUtils", "encrypt file rename failed");
            }
        } finally {
            // Runs even when processFile throws, so the output handle is released on every path.
            CloseUtils.close(outputFileStream);
        }
    }

    /**
     * 对一个文件加密，写入到OutputStream
     * @param srcPath
     * @param processType
     * @param versionCode
     * @param sKey
     * @throws IOException
     * @throws COMException
     */
    public static void encryptCacheFile(String srcPath, int processType, int versionCode, String sKey, RandomAccessFile outputStream)
            throws IOException, COMException {
        encryptToFile(srcPath, processType, versionCode, sKey, outputStream);
    }

    /**
     * 单纯加密
     *
     * @param srcPath
     * @param processType
     * @param versionCode
     */
    public static void encryptDownLoadFile(String srcPath, int processType, int versionCode, String sKey)
            throws IOException, COMException {
        // Delegates directly, so unlike encryptToFile no empty-srcPath check is made before the
        // files are opened.
        encryptFile(srcPath, processType, versionCode, sKey);
    }

    /**
     * The RandomAccessFile belongs to the caller but is closed here on success and on failure, so
     * it must not be used after this call.
     */
    public static void encryptToFile(String srcPath, int processType, int versionCode, String sKey, RandomAccessFile outputStream)
            throws IOException, COMException {
        // An empty path is rejected before any key decoding or file access takes place.
        if (StringUtils.isEmpty(srcPath)) {
            Logger.d("ReaderCommon_Encrypt_EncryptFileUtils", "filePath or destPath is null");
            throw new IOException("srcPath is empty");
        }
        byte[] key;
        try {
            key = Base64.decode(sKey, 0);
        } catch (Exception e) {
            throw new COMException("Base64.decode caused exception");
        }

        try {
            processFile(srcPath, processType, versionCode, key, outputStream);
        } finally {
            CloseUtils.close(outputStream);
        }
    }

    // 按块读取源文件，经处理器处理后写入各个输出
    public static void processFile(@NonNull String srcPath, int processType, int versionCode, byte[] key, @NonNull DataOutput... output)
            throws IOException, COMException {
        // Chunk size depends on the version code: 90311 gives 16*1024/2 = 8192 bytes per read,
        // while 9031 and every other value keep 16384.
        int bufferSize = SecurityFlag.BUFFER_SIZE;
        if (versionCode == SecurityFlag.VERSION_CODE_9031) {
            bufferSize = SecurityFlag.BUFFER_SIZE;
        } else if (versionCode == SecurityFlag.VERSION_CODE_CACHE_90311) {
            bufferSize = SecurityFlag.BUFFER_SIZE / 2; // 8k每块
        }

        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(srcPath));

            byte[] sourceByte = new byte[bufferSize];

            Processor dataProcessor;

            String keyByBase64;
            try {
                // The stream key is turned back into Base64 text and passed to the processor along
                // with the decoded file key; the first call may create and store that key.
                keyByBase64 = android.util.Base64.encodeToString(StreamKey.getCurrentKeyBean().getKey(), 0);
            } catch (Exception e) {
                throw new COMException("Base64.encodeToString caused exception");
            }

            dataProcessor = ProcessorFactory.getProcessor(processType, keyByBase64, key);

            int byteread;
            // read returns -1 at end of stream, which ends the loop. byteread goes to save because
            // the last chunk can be shorter than the buffer: a 20000-byte file at 16384 bytes per
            // read gives chunks of 16384 and 3616.
            while ((byteread = inputStream.read(sourceByte)) > SecurityFlag.BUFFER_START) {
                dataProcessor.save(sourceByte, byteread, output);
            }
        } finally {
            CloseUtils.close(inputStream);
        }
    }
}
