/*
 * Maps a string key plus two integers to a bucket index by hashing an MD5 digest of them. One
 * MessageDigest is shared by all calls on an instance. Each reset-and-digest runs under
 * synchronized(this) so that calls from different threads cannot interleave. fastHash reads two
 * digest bytes directly when its small-range conditions hold and otherwise falls back to bkdrHash.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 分桶哈希计算, 基于MD5摘要
 * <p>
 * BKDR Hash Function
 */
public class BucketHasher {
    public final MessageDigest md5Digest;

    public BucketHasher() throws NoSuchAlgorithmException {
        super();
        md5Digest = MessageDigest.getInstance("MD5");
    }

    /**
     * 对MD5摘要做BKDR哈希, 结果映射到[0, bucketCount)
     */
    public int bkdrHash(int level, int suffixName, String key, int bucketCount) throws UnsupportedEncodingException {
        final int seedValue = 131; // 31 131 1313 13131 131313 etc..

        byte[] reflectedBytes = key.getBytes("utf-8");
        // Big-endian layout: 4 bytes of suffixName, then the UTF-8 key, then 4 bytes of level.
        byte[] bytes = ByteBuffer.allocate(4 + reflectedBytes.length + 4).putInt(suffixName).put(reflectedBytes).putInt(level).array();
        byte[] digest;
        synchronized (this) {
            md5Digest.reset();
            digest = md5Digest.digest(bytes);
        }

        long hash = 0;
        for (int i = 0; i < digest.length; i++) {
            hash = (long) (hash * seedValue) + digest[i];
        }

//      通过abs取绝对值
        return Math.abs((int) hash % bucketCount);
    }

    public int fastHash(int level, int suffixName, int key, String originStr, int bucketCount) throws UnsupportedEncodingException {
        byte[] reflectedBytes = originStr.getBytes("utf-8");
        // suffixName below 8 keeps both read offsets within the 16 digest bytes, at most 14 and
        // 15.
        if (level < 8 && suffixName < 8 && bucketCount <= 65535) {
            ByteBuffer bb = ByteBuffer.allocate(4 + reflectedBytes.length);
            byte[] bytes = bb.putInt(key).put(reflectedBytes).array();
            byte[] digest;
            synchronized (this) {
                md5Digest.reset();
                digest = md5Digest.digest(bytes);
            }
            // 取摘要中相邻两个字节组成16位无符号数
            return ((digest[suffixName * 2] & 0xFF) * 256 + (digest[suffixName * 2 + 1] & 0xFF)) % bucketCount;
        } else {
            return bkdrHash(suffixName, key, originStr, bucketCount);
        }

    }
}
