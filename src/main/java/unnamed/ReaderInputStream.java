/*
 * Adapts a character Reader into a byte InputStream by encoding characters on demand. Both
 * internal buffers stay in read mode between calls: charBuffer holds characters not yet encoded,
 * and byteBuffer holds encoded bytes not yet returned. The read methods drain byteBuffer and call
 * fillBuffer when it is empty. fillBuffer reads more characters only when the previous encode
 * asked for input, then encodes into the byte buffer. Once the Reader returns -1, endOfInput is
 * set, and any remaining bytes are still delivered before -1 is reported.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class ReaderInputStream extends InputStream {
    public final Reader reader;
    public final CharsetEncoder encoder;
    public final ByteBuffer byteBuffer;
    public final CharBuffer charBuffer;
    public static final int DEFAULT_BUFFER_SIZE = 1024;
    public boolean endOfInput;
    public CoderResult lastCoderResult;

    /**
     * Uses the platform default charset.
     */
    @Deprecated
    public ReaderInputStream(Reader reader) {
        this(reader, Charset.defaultCharset());
    }

    public ReaderInputStream(Reader reader, String charsetName) {
        this(reader, charsetName, 1024);
    }

    public ReaderInputStream(Reader reader, String charsetName, int bufferSize) {
        this(reader, Charset.forName(charsetName), bufferSize);
    }

    public ReaderInputStream(Reader reader, Charset charset) {
        this(reader, charset, 1024);
    }

    public ReaderInputStream(Reader reader, Charset charset, int bufferSize) {
        // Malformed or unmappable characters are replaced with the encoder's replacement bytes
        // instead of raising an error.
        this(reader, charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE), bufferSize);
    }

    public ReaderInputStream(Reader reader, CharsetEncoder encoder) {
        this(reader, encoder, 1024);
    }

    public ReaderInputStream(Reader reader, CharsetEncoder encoder, int bufferSize) {
        this.endOfInput = false;
        this.lastCoderResult = null;
        this.reader = reader;
        this.encoder = encoder;
        // Flipping right after allocation leaves the buffer empty in read mode with limit 0, so
        // the first read finds nothing remaining and calls fillBuffer.
        this.charBuffer = CharBuffer.allocate(bufferSize);
        ((Buffer) this.charBuffer).flip();
        // The byte buffer is 128 bytes whatever bufferSize is, so one fillBuffer call yields at
        // most 128 bytes.
        this.byteBuffer = ByteBuffer.allocate(128);
        ((Buffer) this.byteBuffer).flip();
    }

    @Override
    public int read() throws IOException {
        // Loops because a single fillBuffer may produce no bytes, for example when the Reader
        // returns 0 characters; -1 comes only after input has ended and the buffer is empty.
        do {
            if (this.byteBuffer.hasRemaining()) {
                return this.byteBuffer.get() & 255;
            }

            this.fillBuffer();
        } while(!this.endOfInput || this.byteBuffer.hasRemaining());

        return -1;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException("Byte array must not be null");
        } else if (len >= 0 && off >= 0 && off + len <= b.length) {
            if (len == 0) {
                return 0;
            } else {
                int totalRead = 0;
                while (len > 0) {
                    if (this.byteBuffer.hasRemaining()) {
                        int c = Math.min(this.byteBuffer.remaining(), len);
                        this.byteBuffer.get(b, off, c);
                        off += c;
                        len -= c;
                        totalRead += c;
                    } else {
                        this.fillBuffer();
                        if (this.endOfInput && !this.byteBuffer.hasRemaining()) {
                            break;
                        }
                    }
                }

                // Returns -1 only when nothing was copied and input has ended; a short final read,
                // such as 3 of 10 requested bytes, returns 3, and the next call returns -1.
                return totalRead == 0 && this.endOfInput ? -1 : totalRead;
            }
        } else {
            throw new IndexOutOfBoundsException("Array Size=" + b.length + ", offset=" + off + ", length=" + len);
        }
    }

    @Override
    public void close() throws IOException {
        this.reader.close();
    }

    private void fillBuffer() throws IOException {
        // New characters are read only after an underflow or on the first call; after an overflow,
        // the pending characters must be encoded before more input is added.
        if (!this.endOfInput && (this.lastCoderResult == null || this.lastCoderResult.isUnderflow())) {
            // compact moves unencoded characters to the front and switches to write mode, so the
            // Reader appends after them; the flip below restores read mode.
            this.charBuffer.compact();
            int position = this.charBuffer.position();
            int c = this.reader.read(this.charBuffer.array(), position, this.charBuffer.remaining());
            if (-1 == c) {
                this.endOfInput = true;
            } else {
                ((Buffer) this.charBuffer).position(position + c);
            }

            ((Buffer) this.charBuffer).flip();
        }

        // Same compact, encode, flip pattern: unread bytes are kept, new bytes are appended, and
        // the buffer returns to read mode. Passing endOfInput tells the encoder whether this is
        // the final input.
        this.byteBuffer.compact();
        this.lastCoderResult = this.encoder.encode(this.charBuffer, this.byteBuffer, this.endOfInput);
        ((Buffer) this.byteBuffer).flip();
    }
}
