// Stand-in for the KFS crypto kit's VerifyHandler: the handler that verifies with a signer's public key; the first
// commit names none of its methods.
package com.huawei.wisesecurity.kfs.crypto.signer;

public interface VerifyHandler {
}
