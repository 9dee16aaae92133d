/*
 * Produces the AES work key and keeps it, encrypted, in the AesKeyPref store through SPStoreUtil.
 * A salt is built from either a caller-supplied extra or a stored random value, and KeyGen turns
 * that salt into a master key. The master key then encrypts a new work key for storage, or
 * decrypts a stored or passed one. The RANDOMS and WORKKEYS tables map a type to its entry names
 * and hold only TYPE_COMMON. mTryCount is static state shared by all callers; getKey resets it to
 * allow one retry.
 */
package com.huawei.hvi.ability.component.encrypt.aes;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CharsetUtils;

public final class EncrptKey {
    public static final String AES_KEY_PREF_NAME = "AesKeyPref";
    public static final String AES_RANDOM_COMMON = "AES_RANDOM_COMMON";
    public static final String AES_EN_WORKKEY_COMMON = "AES_EN_WORKKEY_COMMON";
    public static final int TYPE_COMMON = 1;
    public static final SparseArray<String> RANDOMS = new SparseArray<String>(TYPE_COMMON);
    public static final SparseArray<String> WORKKEYS = new SparseArray<String>(TYPE_COMMON);

    public static final int MAX_TRY_COUNT = 1;
    public static int mTryCount = 0;

    static {
        RANDOMS.put(TYPE_COMMON, AES_RANDOM_COMMON);
        WORKKEYS.put(TYPE_COMMON, AES_EN_WORKKEY_COMMON);
    }

    /**
     * 获取一个key包
     *
     * @return key包
     */
    public static byte[] getKey() {
        // The third argument goes to KeyGen.genMKey; this path uses the stored random and the
        // stored work key.
        return getKey(TYPE_COMMON, null, 3, null);
    }

    /**
     * 获取一个自定义的key包
     *
     * @param extra 自定义的key随机数
     * @param workKey hse动态初始化的workKey值
     * @return key包
     */
    public static byte[] getCustomKey(String extra, String workKey) {
        // A non-empty extra replaces the stored random as the salt source, and a non-empty
        // workKey, Base64 of an encrypted key, replaces the stored one and is never written back.
        return getKey(TYPE_COMMON, extra, 101, workKey);
    }

    public static byte[] getKey(int type, String extra, int crypKeyPar, String workKey) {
        // Resetting here gives each public call its own single retry.
        mTryCount = 0;
        return getKeyImpl(type, extra, crypKeyPar, workKey);
    }

    public static byte[] getKeyImpl(int type, String extra, int crypKeyPar, String workKey) {
        byte[] Salt = getSalt(TextUtils.isEmpty(extra) ? getRandom(type) : extra);
        byte[] Mk = KeyGen.genMKey(Salt, crypKeyPar);
        byte[] wk = getWorkKey(type, Mk, workKey);
        // An empty work key, for example when the stored one fails to decrypt, retries once; the
        // stored entry is cleared first only if no workKey was passed. With no workKey passed, the
        // retry then generates and stores a new key.
        if (CollectionUtils.isEmpty(wk)) {
            if (mTryCount < MAX_TRY_COUNT) {
                if (TextUtils.isEmpty(workKey)) {
                    SPStoreUtil.put(AES_KEY_PREF_NAME, WORKKEYS.get(type), "");
                }
                mTryCount++;
                wk = getKeyImpl(type, extra, crypKeyPar, workKey);
            }
        }
        return wk;
    }

    /**
     * Returns the Base64 random for the type, creating and storing 16 random bytes on first use. A
     * stored value is decoded and re-encoded with Base64.DEFAULT, so the salt input takes the same
     * form whether it was just made or read back.
     */
    public static String getRandom(int type) {
        String random;
        random = SPStoreUtil.getString(AES_KEY_PREF_NAME, RANDOMS.get(type), "");
        if (TextUtils.isEmpty(random)) {
            byte[] b = KeyGen.genRand(AES128Encrypter.AES_128_KEY_LEN);
            random = Base64.encodeToString(b, Base64.DEFAULT);
            SPStoreUtil.put(AES_KEY_PREF_NAME, RANDOMS.get(type), random);
        } else {
            byte[] temp = Base64.decode(random, Base64.DEFAULT);
            random = Base64.encodeToString(temp, Base64.DEFAULT);
        }
        return random;
    }

    public static byte[] getSalt(String random) {
        byte[] salt = KeyGen.genSalt(random, null);
        return salt;
    }

    /**
     * With no workKey passed, a missing stored entry creates a 128-bit work key, stores it
     * encrypted under mk as Base64 and returns the plain key. An existing entry is instead
     * Base64-decoded and decrypted with mk. A passed workKey is decoded and decrypted the same
     * way.
     */
    public static byte[] getWorkKey(int type, byte[] mk, String workKey) {
        byte[] wk;
        if (TextUtils.isEmpty(workKey)) {
            String enWorkKey = "";
            enWorkKey = SPStoreUtil.getString(AES_KEY_PREF_NAME, WORKKEYS.get(type), "");

            if (TextUtils.isEmpty(enWorkKey)) {
                // 把当前的 work key加密存储
                wk = KeyGen.genWKey(128);
                byte[] enWK = KeyGen.encrypt(wk, mk);
                SPStoreUtil.put(AES_KEY_PREF_NAME, WORKKEYS.get(type), Base64.encodeToString(enWK,
                        Base64.DEFAULT));
            } else {
                byte[] temp = CharsetUtils.stringAsBytes(enWorkKey);
                byte[] b = Base64.decode(temp, Base64.DEFAULT);
                wk = KeyGen.decrypt(b, mk);
            }
        } else {
            byte[] tmpWorkKey = CharsetUtils.stringAsBytes(workKey);
            byte[] b = Base64.decode(tmpWorkKey, Base64.DEFAULT);
            wk = KeyGen.decrypt(b, mk);
        }

        return wk;
    }
}
