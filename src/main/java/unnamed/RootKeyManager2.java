/*
 * Builds one RootKeyUtil root key per process and uses it to encrypt a work key. The key comes
 * from four components: a fixed id, an app string resource, and two random 16-byte values
 * hex-encoded and kept in SPHelper preferences. Each random value is created and stored the first
 * time it is missing.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.huawei.wisesecurity.ucs.kms.util.SecureRandomUtil;
import com.huawei.secure.android.common.encrypt.utils.RootKeyUtil;
import com.huawei.secure.android.common.encrypt.utils.WorkKeyCryptUtil;

/**
 * 根秘钥管理
 */
public class RootKeyManager2 {
    /**
     * 根秘钥标识
     */
    public static final String ROOT_KEY_ID = "ROOT_KEY_ID_PLACEHOLDER";

    public static final Object LOCK = new Object();

    public static volatile RootKeyUtil rootKey;

    /**
     * Double-checked locking on LOCK with a volatile field, so concurrent first callers build the
     * key only once. Because the random components are persisted, later launches rebuild the key
     * from the same inputs while the stored values remain.
     */
    public static RootKeyUtil getRootKey() {
        //双重校验锁单例，初始化根秘钥对象
        if (RootKeyManager2.rootKey == null) {
            synchronized (LOCK) {
                if (RootKeyManager2.rootKey == null) {
                    String first = APP.getString(R.string.aes_second_key);
                    String second = SPHelper.getInstance().getString("third", "");
                    // An absent or empty stored value triggers a new random value, which is saved
                    // so it is reused afterwards.
                    if (TextUtils.isEmpty(second)) {
                        second = HexUtil2.toHex(SecureRandomUtil.generateSecureRandom(16));
                        SPHelper.getInstance().setString("third", second);
                    }
                    String third = SPHelper.getInstance().getString("salt", "");
                    if (TextUtils.isEmpty(third)) {
                        third = HexUtil2.toHex(SecureRandomUtil.generateSecureRandom(16));
                        SPHelper.getInstance().setString("salt", third);
                    }
                    //ROOT_KEY_ID，first，second，third分别为四项根秘钥因子
                    RootKeyManager2.rootKey = RootKeyUtil.newInstance(ROOT_KEY_ID, first, second, third);
                }
            }
        }
        return RootKeyManager2.rootKey;
    }

    /**
     * Encrypts and stores strWork only when nothing is yet stored under the en_work key. Later
     * calls with a different strWork leave the first stored value in place. This may trigger root
     * key creation through getRootKey.
     */
    public static void savaEnWork(String strWork) {
        //获取工作秘钥属性
        String enWork = SPHelper.getInstance().getString(APP.getString(R.string.en_work), "");
        if (TextUtils.isEmpty(enWork)) {
            enWork = WorkKeyCryptUtil.encryptWorkKey(strWork, RootKeyManager2.getRootKey());
            //保存加密工作秘钥属性
            SPHelper.getInstance().setString(APP.getString(R.string.en_work), enWork);
        }
    }
}
