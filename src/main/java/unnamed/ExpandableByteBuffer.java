/*
 * Gathers bytes in a growable array: write appends and grows the array when it is full,
 * toByteArray copies out the used part, and reset drops everything. A static hex encoder sits
 * beside it.
 */
package unnamed;

/**
 * 实现可扩展的{@code byte}缓冲区
 */
public class ExpandableByteBuffer {
    public byte[] buffer = null;

    public int initialCapacity = 1024;

    public int count = 0;

    /**
     * 构造函数.
     */
    public ExpandableByteBuffer() {
        buffer = new byte[initialCapacity];
    }

    /**
     * 获取{@code byte}数组的16进制字符串表示<br>
     *
     * @param byteArray {@code byte}数组
     * @return {@code byte}数组的16进制字符串表示
     */
    public static String toHexString(byte[] byteArray) {
        char[] hex = "0123456789ABCDEF".toCharArray();
        char[] out = new char[byteArray.length * 2];
        int i = 0;
        for (byte c : byteArray) {
            // Masking with 0xff makes the byte unsigned, so -1 becomes 255 and prints as "FF"
            // instead of giving a negative index.
            int octet = c & 0xff;
            out[i++] = hex[(octet >>> 4) & 0x0f];
            out[i++] = hex[octet & 0x0f];
        }
        return new String(out);
    }

    /**
     * 重置缓冲区.
     */
    public void reset() {
        // A fresh array of initialCapacity replaces any grown one, so memory from large writes is
        // released.
        buffer = new byte[initialCapacity];
        count = 0;
    }

    /**
     * 写入.
     *
     * @param b 字节数组
     * @param len 字节数组大小
     */
    public void write(byte[] b, int len) {
        // Zero or negative lengths are ignored; a len larger than b.length makes arraycopy throw.
        if (len <= 0) {
            return;
        }
        byte[] buf = buffer;
        if (buf.length - count >= len) {
            System.arraycopy(b, 0, buf, count, len);
        } else {
            // The new size is twice the old length plus len, e.g. a full 1024-byte buffer plus a
            // 10-byte write gives 2068; only the first count bytes are carried over.
            byte[] newBuffer = new byte[(buf.length + len) << 1];
            System.arraycopy(buf, 0, newBuffer, 0, count);
            System.arraycopy(b, 0, newBuffer, count, len);
            buffer = newBuffer;
        }
        count += len;
    }

    /**
     * 所有缓冲数据转为{@code byte}数组.
     *
     * @return 保存缓冲数据的{@code byte}数组
     */
    public byte[] toByteArray() {
        if (count <= 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[count];
        System.arraycopy(buffer, 0, bytes, 0, count);
        return bytes;
    }

    /**
     * @return 缓冲数据长度
     */
    public int size() {
        return count;
    }
}
