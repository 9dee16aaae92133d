/*
 * Encrypts and decrypts text with AES-GCM, carrying ciphertext as Base64, and supplies the local
 * AES work key kept wrapped in preferences. The string decryptGCM reads what encryptGCM writes and
 * falls back to decryptGCMCOMP, which expects a 12-byte IV prefix. getLocalAesKeyCompat migrates
 * an RSA-wrapped legacy key into RootKeyManager2 storage, otherwise deferring to
 * getSafetLocalAesKey, which creates a random key on first use and unwraps the stored one later.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hwireader.R;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.rsa.RSAEncrypt;
import com.huawei.secure.android.common.encrypt.utils.WorkKeyCryptUtil;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.KeyGenerator;

/**
 * AES加解密
 */
public class AesCipherUtil {
    public static final String LOG_TAG = "AES_";
    public static final int KEY_SIZE_BITS = 256;

    /**
     * Uses the key string's default-charset bytes as the key; any exception, such as a null key,
     * goes to CrashHandler and null is returned.
     */
    public static String decryptGCM(String sourceStr, String key) {
        try {
            byte[] result = AesGcm.decrypt(BASE64.decode(sourceStr), key.getBytes());

            String mbox = new String(result);
            LOG.E(LOG_TAG, "decryptGCM sourceStr：" + sourceStr);

            // Empty plaintext triggers a retry in the legacy layout; an exception in the first
            // attempt skips this retry.
            if (TextUtils.isEmpty(mbox)) {
                mbox = decryptGCMCOMP(sourceStr, key);

            }

            return mbox;
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
            return null;
        }
    }

    /**
     * 兼容旧的AES解密
     */
    @Deprecated
    public static String decryptGCMCOMP(String sourceStr, String key) {
        // Expects a 12-byte IV then ciphertext: a 40-byte payload gives IV bytes 0 to 11 and 28
        // ciphertext bytes from offset 12. Payloads of 12 bytes or fewer return null.
        try {
            byte[] input = BASE64.decode(sourceStr);
            if (input != null && input.length > 12) {
                byte[] encrypted = new byte[input.length - 12];
                byte[] iv = new byte[12];

                System.arraycopy(input, 12, encrypted, 0, input.length - 12);
                System.arraycopy(input, 0, iv, 0, 12);

                byte[] result = AesGcm.decrypt(encrypted, key.getBytes(), iv);

                String mbox = new String(result);
                LOG.E(LOG_TAG, "decryptGCM sourceStr：" + sourceStr);
                return mbox;
            }
            return null;
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
            return null;
        }
    }

    public static String encrypt(String sourceStr, String key) throws Exception {
        return encryptGCM(sourceStr, key);
    }

    /**
     * Empty input returns an empty string before the key is touched; encryption errors reach the
     * caller.
     */
    public static String encryptGCM(String sourceStr, String key) throws Exception {
        if (TextUtils.isEmpty(sourceStr)) return "";

        String result = BASE64.encode(AesGcm.encrypt(sourceStr.getBytes(), key.getBytes()));

        LOG.E(LOG_TAG, "encryptGCM result：" + result);

        return result;
    }

    /**
     * Migrates only when Util.update() is true and a legacy value exists: the Base64 RSA
     * ciphertext is decrypted with the private key from resources, re-encoded, saved and the
     * legacy entry cleared. If a step throws it returns an empty string, leaving the legacy entry
     * for later.
     */
    public static String getLocalAesKeyCompat() {
        if (Util.update()) {
            String aesKey = SPHelper.getInstance().getString("local_key_aes", "");

            String resultKey = "";

            if (!TextUtils.isEmpty(aesKey)) {
                try {
                    String privateKeyStr = APP.getString(R.string.local_private_key);

                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                    PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr.getBytes(), Base64.DEFAULT));
                    RSAPrivateKey priKey = (RSAPrivateKey) keyFactory.generatePrivate(priPKCS8);
                    aesKey = BASE64.encode(RSAEncrypt.decrypt(BASE64.decode(aesKey), priKey));
                    resultKey = aesKey;

                    // Clearing after saving means a failed save leaves the legacy key to migrate
                    // again.
                    RootKeyManager2.savaEnWork(resultKey);
                    //历史AES key被替换后，原有值置空
                    SPHelper.getInstance().setString("local_key_aes", "");
                } catch (Exception e) {
                    LOG.e(e);
                }

                return resultKey;
            }
        }

        return getSafetLocalAesKey();
    }


    /**
     * 生成256位AES随机密钥，失败时使用分段密钥
     */
    public static String getRandomKey256() {
        // If generation throws, both catches only log and AESLocal.getSubsectionKey supplies the
        // key.
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(KEY_SIZE_BITS);

            return BASE64.encode(keyGenerator.generateKey().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            LOG.e(e);
        } catch (Exception e) {
            LOG.e(e);
        }

        return AESLocal.getSubsectionKey();
    }

    /**
     * With no stored wrapper, a new key is generated, saved via RootKeyManager2 and returned; a
     * failed save returns an empty string so an unsaved key is not used.
     */
    public static String getSafetLocalAesKey() {
        String wrapper = SPHelper.getInstance().getString(APP.getString(
                R.string.en_work), "");
        if (TextUtils.isEmpty(wrapper)) {
            String workKey = "";
            try {
                workKey = getRandomKey256();
                RootKeyManager2.savaEnWork(workKey);
            } catch (Exception e) {
                LOG.e(e);
                return "";
            }
            return workKey;
        } else {
            return WorkKeyCryptUtil.decryptWorkKey(wrapper, RootKeyManager2.getRootKey());
        }
    }

    /**
     * 上报阅读时长使用的(返回上报阅读时长的AES加密的key)
     */
    public static String getUploadReadTimeKey() {
        // Unlike getSafetLocalAesKey, an absent wrapper yields an empty string instead of a new
        // key.
        String wrapper = SPHelper.getInstance().getString(APP.getString(
                R.string.upload_read_time), "");
        if (TextUtils.isEmpty(wrapper)) {
            return "";
        } else {
            String uploadReadTimeKey = WorkKeyCryptUtil.decryptWorkKey(wrapper, RootKeyManager2.getRootKey());
            LOG.D("privatekey=", "上报示例接口====");
            return uploadReadTimeKey;
        }
    }

    /**
     * No Base64 step and no legacy retry; failures go to the crash handler and return null.
     */
    public static byte[] decryptGCM(byte[] sourceStr, byte[] key) {
        try {
            LOG.E(LOG_TAG, "decrypt sourceStr " + sourceStr + " key " + key);
            byte[] result = AesGcm.decrypt(sourceStr, key);
            LOG.E(LOG_TAG, "decrypt sourceStr ret " + result);
            return result;
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
            return null;
        }
    }

    public static String getSupportEncryptVerion() {
        return "2";
    }

    public static boolean iSSupportEncryptVerion2() {
        return true;
    }

}
