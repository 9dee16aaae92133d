package unnamed;

import com.bytedance.services.apm.api.HttpResponse;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Base of a multipart form body (MultipartRequest2): the subclass opens gzipStream when the body is
 * compressed, plainStream otherwise; finish() ends the body with the closing boundary in the form's
 * encoding and closes the stream. Sending is the subclass's, so the base answers no response.
 */
public abstract class MultipartFormWriter {
    public final String boundary = "----" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(System.nanoTime());

    public final String encoding;

    public GZIPOutputStream gzipStream;

    public DataOutputStream plainStream;

    public MultipartFormWriter(String encoding, boolean compress) {
        this.encoding = encoding == null ? "UTF-8" : encoding;
    }

    public HttpResponse finish() throws IOException {
        byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes(encoding);
        if (gzipStream != null) {
            gzipStream.write(end);
            gzipStream.finish();
            gzipStream.close();
        } else if (plainStream != null) {
            plainStream.write(end);
            plainStream.close();
        }
        return null;
    }
}
