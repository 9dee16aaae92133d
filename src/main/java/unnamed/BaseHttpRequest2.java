package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Base of a multipart POST (MultipartHttpRequest): the subclass opens the body stream, gzipWriter when
 * the body is compressed, dataOutputStream otherwise, and the parts go through it; execute() ends the
 * body with the closing boundary and closes the stream, after which the subclass reads the reply.
 */
public abstract class BaseHttpRequest2 {
    public final String boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());

    public GzipWriter gzipWriter;

    public NoCloseDataOutputStream dataOutputStream;

    /**
     * The url, name and headers are the subclass's to use when it opens the request.
     */
    public BaseHttpRequest2(String url, String name, Map<String, String> headers, boolean gzip) {
    }

    public String execute() throws IOException {
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        if (gzipWriter != null) {
            gzipWriter.write(end);
            gzipWriter.finishCompression();
            gzipWriter.closeStream();
        } else if (dataOutputStream != null) {
            dataOutputStream.write(end);
            dataOutputStream.closeStream();
        }
        return null;
    }
}
