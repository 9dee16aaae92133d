// Stand-in for the KFS crypto kit's SignAlg: the signature algorithms that the UCS SignAlgorithm names map to, and the
// preferred one of a key type (ECDSA for EC keys; the first commit names no RSA algorithm, so RSA keys have none).
package com.huawei.wisesecurity.kfs.crypto.signer;

public enum SignAlg {
    ECDSA,
    HMAC_SHA256;

    public static SignAlg getPreferredAlg(String keyType) {
        if ("EC".equalsIgnoreCase(keyType)) {
            return ECDSA;
        }
        return null;
    }
}
