/*
 * Loads or creates an AES key inside the Android keystore under the given alias, so the key
 * material stays in the platform store. loadKey first reads an existing secret-key entry and only
 * generates a new key when none is found; clearKey deletes the entry and forgets the held key. Any
 * exception in loadKey makes it return false.
 */
package com.ss.ttvideoengine.keystore.impl.aes;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.RequiresApi;

import com.ss.ttvideoengine.keystore.impl.Transformation;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

@RequiresApi(api = Build.VERSION_CODES.M)
/**
 * Android6.0及以上使用系统KeyStore加载和存储密钥的类
 */
public class AESKeyLoaderSystem implements AESKeyLoader{
	//保存key的系统KeyStore类型
	public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";
	public String mAlias = null;
	public SecretKey mKey = null;
	/**
	 * 记录当前使用的转换方式
	 */
	public Transformation mTransformation = null;

	public AESKeyLoaderSystem(String alias, Transformation transformation){
		mAlias = alias;
		mTransformation = transformation;
	}

	@Override
	public void clearKey(){
		mKey = null;
		try {
			KeyStore ks = KeyStore.getInstance(KEYSTORE_PROVIDER);
			if(ks != null){
				// The Android keystore must be loaded with a null parameter before its entries can
				// be read or deleted.
				ks.load(null);
				ks.deleteEntry(mAlias);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public boolean loadKey() {
		boolean isSuccess = false;
		KeyStore mKeyStore = null;
		try {
			mKeyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
			if(mKeyStore == null){
				return false;
			}
			mKeyStore.load(null);

			// A missing alias gives a null entry, which leads to key generation below; an entry of
			// another kind fails the cast, and the caught exception makes loadKey return false.
			KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) mKeyStore.getEntry(mAlias,null);
			if(entry != null) {
				mKey = entry.getSecretKey();
			}
			if (mKey != null) {
				return true;
			}

			KeyGenerator generator = KeyGenerator.getInstance(mTransformation.algorithm, KEYSTORE_PROVIDER);

			// The key is limited to encryption and decryption with the transformation's block mode
			// and padding, needs no user authentication and is 128 bits; generating it under the
			// alias also stores it in the keystore, so the next loadKey finds it.
			KeyGenParameterSpec keyGenParams = new KeyGenParameterSpec.Builder(mAlias,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(mTransformation.blockMode)
					.setEncryptionPaddings(mTransformation.padding)
					.setUserAuthenticationRequired(false)
					.setKeySize(128)
					.build();
			generator.init(keyGenParams);
			mKey = generator.generateKey();

			if(mKey != null){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	public Key getKey() {
		return mKey;
	}
}
