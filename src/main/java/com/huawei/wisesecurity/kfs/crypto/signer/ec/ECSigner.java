/*
 * Creates an elliptic-curve signer that hands out sign or verify handlers for one algorithm and
 * key. The Builder collects the algorithm and key, with the algorithm defaulting to the preferred
 * "EC" one, and build rejects a missing key. Each handler call writes the algorithm into a fresh
 * SignText and passes it, the key and a null parameter spec to the default handler. The key's type
 * decides which handler is available: a private key can sign and a public key can verify.
 */
package com.huawei.wisesecurity.kfs.crypto.signer.ec;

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

public class ECSigner implements KfsSigner {
    public final SignAlg signAlg;
    public final Key key;

    /**
     * Private so that instances come only from Builder.build, which guarantees the key is
     * non-null.
     */
    private ECSigner(SignAlg signAlg, Key key) {
        this.signAlg = signAlg;
        this.key = key;
    }

    @Override
    public SignHandler getSignHandler() throws CryptoException {
        SignText signText = new SignText();
        signText.setAlgId(this.signAlg);
        // Only a PrivateKey yields a sign handler; a PublicKey or any other key type ends in the
        // exception below.
        if (this.key instanceof PrivateKey) {
            return new DefaultSignHandler(key, signText, null);
        }
        throw new CryptoException("unsupported key type.");
    }

    @Override
    public VerifyHandler getVerifyHandler() throws CryptoException {
        SignText signText = new SignText();
        signText.setAlgId(this.signAlg);
        // Mirror of the sign path: only a PublicKey can verify.
        if (this.key instanceof PublicKey) {
            return new DefaultVerifyHandler(key, signText, null);
        }
        throw new CryptoException("unsupported key type.");
    }

    public static class Builder {
        /**
         * Filled in when the builder is created, so withAlg is optional.
         */
        public SignAlg signAlg = SignAlg.getPreferredAlg("EC");
        public Key key;

        public Builder withAlg(SignAlg signAlg) {
            this.signAlg = signAlg;
            return this;
        }

        public Builder withKey(Key key) {
            this.key = key;
            return this;
        }

        /**
         * Checks only the key; the algorithm is passed through exactly as set.
         */
        public ECSigner build() throws CryptoException {
            if (key == null) {
                throw new CryptoException("key cannot be null");
            }

            return new ECSigner(signAlg, key);
        }
    }
}
