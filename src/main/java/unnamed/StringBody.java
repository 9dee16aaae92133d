/*
 * Content body for a string that is encoded once in the constructor with the given charset.
 * Writing, reading and length all use those bytes, while toString returns the original text.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;

public class StringBody extends AbstractContentBody {
    public final byte[] bytes;
    public final String text;

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        outputStream.write(this.bytes);
        outputStream.flush();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call returns a new stream, so the content can be read more than once.
        return new ByteArrayInputStream(this.bytes);
    }

    @Override
    public long getContentLength() {
        // Counts bytes, not characters; for example, "é" in UTF-8 gives 2.
        return (long) this.bytes.length;
    }

    @Override
    public String toString() {
        return this.text;
    }

    public StringBody(String text, String charset) {
        this.text = text;
        try {
            // An unknown charset name is turned into the unchecked UnsupportedCharsetException.
            this.bytes = text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedCharsetException(charset);
        }
        // Set only after encoding succeeds, so a failed charset is never stored.
        setCharsetName(charset);
    }
}
