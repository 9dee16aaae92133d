/*
 * Static helpers for user-id encryption, clearing stored login data, URL sanitizing and checking,
 * and a reflective hook on the app's main-thread handler. getEncryptUserId AES-encrypts ids that
 * start with "i" and tags the result with a "==" prefix. getDecryptUserId strips that prefix and
 * tries the current AESLocal scheme before falling back to the older CBC decryption. The URL
 * helpers stand alone: removeParam strips a fixed list of query parameters, and urlCheck accepts
 * only http-like URLs on a recognized host, or plugin schemes.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.AESLocal;
import com.torbedor.iReader.tools.BASE64;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppSecurityUtils {
    /**
     * Base64-decodes both arguments and decrypts with AES/CBC and PKCS7 padding, the decoded key
     * string supplying the cipher's key material. Any failure, such as bad Base64, an invalid AES
     * key length or a padding error, is logged and yields null rather than an exception, despite
     * the throws clause.
     */
    public static String decryptLocalDataLowVersion(String encryptedText, String keyStr) throws Exception {
        try {
            byte[] encryptData = BASE64.decode(encryptedText);
            SecretKeySpec key;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] iv = BASE64.decode(keyStr);//生成转换为byte;
            key = new SecretKeySpec(iv, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] plainTextBytes = cipher.doFinal(encryptData);
            return new String(plainTextBytes);
        } catch (Exception e) {
            LOG.e(e);
        }
        return null;
    }

    /**
     * Applies the older decryption with a key read from string resources, and returns null
     * whenever decryption fails.
     */
    public static String getDecryptOldUserId(String userId) {
        try {
            return decryptLocalDataLowVersion(userId, APP.getString(R.string.local_const_4));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 解密以"=="开头的用户ID，新方式解密失败时使用旧方式
     */
    public static String getDecryptUserId(String userId) {
        // Only values tagged with the "==" prefix are decrypted; empty input and untagged ids are
        // returned unchanged.
        if (!TextUtils.isEmpty(userId) && !userId.startsWith("i") && userId.startsWith("==")) {
            try {
                // Drops the two-character tag, so "==abc" becomes "abc" before decryption.
                String result = userId.substring(2);
                userId = AESLocal.decrypt(result);
                // An empty result from the current scheme triggers the legacy fallback, which
                // yields null on failure, so this method can return null. An exception from
                // AESLocal instead leaves the original tagged string as the result.
                if (TextUtils.isEmpty(userId)) {
                    userId = getDecryptOldUserId(result);
                }
            } catch (Exception e) {
            }
        }
        return userId;
    }

    /**
     * Encrypts only ids beginning with "i" and prefixes "==" so getDecryptUserId recognizes them;
     * other ids, empty ids and any id whose encryption throws come back unchanged.
     */
    public static String getEncryptUserId(String userId) {
        LOG.E("safecheck", "getEncryptUserId  " + userId);
        if (!TextUtils.isEmpty(userId)) {
            if (userId.startsWith("i")) {
                try {
                    userId = "==" + AESLocal.encrypt(userId);
                } catch (Exception e) {
                    LOG.E("safecheck", "Error  " + e.getMessage());
                }
            }
        }
        LOG.E("safecheck", "getEncryptUserId 2 " + userId);
        return userId;
    }

    /**
     * Returns the last path segment, so "/a/b/book.epub" gives "book.epub"; null or empty input
     * gives "".
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        return new File(filePath).getName();
    }

    /**
     * Reads the hidden ActivityThread singleton and its main-thread Handler by reflection, then
     * installs an IntentRedirectHandler as that Handler's callback. Handler.dispatchMessage
     * consults mCallback before handleMessage, so every main-thread message reaches the new
     * callback first. Any callback already set is overwritten. If a hidden field is missing, the
     * reflection exception propagates to the caller.
     */
    public static void hookActivityThreadHandler() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Field currentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
        currentActivityThreadField.setAccessible(true);
        Object activityThreadObj = currentActivityThreadField.get(null);
        Field mHField = activityThreadClass.getDeclaredField("mH");
        mHField.setAccessible(true);
        Handler h = (Handler) mHField.get(activityThreadObj);
        //获取原始的Handler的mCallback字段
        Field mCallBackField = Handler.class.getDeclaredField("mCallback");
        mCallBackField.setAccessible(true);
        //替换为自定义的Callback
        mCallBackField.set(h, new IntentRedirectHandler(h));
    }


    /**
     * Clears the stored DNS config, AT and UserID entries and writes a backup only when at least
     * one of them is non-empty, so a call with nothing stored writes nothing.
     */
    public static void modifySPForSafeCheck() {
        int canModify = 0;
        if (!TextUtils.isEmpty(SPHelper.getInstance().getString("dns_config", "")) ||
                !TextUtils.isEmpty(SPHelper.getInstance().getString("AT", "")) ||
                !TextUtils.isEmpty(SPHelper.getInstance().getString("UserID", ""))) {
            canModify = 1;
        }
        if (canModify != 0) {
            SPHelper.getInstance().setString("dns_config", "");
            SPHelper.getInstance().setString("AT", "");
            SPHelper.getInstance().setString("UserID", "");
            BackUpFileUtil.backUpToFile(1, "");
        }
    }

    /**
     * Each name is matched together with its "=", so removing "p2" leaves "p26=..." intact and the
     * order of these calls does not change the result.
     */
    public static String removeParam(String url) {
        String result = url;
        result = removeParam(result, "uios");
        result = removeParam(result, "p26");
        result = removeParam(result, "p25");
        result = removeParam(result, "p23");
        result = removeParam(result, "p22");
        result = removeParam(result, "p21");
        result = removeParam(result, "p19");
        result = removeParam(result, "p16");
        result = removeParam(result, "p15");
        result = removeParam(result, "p12");
        result = removeParam(result, "p9");
        result = removeParam(result, "p7");
        result = removeParam(result, "p6");
        result = removeParam(result, "p5");
        result = removeParam(result, "p4");
        result = removeParam(result, "p3");
        result = removeParam(result, "p2");
        result = removeParam(result, "pc");
        result = removeParam(result, "p1");
        result = removeParam(result, "rgt");
        result = removeParam(result, "usr");
        result = removeParam(result, "zyeid");
        result = removeParam(result, "zysid");
        return result;
    }


    public static String removeParam(String url, String param) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            // The pattern removes "name=value" up to the next "&", plus one preceding "&" if
            // present; for example "a=1&p1=2&b=3" with "p1" becomes "a=1&b=3". The name is used as
            // part of a regular expression. Null or empty arguments return the url untouched.
            return url.replaceAll("(&)?(" + param + "=[^&]*)", "");
        }
        return url;
    }


    public static String replaceHttpToHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://")) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    public static boolean urlCheck(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri parse = Uri.parse(url);
        String scheme = parse.getScheme();
        // Rejects a URL with no scheme, and one whose scheme neither starts with "http" nor is a
        // plugin scheme; the prefix test covers both http and https.
        if (TextUtils.isEmpty(scheme) || (!scheme.startsWith("http") && !PageRouter.isPluginScheme(scheme))) {
            return false;
        }
        try {
            // Plugin-scheme URLs skip the format and host checks and are accepted once the scheme
            // passes.
            if (scheme.startsWith("http")) {
                // 校验URL格式，格式错误时抛出异常
                new URL(url);
                // A well-formed http(s) URL still fails unless the app's URL class recognizes its
                // host.
                if (!com.torbedor.iReader.app.URL.isIreaderHost(url)) {
                    return false;
                }
            }

        } catch (Exception e) {
            // A malformed URL makes the URL constructor throw; the exception is logged and the
            // check fails.
            LOG.e(e);
            return false;
        }
        return true;
    }

}
