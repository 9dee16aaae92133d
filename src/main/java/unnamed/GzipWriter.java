/*
 * A gzip stream whose inherited finish() and close() do nothing, so wrappers or try-with-resources
 * cannot end it; only finishCompression() and closeStream() write the trailer and close the target
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩输出流，外部的finish/close调用被屏蔽，需显式调用finishCompression/closeStream
 */
public class GzipWriter extends GZIPOutputStream {
    /**
     * 构造方法
     *
     * @param out 输出流
     *
     * @throws IOException
     */
    public GzipWriter(OutputStream out) throws IOException {
        super(out);
    }

    /**
     * 结束压缩
     *
     * @throws IOException
     */
    public void finishCompression() throws IOException {
        super.finish();
    }

    /**
     * 关闭流
     *
     * @throws IOException
     */
    public void closeStream() throws IOException {
        // Call finishCompression() first, because super.close() calls finish(), which dispatches
        // to the no-op override below.
        super.close();
    }

    /*
        屏蔽外部的finish调用
         */
    @Override
    public void finish() {

    }

    @Override
    public void close() {

    }

}
