// Stand-in for the KFS crypto kit's DefaultSignHandler: the sign handler of a private key, its sign text (algorithm)
// and an optional parameter spec.
package com.huawei.wisesecurity.kfs.crypto.signer;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

public class DefaultSignHandler implements SignHandler {
    private final Key key;
    private final SignText signText;
    private final AlgorithmParameterSpec parameterSpec;

    public DefaultSignHandler(Key key, SignText signText, AlgorithmParameterSpec parameterSpec) {
        this.key = key;
        this.signText = signText;
        this.parameterSpec = parameterSpec;
    }
}
