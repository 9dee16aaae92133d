// Stand-in for the KFS crypto kit's CipherAlg: the cipher algorithms that the UCS CipherAlgorithm names map to.
package com.huawei.wisesecurity.kfs.crypto.cipher;

public enum CipherAlg {
    AES_GCM
}
