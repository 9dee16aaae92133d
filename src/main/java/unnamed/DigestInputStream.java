/*
 * Attaches a DigestUpdater observer to an ObservableInputStream, so the single bytes and byte
 * ranges reported to it are fed into a MessageDigest. The digest keeps accumulating, so
 * getMessageDigest reflects everything reported so far. With no algorithm given, MD5 is used.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestInputStream extends ObservableInputStream {

    public final MessageDigest digest;

    public DigestInputStream(InputStream inputStream, MessageDigest messageDigest) {
        super(inputStream);
        digest = messageDigest;
        add(new DigestUpdater(messageDigest));
    }

    public DigestInputStream(InputStream inputStream, String s) throws NoSuchAlgorithmException {
        this(inputStream, MessageDigest.getInstance(s));
    }

    public DigestInputStream(InputStream inputStream) throws NoSuchAlgorithmException {
        // MessageDigest.getInstance throws NoSuchAlgorithmException when the named algorithm is
        // unavailable.
        this(inputStream, MessageDigest.getInstance("MD5"));
    }

    public MessageDigest getMessageDigest() {
        return digest;
    }

    public static class DigestUpdater extends ObservableInputStream.Observer2 {

        public final MessageDigest digest;

        public DigestUpdater(MessageDigest messageDigest) {
            digest = messageDigest;
        }

        @Override
        public void onRead(int b) throws IOException {
            // The cast keeps only the low 8 bits of the int.
            digest.update((byte) b);
        }

        @Override
        public void onBytesRead(byte[] bytes, int off, int len) throws IOException {
            digest.update(bytes, off, len);
        }
    }
}
