/*
 * Collects a multipart form body in an in-memory buffer and posts it in one call. The connect flag
 * chooses between a gzip writer, which also adds a Content-Encoding header, and a plain data
 * stream over the same buffer. execute sends the buffered bytes with the merged headers and
 * returns the response text, or "error" on any failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MultipartPostRequest extends BaseHttpRequest2 {

    public final String url;
    public final Map<String, String> headers = new HashMap<>();
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);

    public MultipartPostRequest(String url, String url2,  Map<String, String> headers2, boolean connect) throws IOException {
        super(url, url2, headers2, connect);
        this.url = url;
        if (headers2 != null && !headers2.isEmpty()) {
            headers.putAll(headers2);
        }
        // Content-Type is set after the caller's headers are copied, so it replaces any
        // Content-Type they supplied.
        String contentType = "multipart/form-data; boundary=" + boundary;
        headers.put("Content-Type", contentType);
        if (connect) {
             gzipWriter = new GzipWriter(buffer);
            headers.put("Content-Encoding", "gzip");
        } else {
             dataOutputStream = new NoCloseDataOutputStream(buffer);
        }
    }


    @Override
    public String execute() throws IOException {
        super.execute();
        String result = "error";
        try {
            byte[] responseBytes = AppContextHolder2.getHttpClient().doPost(url, buffer.toByteArray(), headers).getResponseBytes();
            // The response bytes are decoded with the platform default charset.
            result = new String(responseBytes);
        } catch (Throwable t) {
            // Any failure, including Errors, becomes the string "error", which a response body
            // that is literally "error" would look identical to.
            result = "error";
        } finally {
            // The buffer is closed after the single post, so the request cannot be executed again
            // with the same body.
            IoUtils2.closeQuietly(buffer);
        }
        return result;
    }

}
