package unnamed;

/**
 * 字节相关处理
 */
public final class ByteUtils
{
    /**
     * 从路径字符串中取得目录部分
     * 例如 String filename = "/aa/bb.text" 则 getDirFromPath = "/aa"
     * 
     * @param path String
     * @return String
     */
    public static final String getDirFromPath(String path)
    {
        // Null or slash-free input gives an empty string. "/bb" also gives "", since the slash is
        // at index 0.
        String dir = "";
        if (path != null)
        {
            int last = path.lastIndexOf('/');
            if (-1 != last)
            {
                dir = path.substring(0, last);
            }
        }
        return dir;
    }
    
    /**
     * 从字节数据中按大端模式读取int16
     * @param src byte[]
     * @param startIndex int
     * @return int
     */
    public static int toInt16B(byte[] src, int startIndex)
    {
        // & 0xFF stops sign extension, which would turn byte 0x80 into -128 and set the high bits.
        // For example, {0x12, 0x34} gives 0x1234.
        int result = (src[startIndex] & 0xFF) << 8;
        result |= src[startIndex + 1] & 0xFF;
        return result;
    }
    
    /**
     * 从字节数据中按小端模式读取int16
     * @param src byte[]
     * @param startIndex int
     * @return int
     */
    public static int toInt16L(byte[] src, int startIndex)
    {
        // Bytes startIndex and startIndex + 1 must both exist. For example, {0x34, 0x12} gives
        // 0x1234.
        int result = (src[startIndex + 1] & 0xFF) << 8;
        result |= src[startIndex] & 0xFF;
        return result;
    }
    
    /**
     * 从字节数据中按小端模式读取int32
     * @param src byte[]
     * @param startIndex int
     * @return int
     */
    public static int toInt32(byte[] src, int startIndex)
    {
        // The result is signed: 0xFF at startIndex + 3 makes it negative.
        int result = (src[startIndex + 3] & 0xFF) << 24;
        result |= (src[startIndex + 2] & 0xFF) << 16;
        result |= (src[startIndex + 1] & 0xFF) << 8;
        result |= src[startIndex] & 0xFF;
        return result;
    }
    
    /**
     * 从字节数据中按大端模式读取int32
     * @param src byte[]
     * @param startIndex int
     * @return int
     */
    public static int toInt32B(byte[] src, int startIndex)
    {
        int result = (src[startIndex] & 0xFF) << 24;
        result |= (src[startIndex + 1] & 0xFF) << 16;
        result |= (src[startIndex + 2] & 0xFF) << 8;
        result |= src[startIndex + 3] & 0xFF;
        return result;
    }
    
    /**
     * 从字节数据中按小端模式读取int64
     * @param src byte[]
     * @param startIndex int
     * @return long
     */
    public static long toInt64(byte[] src, int startIndex)
    {
        // 0xFFL widens to long before shifting. An int shift uses only the low five bits, so << 56
        // on an int would land at bit 24.
        long result = (src[startIndex + 7] & 0xFFL) << 56;
        result |= (src[startIndex + 6] & 0xFFL) << 48;
        result |= (src[startIndex + 5] & 0xFFL) << 40;
        result |= (src[startIndex + 4] & 0xFFL) << 32;
        result |= (src[startIndex + 3] & 0xFFL) << 24;
        result |= (src[startIndex + 2] & 0xFFL) << 16;
        result |= (src[startIndex + 1] & 0xFFL) << 8;
        // An int mask is enough here: the 0..255 value widens to long without a sign.
        result |= src[startIndex] & 0xFF;
        return result;
    }
    
    /**
     * 从字节数据中按大端模式读取int64
     * @param src byte[]
     * @param startIndex int
     * @return long
     */
    public static long toInt64B(byte[] src, int startIndex)
    {
        long result = (src[startIndex] & 0xFFL) << 56;
        result |= (src[startIndex + 1] & 0xFFL) << 48;
        result |= (src[startIndex + 2] & 0xFFL) << 40;
        result |= (src[startIndex + 3] & 0xFFL) << 32;
        result |= (src[startIndex + 4] & 0xFFL) << 24;
        result |= (src[startIndex + 5] & 0xFFL) << 16;
        result |= (src[startIndex + 6] & 0xFFL) << 8;
        result |= src[startIndex + 7] & 0xFF;
        return result;
    }
}
