// Stand-in for the KFS crypto kit's SignHandler: the handler that signs with a signer's private key; the first commit
// names none of its methods.
package com.huawei.wisesecurity.kfs.crypto.signer;

public interface SignHandler {
}
