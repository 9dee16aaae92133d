/*
 * Turns an HTTP response stream into a String and hands it to a subclass's parseBody(String),
 * keeping the text in body so the size, body and toString methods can report it afterwards.
 * readStream copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes
 * with the given encoding.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseStringResponse<T> extends HttpResponseParser<T> {

    public static final int BUFFER_SIZE = 1024;
    public String body;

    @Override
    public T parseBody(InputStream is, String encoding) throws IOException {
        // body is set before parsing, so it stays available even if parseBody(String) throws.
        body = readStream(is, encoding);
        return parseBody(body);
    }

    public String readStream(InputStream is, String encoding) throws IOException {
        if (null == is) {
            throw new IllegalArgumentException("HTTP response stream is null");
        }
        byte[] readBuffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            do {
                int nRead = is.read(readBuffer);
                if (nRead == -1) {
                    break;
                }
                bos.write(readBuffer, 0, nRead);
            } while (true);
            return bos.toString(encoding);
        } finally {
            CloseUtils.close(is);
            CloseUtils.close(bos);
        }

    }

    public abstract T parseBody(String body) throws IOException;


    @Override
    public String getResponseBody() {
        return body;
    }

    @Override
    public long getResponseBodySize() {
        // Counts chars of the decoded text, not bytes received: a 3-byte UTF-8 character counts as
        // 1.
        return body == null ? 0 : body.length();
    }


    @Override
    public String toString() {
        return body != null ? body : super.toString();
    }


}
