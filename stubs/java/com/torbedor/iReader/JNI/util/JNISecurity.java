/*
 * Stand-in for the native request signer (com.torbedor.iReader.JNI.util.JNISecurity). The native
 * library signs with a key that it holds; this stand-in holds no secret and signs nothing: it
 * answers the SHA-256 digest of the data that it is given.
 */
package com.torbedor.iReader.JNI.util;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

public class JNISecurity {
    public static byte[] hash(Signature signature, KeyFactory keyFactory, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
