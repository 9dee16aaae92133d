// Stand-in for the KFS crypto kit's DefaultVerifyHandler: the verify handler of a public key, its sign text (algorithm)
// and an optional parameter spec.
package com.huawei.wisesecurity.kfs.crypto.signer;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

public class DefaultVerifyHandler implements VerifyHandler {
    private final Key key;
    private final SignText signText;
    private final AlgorithmParameterSpec parameterSpec;

    public DefaultVerifyHandler(Key key, SignText signText, AlgorithmParameterSpec parameterSpec) {
        this.key = key;
        this.signText = signText;
        this.parameterSpec = parameterSpec;
    }
}
