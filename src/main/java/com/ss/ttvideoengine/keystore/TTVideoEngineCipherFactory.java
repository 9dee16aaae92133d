/*
 * Picks a working cipher for a requested transformation by asking each registered prototype, in
 * list order, whether it supports it, then creating one from the context and initialising it.
 */
package com.ss.ttvideoengine.keystore;

import com.ss.ttvideoengine.keystore.impl.aes.AESCipher;
import com.ss.ttvideoengine.keystore.impl.rsa.RSACipher;

import java.util.ArrayList;

public class TTVideoEngineCipherFactory {

	/**
	 * 内部维护一个所有可用的Cipher对象的列表
	 */
	public static ArrayList<TTVideoEngineCipher> sEngineCiphers = new ArrayList<>();
	static {
		sEngineCiphers.add(RSACipher.GhostCipherRSA);
		sEngineCiphers.add(AESCipher.GhostCipherAES);
	}

	/**
	 * 创建第一个支持该算法并且初始化成功的Cipher
	 * @param context
	 * @return
	 */
	public static TTVideoEngineCipher createEngineCipher(TTVideoEngineCipher.CipherContext context){
		// A supported candidate whose init fails does not end the search; later prototypes are
		// still tried, and null means none succeeded.
		for (TTVideoEngineCipher ghostCipher : sEngineCiphers) {

			if (!ghostCipher.support(context.transformation)){
				continue;
			}

			TTVideoEngineCipher ret = ghostCipher.create(context);
			if(ret.init()){
				return ret;
			}
		}
		return null;
	}
}
