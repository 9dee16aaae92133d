/*
 * A Writer that opens a file for character output in a chosen encoding and forwards every write,
 * flush and close to the resulting writer held in out. The twelve constructors differ only in
 * taking a path or a File, a charset name, Charset or CharsetEncoder, and an append flag that
 * defaults to false, which truncates the file. All of them go through openFileWriter, which picks
 * the OutputStreamWriter constructor from the encoding's runtime type and undoes a partial open on
 * failure.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class EncodedFileWriter extends java.io.Writer {
    public EncodedFileWriter(String path, String encoding) throws IOException {
        out = openFileWriter(new File(path), encoding, false);
    }

    public EncodedFileWriter(String path, String encoding, boolean append) throws IOException {
        out = openFileWriter(new File(path), encoding, append);
    }

    public EncodedFileWriter(File file, String encoding) throws IOException {
        out = openFileWriter(file, encoding, false);
    }

    public EncodedFileWriter(File file, String encoding, boolean append) throws IOException {
        out = openFileWriter(file, encoding, append);
    }

    public EncodedFileWriter(String path, Charset encoding) throws IOException {
        out = openFileWriter(new File(path), encoding, false);
    }

    public EncodedFileWriter(String path, Charset encoding, boolean append) throws IOException {
        out = openFileWriter(new File(path), encoding, append);
    }

    public EncodedFileWriter(File file, Charset encoding) throws IOException {
        out = openFileWriter(file, encoding, false);
    }

    public EncodedFileWriter(File file, Charset encoding, boolean append) throws IOException {
        out = openFileWriter(file, encoding, append);
    }

    public EncodedFileWriter(String path, CharsetEncoder encoding) throws IOException {
        out = openFileWriter(new File(path), encoding, false);
    }

    public EncodedFileWriter(String path, CharsetEncoder encoding, boolean append) throws IOException {
        out = openFileWriter(new File(path), encoding, append);
    }

    public EncodedFileWriter(File file, CharsetEncoder encoding) throws IOException {
        out = openFileWriter(file, encoding, false);
    }

    public EncodedFileWriter(File file, CharsetEncoder encoding, boolean append) throws IOException {
        out = openFileWriter(file, encoding, append);
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int oneChar) throws IOException {
        out.write(oneChar);
    }

    @Override
    public void write(char[] cbuf) throws IOException {
        out.write(cbuf);
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        out.write(cbuf, off, len);
    }

    @Override
    public void write(String str) throws IOException {
        out.write(str);
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
        out.write(str, off, len);
    }

    /**
     * Encoding is typed Object so one method serves all three constructor families. Anything that
     * is neither a Charset nor a CharsetEncoder is cast to String, so another type fails with
     * ClassCastException, which as a RuntimeException still reaches the cleanup below. An unknown
     * charset name raises an IOException and is handled the same way.
     */
    public static Writer openFileWriter(File file, Object encoding, boolean append) throws IOException {
        if (file == null) {
            throw new NullPointerException("File is missing");
        }

        if (encoding == null) {
            throw new NullPointerException("Encoding is missing");
        }

        // Holds whether the file already existed before FileOutputStream, which creates a missing
        // file, is opened; the failure path uses it so that a pre-existing file is never deleted.
        boolean created = file.exists();
        OutputStream fout = null;

        try {
            fout = new FileOutputStream(file, append);
            Writer result;

            if (encoding instanceof Charset) {
                Charset charset = (Charset) encoding;

                result = new OutputStreamWriter(fout, charset);
            } else if (encoding instanceof CharsetEncoder) {
                CharsetEncoder encoder = (CharsetEncoder) encoding;

                result = new OutputStreamWriter(fout, encoder);
            } else {
                result = new OutputStreamWriter(fout, (String) encoding);
            }

            return result;
        } catch (IOException | RuntimeException ex) {
            // fout is still null if the FileOutputStream constructor itself threw. Otherwise the
            // stream is closed here, and a close failure is attached to the original exception as
            // suppressed rather than replacing it.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException closeEx) {
                    ex.addSuppressed(closeEx);
                }
            }

            // remove a file that did not exist before the failed open
            if (!created) {
                FileUtils7.deleteQuietly(file);
            }
            throw ex;
        }
    }

    /**
     * The encoding writer that every override delegates to; closing it through close also closes
     * the underlying file stream.
     */
    public final Writer out;
}
