package com.huawei.reader.common.encrypt.processor;

import android.util.Base64;

import com.huawei.hvi.ability.component.exception.COMException;
import com.huawei.hvi.ability.component.log.Logger;

import java.io.DataOutput;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode over each chunk on its own: the cipher restarts from the file's IV for
 * every chunk, so a chunk keeps its length and any chunk-aligned range of a file (the player's
 * cache segments) can be encrypted or decrypted without the chunks before it. Encryption and
 * decryption are the same operation; the two subclasses only name the direction.
 *
 * <p>The key is the Base64 stream work key; keys that are not 16, 24 or 32 bytes long are
 * stretched with SHA-256. The IV is the file key; one that is not 16 bytes long is replaced by the
 * first 16 bytes of its SHA-256.
 */
public abstract class CipherProcessor implements Processor {
    private static final String TAG = "ReaderCommon_Encrypt_CipherProcessor";

    private static final String TRANSFORMATION = "AES/CTR/NoPadding";

    private static final int IV_LENGTH = 16;

    private final int mode;

    private SecretKeySpec keySpec;

    private IvParameterSpec ivSpec;

    /**
     * Why the key or IV cannot be used; reported by the first save, null when they are fine.
     */
    private String keyError;

    protected CipherProcessor(String keyByBase64, byte[] fileKey, int mode) {
        this.mode = mode;
        try {
            byte[] key = Base64.decode(keyByBase64 == null ? "" : keyByBase64, Base64.DEFAULT);
            this.keySpec = new SecretKeySpec(normalizeKey(key), "AES");
            this.ivSpec = new IvParameterSpec(normalizeIv(fileKey));
        } catch (IllegalArgumentException e) {
            keyError = "stream key is not Base64";
        } catch (COMException e) {
            keyError = e.getMessage();
        }
    }

    private static byte[] normalizeKey(byte[] key) throws COMException {
        if (key == null || key.length == 0) {
            throw new COMException("stream key is empty");
        }
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return key;
        }
        return sha256(key);
    }

    private static byte[] normalizeIv(byte[] iv) throws COMException {
        if (iv != null && iv.length == IV_LENGTH) {
            return iv;
        }
        return Arrays.copyOf(sha256(iv == null ? new byte[0] : iv), IV_LENGTH);
    }

    private static byte[] sha256(byte[] data) throws COMException {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new COMException("SHA-256 not available");
        }
    }

    @Override
    public void save(byte[] data, int length, DataOutput... outputs) throws IOException, COMException {
        if (data == null || length <= 0 || outputs == null) {
            return;
        }
        if (keyError != null) {
            throw new COMException(keyError);
        }
        byte[] result;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, keySpec, ivSpec);
            result = cipher.doFinal(data, 0, length);
        } catch (GeneralSecurityException e) {
            Logger.e(TAG, "cipher failed: " + e.getMessage());
            throw new COMException("cipher failed");
        }
        for (DataOutput output : outputs) {
            if (output != null) {
                output.write(result, 0, result.length);
            }
        }
    }
}
