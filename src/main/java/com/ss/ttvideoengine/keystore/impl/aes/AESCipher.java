/*
 * Encrypts and decrypts bytes with AES in CBC mode using a key held by a loader chosen by platform
 * level: the system keystore loader on API 23 and up, the database-backed loader below that. A
 * caller gets an instance through create, then calls init, which builds the Transformation and
 * loads or generates the key. encrypt lets the Cipher pick a fresh IV and keeps it in mIv; decrypt
 * reuses mIv, so the IV from the matching encrypt, or one restored through setString, must be in
 * place first. A failed cipher setup clears the stored key and the IV.
 */
package com.ss.ttvideoengine.keystore.impl.aes;

import android.os.Build;
import android.util.Base64;

import com.ss.ttvideoengine.keystore.TTVideoEngineCipher;
import com.ss.ttvideoengine.keystore.impl.Transformation;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * AES加密。
 * Android6.0及以上使用系统KeyStore保存密钥，以下版本使用数据库保存密钥
 */
public class AESCipher extends TTVideoEngineCipher {
    public CipherContext mContext = null;
    /**
     * 记录当前使用的转换方式
     */
    public Transformation mTransformation = null;

	/**
	 * 加载密钥的类
	 */
    public AESKeyLoader mAESKeyLoader = null;

    /**
     * 使用的私密钥
     */
    public Key mSecretKey = null;

	/**
	 * 加密时自动生成的iv
	 */
	public byte[] mIv = null;

	/**
	 * 描述一个空的cipher类
	 */
    public static final AESCipher GhostCipherAES = new AESCipher(null);

    public AESCipher(CipherContext context){
        mContext = context;
    }


    @Override
    public boolean support(CipherTransformation transformation) {
        return transformation == CipherTransformation.AES_CBC_PKCS7;
    }

	/**
	 * 创建转换方式
	 * @param transformation 只支持AES_CBC_PKCS7,对应"AES","CBC","PKCS7Padding"
	 */
	private Transformation createTransformation(CipherTransformation transformation){
		if(transformation == CipherTransformation.AES_CBC_PKCS7){

			Transformation ret = new Transformation();
			ret.algorithm = "AES";
			ret.blockMode = "CBC";
			ret.padding = "PKCS7Padding";

			return ret;
		}else {
			throw new IllegalArgumentException("unsupport version:"+transformation);
		}
	}

    /**
     * The loader is created lazily and kept, so initAES and clearKey share one loader; this reads
     * mContext, which must be non-null.
     */
    private void genKeyLoader(){
		if (mAESKeyLoader != null) {
			return;
		}

		if (Build.VERSION.SDK_INT >= 23) {
			mAESKeyLoader = new AESKeyLoaderSystem(mContext.id, mTransformation);
		}else {
			mAESKeyLoader = new AESKeyLoaderExtern(mContext.context, mContext.id, mTransformation);
		}
	}

    private boolean initAES(){
        genKeyLoader();
        // With forceUpdate the stored key is deleted first, so loadKey below finds nothing and
        // generates a new one.
        if(mContext.forceUpdate) {
            clearKey();
        }

		boolean ret = mAESKeyLoader.loadKey();

		if (ret) {
			mSecretKey = mAESKeyLoader.getKey();
		}

		return ret;
    }


	@Override
	public byte[] encrypt(String source){
		return encrypt(source.getBytes());
	}
	@Override
	public byte[] decrypt(String source){
		return decrypt(source.getBytes());
	}

    @Override
    public byte[] encrypt(byte[] plainTextdata) {

		if (mSecretKey == null || plainTextdata == null) {
			return null;
		}

		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(mTransformation.toString());
			// No IV is passed, so the Cipher generates one for CBC encryption; it is read back
			// below.
			cipher.init(Cipher.ENCRYPT_MODE, mSecretKey);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed setup deletes the stored key and the IV, so the next init creates a new key
			// and earlier ciphertext can no longer be decrypted with it.
			clearKey();
			cipher = null;
		}

		if (cipher != null) {
			try {
				// Each call overwrites mIv, so only the latest ciphertext matches the IV held here
				// unless an earlier IV was saved through getString.
				mIv = cipher.getIV();
				return cipher.doFinal(plainTextdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
    }

	@Override
    public byte[] decrypt(final byte[] cipherTextData) {

		if (mSecretKey == null || cipherTextData == null || mIv == null) {
			return null;
		}

		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance(mTransformation.toString());
			IvParameterSpec ivParameterSpec = new IvParameterSpec(mIv);
			// CBC decryption must use the IV the data was encrypted with; mIv holds it from
			// encrypt or setString.
			cipher.init(Cipher.DECRYPT_MODE, mSecretKey,ivParameterSpec);
		} catch (Exception e) {
			e.printStackTrace();
			clearKey();
			cipher = null;
		}

		if (cipher != null) {
			try {
				return cipher.doFinal(cipherTextData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
    }

    @Override
    public boolean init() {
        // Only the shared AES_CBC_PKCS7 instance is accepted; any other transformation returns
        // false without loading a key.
        if (mContext.transformation == CipherTransformation.AES_CBC_PKCS7) {
            mTransformation = createTransformation(mContext.transformation);
            return initAES();
        }
        return false;
    }

	@Override
	public byte[] getByte(ByteKey key) {
		if (key == ByteKey.iv) {
			return mIv;
		}
		return null;
	}

	@Override
	public String getString(StringKey key) {
		if(key == StringKey.iv_BASE64) {
			if (mIv == null) {
				return null;
			}
			return Base64.encodeToString(mIv, Base64.DEFAULT);
		}
		return null;
	}

	@Override
	public void setString(StringKey key, String value) {
		if(key == StringKey.iv_BASE64) {
			if (value == null) {
				return;
			}
			// Restores an IV saved through getString, for example before decrypting data stored in
			// an earlier session; a null value leaves mIv unchanged.
			mIv = Base64.decode(value, Base64.DEFAULT);
		}
	}


	/**
	 * 清除密钥
	 */
	@Override
    public void clearKey() {
		genKeyLoader();
		mAESKeyLoader.clearKey();
		mSecretKey = null;
		mIv = null;
    }

	@Override
	public TTVideoEngineCipher create(CipherContext context) {
		return new AESCipher(context);
	}
}
