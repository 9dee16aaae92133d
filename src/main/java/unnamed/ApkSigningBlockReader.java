/*
 * Reads an APK's signing block and returns its entries as a map from integer ID to buffer, or one
 * entry as a copied byte array. readIdValues opens the file read-only, takes the first element of
 * hn4.findApkSigningBlock on its channel and passes it to hn4.findIdValues; get looks up one ID in
 * that map.
 */
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkSigningBlockReader {

    /**
     * 根据id获得签名块中对应的byte[]
     *
     * @return null表示不存在或者读取异常
     */
    public static byte[] get(File apkSource, int id) {
        ByteBuffer idValuesBuffer = null;
        Map<Integer, ByteBuffer> idValues = null;

        idValues = readIdValues(apkSource);

        // Null covers both a read failure and an APK without a signing block, so a caller cannot
        // tell them apart.
        if (idValues == null) {
            return null;
        }

        idValuesBuffer = idValues.get(id);
        if (idValuesBuffer == null) {
            return null;
        }

        return toByteArray(idValuesBuffer);
    }

    public static Map<Integer, ByteBuffer> readIdValues(File apkSource) {
        RandomAccessFile apkFile = null;
        FileChannel apk = null;
        ByteBuffer apkSigningBlock = null;
        Map<Integer, ByteBuffer> idValues = null;
        try {
            apkFile = new RandomAccessFile(apkSource, "r");
            apk = apkFile.getChannel();
            apkSigningBlock = hn4.findApkSigningBlock(apk).getFirst();
            idValues = hn4.findIdValues(apkSigningBlock);
        } catch (IOException e) {
            //读取失败时返回null
        } catch (SignatureNotFoundException e) {
            //没有签名块
        } finally {
            // Channel and file are closed in separate try blocks, so a failure closing one does
            // not skip the other.
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException e) {
                    //关闭失败时忽略
                }
            }
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    //关闭失败时忽略
                }
            }
        }

        return idValues;
    }

    public static byte[] toByteArray(ByteBuffer buf) {
        byte[] b = buf.array();
        // Offsets index the backing array: array offset 8, position 4 and limit 20 copy indices 12
        // up to 28. The buffer's position is not moved.
        int start = buf.arrayOffset() + buf.position();
        return Arrays.copyOfRange(b, start, buf.arrayOffset() + buf.limit());
    }
}
