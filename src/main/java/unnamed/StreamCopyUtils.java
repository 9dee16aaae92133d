/*
 * Copies between byte arrays, strings, byte streams, readers and writers. Each stream path ends in
 * one of the two buffered loops, for bytes or for chars. Conversions between bytes and chars wrap
 * the stream in an InputStreamReader or OutputStreamWriter. The deprecated overloads use the
 * platform default charset, and the others use the charset name given. No method closes the
 * streams it is given. Overloads that wrap an OutputStream flush their own writer before
 * returning.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;

@Deprecated
public class StreamCopyUtils {
    public static final int BUFFER_SIZE = 4096;

    /**
     * Writes the array in one call, with no buffering and no count returned.
     */
    public static void copy(byte[] content, OutputStream output) throws IOException {
        output.write(content);
    }

    @Deprecated
    public static void copy(byte[] content, Writer writer) throws IOException {
        copy(new ByteArrayInputStream(content), writer);
    }

    public static void copy(byte[] content, Writer writer, String charset) throws IOException {
        copy(new ByteArrayInputStream(content), writer, charset);
    }

    /**
     * Returns the number of bytes copied as an int, so past Integer.MAX_VALUE it wraps. A 3 GB
     * copy returns -1073741824.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int readBytes;
        int totalBytesRead = 0;
        // Only -1 ends the loop, so a read of 0 bytes just loops again.
        while ((readBytes = input.read(buffer)) != -1) {
            output.write(buffer, 0, readBytes);
            totalBytesRead += readBytes;
        }
        return totalBytesRead;
    }

    public static int copy(Reader input, Writer output) throws IOException {
        char[] buffer = new char[BUFFER_SIZE];
        int readChars;
        int totalChars = 0;
        while ((readChars = input.read(buffer)) != -1) {
            output.write(buffer, 0, readChars);
            totalChars += readChars;
        }
        return totalChars;
    }

    @Deprecated
    public static void copy(InputStream input, Writer output) throws IOException {
        // The platform default charset can differ between devices, so the same bytes may decode
        // differently.
        copy(new InputStreamReader(input, Charset.defaultCharset()), output);
    }

    public static void copy(InputStream input, Writer output, String charset) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, an IOException, before
        // anything is read.
        copy(new InputStreamReader(input, charset), output);
    }

    @Deprecated
    public static void copy(Reader input, OutputStream output) throws IOException {
        OutputStreamWriter out = new OutputStreamWriter(output, Charset.defaultCharset());
        copy(input, out);
        // OutputStreamWriter buffers encoded bytes, so without this flush the tail could never
        // reach output. The writer is flushed but not closed, so the caller's stream stays open.
        out.flush();
    }

    public static void copy(Reader input, OutputStream output, String charset) throws IOException {
        OutputStreamWriter out = new OutputStreamWriter(output, charset);
        copy(input, out);
        out.flush();
    }

    @Deprecated
    public static void copy(String input, OutputStream output) throws IOException {
        Reader in = new StringReader(input);
        OutputStreamWriter out = new OutputStreamWriter(output, Charset.defaultCharset());
        copy(in, out);
        out.flush();
    }

    public static void copy(String input, OutputStream output, String charset) throws IOException {
        Reader in = new StringReader(input);
        OutputStreamWriter out = new OutputStreamWriter(output, charset);
        copy(in, out);
        out.flush();
    }

    public static void copy(String input, Writer output) throws IOException {
        // Writes the whole string directly and returns no count.
        output.write(input);
    }
}
