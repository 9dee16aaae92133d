package unnamed;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.reader.common.encrypt.processor.EncodeProcessor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Chunk encryption of the player's cache writers (EncryptedFileWriter, EncryptedFileHandler): buildEncrypt takes the
 * Base64 stream work key they hold, encrypt(data, fileKey) encrypts one chunk with it and the file's key (its IV).
 * It is EncodeProcessor's AES-CTR per chunk, so the cache's DecodeProcessor reads the chunks back.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static ChunkEncrypter buildEncrypt(String streamKeyBase64) {
        return new ChunkEncrypter(streamKeyBase64);
    }

    /**
     * Encrypts chunks with one stream work key.
     */
    public static final class ChunkEncrypter {
        private final String streamKeyBase64;

        private ChunkEncrypter(String streamKeyBase64) {
            this.streamKeyBase64 = streamKeyBase64;
        }

        public byte[] encrypt(byte[] data, byte[] fileKey) throws COMException {
            if (data == null) {
                return new byte[0];
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length);
            try {
                new EncodeProcessor(streamKeyBase64, fileKey).save(data, data.length, new DataOutputStream(bytes));
            } catch (IOException e) {
                throw new COMException("encrypt chunk failed", e);
            }
            return bytes.toByteArray();
        }
    }
}
