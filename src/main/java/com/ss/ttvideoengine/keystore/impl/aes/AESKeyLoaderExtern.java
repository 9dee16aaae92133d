/*
 * Loads an AES key from the shared database store under the alias, or generates a 128-bit key and
 * saves it there when none exists. A null Android context leaves the store unset, and then loadKey
 * returns false and clearKey does nothing.
 */
package com.ss.ttvideoengine.keystore.impl.aes;

import android.content.Context;

import com.ss.ttvideoengine.keystore.impl.DbKeyStore;
import com.ss.ttvideoengine.keystore.impl.Transformation;

import java.security.Key;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESKeyLoaderExtern implements AESKeyLoader{
	public DbKeyStore mDbKeyStore = null;
	public String mAlias = null;
	public SecretKey mKey = null;
	/**
	 * 记录当前使用的转换方式
	 */
	public Transformation mTransformation = null;

	public AESKeyLoaderExtern(Context context,String alias, Transformation transformation){
		if(context != null){
			mDbKeyStore = DbKeyStore.getInstance(context);
		}
		mAlias = alias;
		mTransformation = transformation;
	}
	/**
	 * 将密钥存储到数据库中
	 * @param publicKey
	 * @param key
	 * @return
	 */
	private boolean storeKey(String publicKey,SecretKey key) {
		boolean isSuccess = false;

		if (key != null) {
			isSuccess = mDbKeyStore.storeKey(publicKey, key.getEncoded());
		}

		return isSuccess;
	}

	@Override
	public void clearKey(){
		if(mDbKeyStore == null){
			return;
		}
		// load is called before each use because the store's methods do nothing until the database
		// is open.
		mDbKeyStore.load();
		mDbKeyStore.clearKey(mAlias);


	}


	@Override
	public boolean loadKey() {
		if(mDbKeyStore == null){
			return false;
		}
		mDbKeyStore.load();

		//尝试从数据库中获取加密密钥
		byte[] bytes = mDbKeyStore.getKey(mAlias);
		if (bytes != null) {
			// Stored bytes are the raw encoded key, rebuilt here with the transformation's
			// algorithm name.
			mKey = new SecretKeySpec(bytes,mTransformation.algorithm);
			return true;
		}

		//创建一个新的密钥
		KeyGenerator generator = null;
		try {
			generator = KeyGenerator.getInstance(mTransformation.algorithm);
		}catch (Exception e){
			generator = null;
			e.printStackTrace();
		}

		if (generator == null) {
			return false;
		}
		//AES可以接收的秘钥128bit,192bit,256bit
		generator.init(128);
		mKey = generator.generateKey();
		if(mKey == null){
			return false;
		}
		// A key that cannot be saved is dropped and loadKey reports false, so no key is handed out
		// that a later load could not find again.
		if (!storeKey(mAlias,mKey)) {
			mKey = null;
		}
		return mKey != null;
	}

	@Override
	public Key getKey() {
		return mKey;
	}
}
