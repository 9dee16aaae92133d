// Stand-in for the KFS crypto kit's SignAlg: the signature algorithms that the UCS SignAlgorithm names map to.
package com.huawei.wisesecurity.kfs.crypto.signer;

public enum SignAlg {
    ECDSA,
    HMAC_SHA256
}
