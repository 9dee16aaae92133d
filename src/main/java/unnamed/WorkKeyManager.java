/*
 * Supplies the app's default key holder, built once at class initialization. It uses
 * AesKeyManager's key when a random key already exists or the OS is older than Marshmallow.
 * Otherwise it uses a work key that is decrypted with a root key from preferences, or generated,
 * encrypted with the root key and stored in Base64. A true ByteBlob flag marks the work-key path.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.util.SafeBase64;
import com.huawei.reader.utils.base.CollectionUtils;

/** 使用主密钥搞定WorkKey方案。*/
public final class WorkKeyManager {
	private static final String TAG = "ReaderCommon_Encrypt_EncryptKey";
	private static final String KEYPREF = "KeyPref";

	/**
	 * default key holder
	 * AesKeyManager is used when it already has a random key or below api23
	 */
	public static final ByteBlob DEFAULT_KEY_HOLDER = createKeyHolder();
	/**
	 * Static and reset by resetWorkKey; it limits getWorkKey to one retry.
	 */
	public static int tryCount = 0;

	public static ByteBlob createKeyHolder() {
		if (AesKeyManager.hasRandomKey() || !KeyEncryptionHelper.isMarshmallowOrLater()) {
			return new ByteBlob(false, AesKeyManager.getKey());
		}
		return new ByteBlob(true, resetWorkKey());
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static byte[] resetWorkKey() {
		tryCount = 0;
		return getWorkKey();
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	public static byte[] getWorkKey() {
		byte[] workKey = loadOrCreateWorkKey();
		if (CollectionUtils.isEmpty(workKey)) {
			AppLog.w(TAG, "WorkKey is Empty!mTryCount: " + tryCount);
			// On the first empty result the stored entry is cleared, tryCount becomes 1 and the
			// recursive call generates a fresh key. A second empty result is returned as it is.
			if (tryCount < 1) {
				SpUtils.put(KEYPREF, "AES_EN_WORK_KEY_COMMON", "");
				tryCount++;
				workKey = getWorkKey();
			}
		}
		return workKey;
	}
	@RequiresApi(api = Build.VERSION_CODES.M)
	public static byte[] loadOrCreateWorkKey() {
		String strEncryptUseRandomkey = SpUtils.getString(KEYPREF, "AES_EN_WORK_KEY_COMMON", "");
		final byte[] key;
		// With nothing stored, a new key is generated and saved in encrypted form before it is
		// returned.
		if (TextUtils.isEmpty(strEncryptUseRandomkey)) {
			key = KeyEncryptionHelper.generateWorkKey();
			SpUtils.put(KEYPREF, "AES_EN_WORK_KEY_COMMON", SafeBase64.encodeToString(KeyEncryptionHelper.encryptWithRootKey(key), Base64.DEFAULT));
			AppLog.i(TAG, "generate work key success, keyType is AES_EN_WORK_KEY_COMMON");
		} else {
			key = KeyEncryptionHelper.decryptWithRootKey(SafeBase64.decode(CharsetUtils.stringAsBytes(strEncryptUseRandomkey), Base64.DEFAULT));
		}
		return key;
	}

	public static ByteBlob getKeyHolder() {
		return DEFAULT_KEY_HOLDER;
	}
}
