/*
 * Persists named key bytes as Base64 text in a key-value database through one process-wide
 * instance. load must succeed before getKey, storeKey or clearKey do anything; until then they
 * return null or false.
 */
package com.ss.ttvideoengine.keystore.impl;

import android.content.Context;
import android.util.Base64;

import com.ss.ttvideoengine.database.KVDBManager;

public class DbKeyStore {
	public static final String dataBaseName  = "ttvideoengine_keystore_impl_V0";

	public KVDBManager dbObject = null;
	public DbKeyStore(Context context){
		dbObject = new KVDBManager(context,dataBaseName );
	}
	public static volatile DbKeyStore sInstance = null;
	/**
	 * Double-checked locking on the volatile field creates one instance; the Context from the
	 * first call is kept, and contexts passed later are ignored.
	 */
	public static DbKeyStore getInstance(Context context){
		if (sInstance == null){
			synchronized (DbKeyStore.class){
				if(sInstance == null){
					sInstance = new DbKeyStore(context);
				}
			}
		}

		return sInstance;
	}

	/**
	 * 判断数据库是否打开成功
	 */
	public boolean isDbOpenSuccess = false;
	/**
	 * 打开一个数据库,如果数据库不存在则创建
	 */
	public void load(){
		if (isDbOpenSuccess) {
			return;
		}
		// Success is cached once true, so later calls skip the check; a failed check is retried on
		// the next load.
		isDbOpenSuccess = dbObject.isCreateDBSuccess();
	}

	/**
	 * 获取一个key
	 * @param publicKey
	 * @return
	 */
	public byte[] getKey(String publicKey) {
		if (!isDbOpenSuccess) {
			return null;
		}
		String ret = dbObject.get(publicKey);
		if (ret == null) {
			return null;
		}

		// Stored text is the Base64 written by storeKey, so decoding returns the original key
		// bytes.
		return Base64.decode(ret, Base64.DEFAULT);
	}

	/**
	 * 从数据库中删除加密密钥
	 * @param publicKey 密钥的别名
	 * @return
	 */
	public boolean clearKey(String publicKey) {
		if (!isDbOpenSuccess) {
			return false;
		}
		return dbObject.remove(publicKey);
	}

	/**
	 * 存储公加密钥或者私加密钥到数据库中
	 * @param publicKey 密钥的别名
	 * @param data 密钥的字节数据
	 * @return 返回是否保存成功
	 */
	public boolean storeKey(String publicKey, byte[] data) {
		if (!isDbOpenSuccess) {
			return false;
		}
		return dbObject.save(publicKey,Base64.encodeToString(data,Base64.DEFAULT));
	}

}
