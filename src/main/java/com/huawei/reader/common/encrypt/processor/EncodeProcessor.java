package com.huawei.reader.common.encrypt.processor;

import javax.crypto.Cipher;

/**
 * Encrypts every chunk (downloaded files before they are kept).
 */
public class EncodeProcessor extends CipherProcessor {
    /**
     * @param keyByBase64 Base64 stream work key
     * @param fileKey     the file's own key (its IV)
     */
    public EncodeProcessor(String keyByBase64, byte[] fileKey) {
        super(keyByBase64, fileKey, Cipher.ENCRYPT_MODE);
    }
}
