// Stand-in for the ByteDance TTVideoEngine keystore class RSACipher: the RSA/NONE/PKCS1 cipher of the engine's
// cipher factory. Its prototype GhostCipherRSA makes instances for a CipherContext; an instance's key pair is kept
// in the engine's key database (DbKeyStore) under the context's id, made on first use (or again on forceUpdate).
// Encryption uses the public key, decryption the private key.
package com.ss.ttvideoengine.keystore.impl.rsa;

import android.util.Base64;
import android.util.Log;

import com.ss.ttvideoengine.keystore.TTVideoEngineCipher;
import com.ss.ttvideoengine.keystore.impl.DbKeyStore;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACipher extends TTVideoEngineCipher {
    private static final String TAG = "RSACipher";
    // RSA has no block mode: "ECB" names the same cipher as "NONE" and is the name every provider knows.
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;

    public static final RSACipher GhostCipherRSA = new RSACipher(null);

    private final CipherContext mContext;
    private PublicKey mPublicKey;
    private PrivateKey mPrivateKey;

    public RSACipher(CipherContext context) {
        mContext = context;
    }

    @Override
    public TTVideoEngineCipher create(CipherContext context) {
        return new RSACipher(context);
    }

    @Override
    public boolean support(CipherTransformation transformation) {
        return transformation == CipherTransformation.RSA_NONE_PKCS1;
    }

    @Override
    public boolean init() {
        if (mContext == null || mContext.context == null || mContext.id == null
                || mContext.transformation != CipherTransformation.RSA_NONE_PKCS1) {
            return false;
        }
        DbKeyStore store = DbKeyStore.getInstance(mContext.context);
        store.load();
        if (mContext.forceUpdate) {
            clearKey();
        }
        try {
            byte[] pub = store.getKey(publicAlias());
            byte[] pri = store.getKey(privateAlias());
            KeyFactory factory = KeyFactory.getInstance("RSA");
            if (pub != null && pri != null) {
                mPublicKey = factory.generatePublic(new X509EncodedKeySpec(pub));
                mPrivateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(pri));
                return true;
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            if (!store.storeKey(publicAlias(), pair.getPublic().getEncoded())
                    || !store.storeKey(privateAlias(), pair.getPrivate().getEncoded())) {
                return false;
            }
            mPublicKey = pair.getPublic();
            mPrivateKey = pair.getPrivate();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "init: " + e);
            return false;
        }
    }

    @Override
    public void clearKey() {
        if (mContext != null && mContext.context != null) {
            DbKeyStore store = DbKeyStore.getInstance(mContext.context);
            store.load();
            store.clearKey(publicAlias());
            store.clearKey(privateAlias());
        }
        mPublicKey = null;
        mPrivateKey = null;
    }

    @Override
    public byte[] encrypt(byte[] plainTextdata) {
        return run(Cipher.ENCRYPT_MODE, plainTextdata);
    }

    @Override
    public byte[] decrypt(byte[] cipherTextData) {
        return run(Cipher.DECRYPT_MODE, cipherTextData);
    }

    @Override
    public byte[] encrypt(String source) {
        return source == null ? null : encrypt(source.getBytes());
    }

    @Override
    public byte[] decrypt(String source) {
        return source == null ? null : decrypt(source.getBytes());
    }

    @Override
    public byte[] getByte(ByteKey key) {
        return key == ByteKey.publicKey && mPublicKey != null ? mPublicKey.getEncoded() : null;
    }

    @Override
    public String getString(StringKey key) {
        byte[] bytes = key == StringKey.publicKey_BASE64 ? getByte(ByteKey.publicKey) : null;
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /** An RSA cipher has no value to set (its keys come from the key store). */
    @Override
    public void setString(StringKey key, String value) {
    }

    private byte[] run(int mode, byte[] data) {
        java.security.Key key = mode == Cipher.ENCRYPT_MODE ? mPublicKey : mPrivateKey;
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Log.w(TAG, (mode == Cipher.ENCRYPT_MODE ? "encrypt: " : "decrypt: ") + e);
            return null;
        }
    }

    private String publicAlias() {
        return mContext.id + "_rsa_public";
    }

    private String privateAlias() {
        return mContext.id + "_rsa_private";
    }
}
