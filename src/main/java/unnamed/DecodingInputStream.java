/*
 * Wraps a stream whose first byte may mark an 8-byte header. The header can carry a length that
 * drives unscrambling and a flag that marks the body as compressed. Header detection happens only
 * in the single-byte read, so the first read must go through read() for a header to be recognized.
 * Both read methods share pendingLength, which PacketCodec.unscramble returns as updated state
 * after each call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DecodingInputStream extends InputStream {

    public InputStream source;
    public boolean bodyStarted;
    public byte[] singleByteBuf = new byte[1];
    public byte[] headerBuf = new byte[8];
    public int lastByte;
    public int pendingLength;
    public boolean headerRead;
    public boolean isCompressed;

    public DecodingInputStream(InputStream src) {
        source = src;
    }

    private int readHeader(InputStream input) throws IOException {
        // Reads the 7 bytes after the marker into slots 1 to 7, and fewer than 7 bytes aborts with
        // "protocol".
        int bytesRead = StreamUtils3.readFully(input, headerBuf, 1, 7);
        if (bytesRead != 7) {
            throw new IOException("protocol");
        }
        short flag = PacketCodec.readShort(headerBuf, 2);
        int length = 0;

        // Bit 2 of the flag carries the length and bit 4 carries compression, so a flag of 6 sets
        // both.
        if ((flag & 2) == 2) {
            length = PacketCodec.readInt(headerBuf, 4);
        }

        if ((flag & 4) == 4) {
            isCompressed = true;
        }

        return length;
    }

    public void bodyRecvStart() {
        bodyStarted = true;
    }

    @Override
    public int read() throws IOException {
        lastByte = source.read();

        if (lastByte == -1) {
            return -1;
        }

        if (!headerRead) {
            headerRead = true;

            // A first byte other than 1 is treated as ordinary data and returned like any other
            // byte.
            if (lastByte == 1) {
                pendingLength = readHeader(source);
                // The marker byte is consumed, and the byte after the header becomes the first
                // value returned.
                lastByte = source.read();
            }
        }

        // Once bodyRecvStart has been called on an uncompressed stream, bytes pass through
        // untouched.
        if (bodyStarted && !isCompressed) {
            return lastByte;
        }

        if (pendingLength != 0) {
            singleByteBuf[0] = (byte) lastByte;
            pendingLength = PacketCodec.unscramble(singleByteBuf, 0, 1, pendingLength);

            /**
             * 解密后直接将合法数据放入目标buffer
             */
            lastByte = singleByteBuf[0] & 0xFF;
        }

        return lastByte;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // This path never looks for a header.
        int readCount = source.read(buffer, offset, length);

        if (pendingLength != 0 && readCount > 0) {
            if (isCompressed) {
                pendingLength = PacketCodec.unscramble(buffer, offset, readCount, pendingLength);
            }
        }

        return readCount;
    }
}
