/*
 * Describes a body with a known length and charset that can be written to a stream or read back as
 * one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ContentBody {
    long getContentLength();

    void writeTo(OutputStream out) throws IOException;

    InputStream getContent() throws IOException;

    String getCharsetName();
}
