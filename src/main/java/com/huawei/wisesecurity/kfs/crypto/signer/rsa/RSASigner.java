/*
 * Creates an RSA signer that hands out sign or verify handlers for one algorithm, key and optional
 * AlgorithmParameterSpec. The Builder collects these three values, with the algorithm defaulting
 * to the preferred "RSA" one, and build rejects a missing key. Each handler call writes the
 * algorithm into a fresh SignText and passes it, the key and the parameter spec to the default
 * sign or verify handler. The key's type decides the role: a private key can sign and a public key
 * can verify.
 */
package com.huawei.wisesecurity.kfs.crypto.signer.rsa;

import com.huawei.wisesecurity.kfs.crypto.signer.DefaultSignHandler;
import com.huawei.wisesecurity.kfs.crypto.signer.DefaultVerifyHandler;
import com.huawei.wisesecurity.kfs.crypto.signer.KfsSigner;
import com.huawei.wisesecurity.kfs.crypto.signer.SignAlg;
import com.huawei.wisesecurity.kfs.crypto.signer.SignHandler;
import com.huawei.wisesecurity.kfs.crypto.signer.SignText;
import com.huawei.wisesecurity.kfs.crypto.signer.VerifyHandler;
import com.huawei.wisesecurity.kfs.exception.CryptoException;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

public class RSASigner implements KfsSigner {
    public final SignAlg signAlg;

    public final Key key;

    /**
     * Stays null unless withParameterSpec was called; it is handed unchanged to both handlers,
     * unlike the EC signer, which always passes null.
     */
    public final AlgorithmParameterSpec parameterSpec;

    /**
     * Private so that instances come only from Builder.build, after its non-null key check.
     */
    private RSASigner(SignAlg signAlg, Key key, AlgorithmParameterSpec parameterSpec) {
        this.signAlg = signAlg;
        this.key = key;
        this.parameterSpec = parameterSpec;
    }

    @Override
    public SignHandler getSignHandler() throws CryptoException {
        SignText signText = new SignText();
        signText.setAlgId(this.signAlg);
        // Only a PrivateKey yields a sign handler; any other key, a PublicKey included, ends in
        // the exception below.
        if (this.key instanceof PrivateKey) {
            return new DefaultSignHandler(key, signText, this.parameterSpec);
        }
        throw new CryptoException("unsupported key type.");
    }

    @Override
    public VerifyHandler getVerifyHandler() throws CryptoException {
        SignText signText = new SignText();
        signText.setAlgId(this.signAlg);
        // Mirror of the sign path: only a PublicKey can verify.
        if (this.key instanceof PublicKey) {
            return new DefaultVerifyHandler(key, signText, this.parameterSpec);
        }
        throw new CryptoException("unsupported key type.");
    }

    public static class Builder {
        /**
         * Filled in when the builder is created, so withAlg is optional.
         */
        public SignAlg signAlg = SignAlg.getPreferredAlg("RSA");
        public Key key;
        public AlgorithmParameterSpec parameterSpec;

        public Builder withAlg(SignAlg signAlg) {
            this.signAlg = signAlg;
            return this;
        }

        public Builder withKey(Key key) {
            this.key = key;
            return this;
        }

        public Builder withParameterSpec(AlgorithmParameterSpec parameterSpec) {
            this.parameterSpec = parameterSpec;
            return this;
        }

        /**
         * Checks only the key; the algorithm and parameter spec pass through unchecked, null
         * included.
         */
        public RSASigner build() throws CryptoException {
            if (key == null) {
                throw new CryptoException("key cannot be null");
            }

            return new RSASigner(signAlg, key, parameterSpec);
        }
    }
}
