// Stand-in for the KFS crypto kit's KfsSigner: a signer of one key (ECSigner, RSASigner), which hands out the handler
// that signs with it or the one that verifies with it.
package com.huawei.wisesecurity.kfs.crypto.signer;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

public interface KfsSigner {
    SignHandler getSignHandler() throws CryptoException;

    VerifyHandler getVerifyHandler() throws CryptoException;
}
