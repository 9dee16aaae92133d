/*
 * Encrypts data into a file in fixed 8192-byte chunks, carrying any remainder shorter than a chunk
 * in an internal buffer between write calls. Each chunk is encrypted on its own with the decoded
 * key and the given mode, then appended to the file. saveEnd must be called last to encrypt and
 * append the final partial chunk.
 */
package unnamed;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.secure.android.common.util.SafeBase64;

import java.io.File;
import java.io.IOException;

/**
 * 分块写文件，分段加密输出。
 */
public class EncryptedFileWriter {

    public File file;

    public String encodedKey;

    public String encryptionMode;

    /**
     * Counts the pending bytes at the start of buffer; after each write it is below 8192.
     */
    public int bufferLength = 0;

    public byte[] buffer = new byte[8192];

    /**
     * 加密文件
     * @param file 加密文件名
     * @param encodedKey 密钥
     * @param encryptionMode 加密模式
     */
    public EncryptedFileWriter(File file, String encodedKey, String encryptionMode) {
        this.file = file;
        this.encodedKey = encodedKey;
        this.encryptionMode = encryptionMode;
    }

    /**
     * 写结尾数据
     * @return 加密并写入文件的内容大小 (bytes)
     * @throws IOException IOException
     * @throws COMException COMException
     */
    public long saveEnd() throws IOException, COMException {
        if (bufferLength <= 0) {
            return file.length();
        }
        byte[] buf = new byte[bufferLength];
        System.arraycopy(buffer, 0, buf, 0, bufferLength);
        byte[] key = SafeBase64.decode(encodedKey, 0);

        byte[] encryptDataEnd = CryptoUtil.buildEncrypt(encryptionMode).encrypt(buf, key);

        // This and the chunk writes all append, so encrypted pieces land in the order they were
        // produced.
        HrFileUtils.writeByteArrayToFile(file, encryptDataEnd, true);
        return file.length();
    }

    /**
     * 写入字节数组
     * @param data 输入参数
     * @param length 写入data数组元素个数
     * @return 加密并写入文件的内容大小 (bytes)
     * @throws IOException IOException
     * @throws COMException COMException
     */
    public long write(byte[] data, int length) throws IOException, COMException {

        byte[] key = SafeBase64.decode(encodedKey, 0);
        if (!file.exists() && !file.createNewFile()) {
            AppLog2.w("ReaderCommon_Audio_Player_FileEncode",
                    "The named file already exists");
        }

        // Joins the pending bytes and the new data so chunks are cut from one stream. Example:
        // 5000 pending plus 4000 new gives 9000, so one 8192-byte chunk is written and 808 bytes
        // stay pending.
        byte[] dataArray = new byte[bufferLength + length];
        byte[] readBuf = new byte[8192];
        System.arraycopy(buffer, 0, dataArray, 0, bufferLength);
        System.arraycopy(data, 0, dataArray, bufferLength, length);

        int tempBufferMax = bufferLength + length; // 待处理数据大小
        int readOffset = 0; // read data offset
        while (tempBufferMax >= 8192) {

            // Each pass copies exactly 8192 bytes, so every encrypted piece except the one from
            // saveEnd comes from a full chunk.
            System.arraycopy(dataArray, readOffset, readBuf, 0, 8192);
            byte[] encryptData = CryptoUtil.buildEncrypt(encryptionMode).encrypt(readBuf, key);

            HrFileUtils.writeByteArrayToFile(file, encryptData, true);

            readOffset += 8192;
            tempBufferMax = tempBufferMax - 8192;
        }

        bufferLength = tempBufferMax;
        System.arraycopy(dataArray, readOffset, buffer, 0, tempBufferMax);

        return file.length();
    }

}
