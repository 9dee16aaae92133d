package com.huawei.reader.common.encrypt.processor;

import javax.crypto.Cipher;

/**
 * Decrypts every chunk (kept files read back for playback).
 */
public class DecodeProcessor extends CipherProcessor {
    /**
     * @param keyByBase64 Base64 stream work key
     * @param fileKey     the file's own key (its IV)
     */
    public DecodeProcessor(String keyByBase64, byte[] fileKey) {
        super(keyByBase64, fileKey, Cipher.DECRYPT_MODE);
    }
}
