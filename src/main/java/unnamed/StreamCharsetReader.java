package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class StreamCharsetReader extends Reader{

	public CharsetDecoder decoder;

	public InputStream inputStream;

	public StreamCharsetReader(InputStream in) {
		this(in, Charset.defaultCharset());
	}

	/**
	 * Malformed or unmappable input is replaced rather than raising an error.
	 */
	public StreamCharsetReader(InputStream in, Charset cn) {
		super(in);
		inputStream = in;
		decoder = cn.newDecoder();
		decoder.onMalformedInput(CodingErrorAction.REPLACE);
		decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
	}

	/**
	 * A second close does nothing, because both references are cleared under the lock.
	 */
	@Override
	public void close() throws IOException {
		synchronized (this.lock) {
			if (null != decoder) {
				decoder.reset();
			}
			decoder = null;
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		}
	}


	/**
	 * Decodes the stream a byte at a time, so nothing past the last character returned is read. A
	 * read stops one place short of a full buffer, where a character of two chars could not fit; a
	 * read of a single char replaces such a character.
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		CharBuffer out = CharBuffer.wrap(cbuf, off, len);
		ByteBuffer in = ByteBuffer.allocate(8);
		int b = 0;
		while (out.hasRemaining() && (out.remaining() > 1 || out.position() == off)
				&& (b = inputStream.read()) != -1) {
			in.put((byte) b);
			in.flip();
			if (decoder.decode(in, out, false).isOverflow() && out.position() == off) {
				out.put(decoder.replacement());
			}
			in.compact();
		}
		if (b == -1 && in.position() > 0) {
			in.flip();
			decoder.decode(in, out, true);
			decoder.flush(out);
		}
		int count = out.position() - off;
		return count == 0 && len > 0 ? -1 : count;
	}

}
