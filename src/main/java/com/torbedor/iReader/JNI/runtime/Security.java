/*
 * Produces a Base64 string from a native hash over the UTF-8 bytes of a message, given an RSA key
 * factory and an RSA-PSS SHA-256 signature object. On API level M and below, a Bouncy Castle
 * signature is used with explicit PSS parameters (SHA-256 with MGF1 SHA-256, salt length 16,
 * trailer field 1). Newer levels use the platform's default provider. Any failure is logged and
 * yields null.
 */
package com.torbedor.iReader.JNI.runtime;

import android.os.Build;

import com.torbedor.iReader.JNI.util.JNISecurity;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Security {
	public static final String SIGN_ALGORITHMS_PSS = "SHA256WithRSA/PSS";
	public static final String ALGORITHM = "RSA";
	public static String hash(String message) {
		String hashMessage = null;
		try {
			KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
			Signature sigAlg = null;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				sigAlg = Signature.getInstance(SIGN_ALGORITHMS_PSS, new BouncyCastleProvider());
				PSSParameterSpec spec = new PSSParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), 16, 1);
				sigAlg.setParameter(spec);
			} else {
				sigAlg = Signature.getInstance(SIGN_ALGORITHMS_PSS);
			}
			hashMessage = BASE64.encode(JNISecurity.hash(sigAlg, kf, message.getBytes("utf-8")));
		} catch (Throwable e) {
			LOG.e(e);
		}
	    return hashMessage;
	}
}
