package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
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


	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		cbuf[0] = (char) inputStream.read();
		return cbuf[0];
	}

}
