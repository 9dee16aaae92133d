// Stand-in for the walle payload reader's APK utility (com.meituan.android.walle, not served; hn4 is its
// obfuscated name here): finds the APK Signing Block that sits before an APK's central directory and splits it
// into its id-value pairs, which ApkSigningBlockReader reads the channel payload from.
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

public final class hn4 {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_CD_OFFSET_FIELD = 16;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes();
    private static final int FOOTER_SIZE = 8 + 16;

    private hn4() {
    }

    /**
     * The signing block found in an APK and the file offset it starts at.
     */
    public static final class SigningBlock {
        private final ByteBuffer block;
        private final long offset;

        SigningBlock(ByteBuffer block, long offset) {
            this.block = block;
            this.offset = offset;
        }

        public ByteBuffer getFirst() {
            return block;
        }

        public long getSecond() {
            return offset;
        }
    }

    public static SigningBlock findApkSigningBlock(FileChannel apk) throws IOException, SignatureNotFoundException {
        long centralDirOffset = findCentralDirectoryOffset(apk);
        if (centralDirOffset < FOOTER_SIZE + 8) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(apk, centralDirOffset - FOOTER_SIZE, FOOTER_SIZE);
        long sizeInFooter = footer.getLong(0);
        for (int i = 0; i < BLOCK_MAGIC.length; i++) {
            if (footer.get(8 + i) != BLOCK_MAGIC[i]) {
                throw new SignatureNotFoundException("No APK Signing Block before the central directory");
            }
        }
        long totalSize = sizeInFooter + 8;
        if (sizeInFooter < FOOTER_SIZE || totalSize > centralDirOffset || totalSize > Integer.MAX_VALUE) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        long blockOffset = centralDirOffset - totalSize;
        ByteBuffer block = read(apk, blockOffset, (int) totalSize);
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes don't match");
        }
        return new SigningBlock(block, blockOffset);
    }

    /**
     * The block's id-value pairs: each is a 64-bit length, a 32-bit id and length - 4 bytes of value.
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(apkSigningBlock.capacity() - FOOTER_SIZE);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry of bad length " + length);
            }
            int id = pairs.getInt();
            int valueLength = (int) (length - 4);
            ByteBuffer value = pairs.slice();
            value.limit(valueLength);
            idValues.put(id, value);
            pairs.position(pairs.position() + valueLength);
        }
        return idValues;
    }

    private static long findCentralDirectoryOffset(FileChannel apk) throws IOException, SignatureNotFoundException {
        long size = apk.size();
        if (size < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("Not a zip file");
        }
        int tailSize = (int) Math.min(size, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = read(apk, size - tailSize, tailSize);
        for (int eocd = tailSize - EOCD_MIN_SIZE; eocd >= 0; eocd--) {
            if (tail.getInt(eocd) == EOCD_SIGNATURE
                && (tail.getShort(eocd + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - eocd) {
                return tail.getInt(eocd + EOCD_CD_OFFSET_FIELD) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("No zip end of central directory");
    }

    private static ByteBuffer read(FileChannel apk, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (apk.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
