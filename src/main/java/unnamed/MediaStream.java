package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Offset and length are int, so a single write cannot address content beyond Integer.MAX_VALUE.
 */
public interface MediaStream {
    /**
     * 支持range请求
     *
     * @return boolean
     */
    boolean acceptRange();

    /**
     * 文件是否可以被访问
     *
     * @return boolean
     */
    boolean isOpen();

    /**
     * 响应输出流
     *
     * @param os OutputStream
     * @param mimeType  文件类型
     * @param length 内容长度
     * @param offset 读取位置
     * @return 输出成功返回true，否则返回false
     * @throws IOException IOException
     */
    boolean writeStream(OutputStream os, String mimeType, int length, int offset) throws IOException;
}
