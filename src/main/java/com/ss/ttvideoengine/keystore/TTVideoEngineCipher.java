/*
 * Declares the abstract contract for an engine cipher: a prototype instance builds a configured
 * instance from a CipherContext, init prepares its key, and encrypt and decrypt then transform
 * bytes. Side values such as the IV pass through the ByteKey and StringKey accessors, so a caller
 * can save an IV as text and restore it before decrypting. CipherTransformation maps integer
 * versions to shared constant instances that implementations compare by reference.
 */
package com.ss.ttvideoengine.keystore;

import android.content.Context;

public abstract class TTVideoEngineCipher {

	/**
	 * 根据给定的CipherContext创建一个新的Cipher对象。
	 * @return
	 */
	public abstract TTVideoEngineCipher create(CipherContext context);
	/**
	 * 判断是否支持
	 * @param transformation
	 * @return
	 */
	public abstract boolean support(CipherTransformation transformation);

	/**
	 * Returns whether the instance built by create is ready to use; the factory keeps only
	 * instances for which this returns true.
	 */
	public abstract boolean init();
	/**
	 * 清除密钥
	 */
	public abstract void clearKey();

	/**
	 * 加密
	 * @param plainTextdata
	 * @return
	 */
	public abstract byte[] encrypt(byte[] plainTextdata);

	/**
	 * 解密
	 * @param cipherTextData
	 * @return
	 */
	public abstract byte[] decrypt(byte[] cipherTextData);

	public abstract byte[] encrypt(String source);
	public abstract byte[] decrypt(String source);

	/**
	 * 通过parm key获取一个byte[]数组
	 * @param key
	 * @return
	 */
	public abstract byte[] getByte(ByteKey key);

	public abstract String getString(StringKey key);
	public abstract void setString(StringKey key,String value);

	public enum ByteKey {
		publicKey,
		iv
	}

	public enum StringKey {
		publicKey_BASE64,
		iv_BASE64
	}

	/**
	 * 描述一个秘钥
	 */
	public static class CipherContext {
		public Context context = null;
		/**
		 * 对称或非对称算法，
		 */
		public CipherTransformation transformation = CipherTransformation.NONE;
		/**
		 * 密码箱的识别符
		 */
		public String id = null;
		/**
		 * @param forceUpdate true则忽略旧的key，重新生成一个新的key.
		 */
		public boolean forceUpdate = false;
	}

	/**
	 * TTVideoEngine的加密算法描述
	 */
	public static class CipherTransformation{

		public static final CipherTransformation NONE = new CipherTransformation(0);
		/**
		 * RSA+None+PKCS1 算法
		 */
		public static final CipherTransformation RSA_NONE_PKCS1 = new CipherTransformation(1);
		/**
		 * AES/CBC/PKCS7 算法
		 */
		public static final CipherTransformation AES_CBC_PKCS7 = new CipherTransformation(2);

		public int mVersion = -1;
		/**
		 * The constructor is public, so a new instance with an existing version is a distinct
		 * object and will not match the constants when compared by reference, as the AES cipher's
		 * support does.
		 */
		public CipherTransformation(int version){
			mVersion = version;
		}

		public int ordinal(){
			return mVersion;
		}

		/**
		 * Returns the shared constant for 0, 1 or 2, so the result can be compared with ==; any
		 * other value, such as 3, throws IllegalArgumentException.
		 */
		public static CipherTransformation fromInt(int version) {
			switch (version){
				case 0:
					return NONE;
				case 1:
					return RSA_NONE_PKCS1;
				case 2:
					return AES_CBC_PKCS7;
				default:
					throw new IllegalArgumentException();
			}
		}
	}
}
