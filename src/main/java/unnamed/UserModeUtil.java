/*
 * Three independent static helpers. compressAndEncrypt turns a string into bytes, gzipped and
 * passed to EncryptorUtil.encrypt when EncryptConfig enables it, or raw UTF-8 otherwise.
 * findAccount looks up and caches the Android account whose type is the package name and whose
 * name equals the app label. checkJsonTypes tests the class of every top-level JSON value, and of
 * every element in array values, against allowed class lists by reference.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.apm.common.utility.Logger;
import com.bytedance.applog.encryptor.EncryptorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("MissingPermission")
public class UserModeUtil {

    /**
     * Once found, this account is returned on every later call whatever context is passed; a
     * failed lookup is not cached, so later calls search again.
     */
    public static Account account;

    public static byte[] compressAndEncrypt(String content) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
        GZIPOutputStream gos = null;
        try {
            if (EncryptConfig.getEncryptAndCompress()) {
                // The gzip stream writes into bos; closing it in finally writes the remaining
                // compressed data and trailer, which must happen before toByteArray reads bos.
                gos = new GZIPOutputStream(bos);
                gos.write(content.getBytes("UTF-8"));
            } else {
                bos.write(content.getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            // Any failure is only logged, and whatever bytes already reached bos are used,
            // possibly none.
            Logger5.log(t);
        } finally {
            if (null != gos) {
                try {
                    gos.close();
                } catch (IOException e) {
                    Logger5.log(e);
                }
            }
        }
        byte[] content_bytes = bos.toByteArray();
        if (EncryptConfig.getEncryptAndCompress()) {
            return EncryptorUtil.encrypt(content_bytes, content_bytes.length);
        } else {
            return content_bytes;
        }
    }

    public static Account findAccount(Context context) {
        if (account != null) {
            return account;
        }

        AccountManager accountManager = AccountManager.get(context);
        String accPkgName = null;
        String appName = null;
        try {
            accPkgName = context.getPackageName();
            // A missing or zero label resource throws here; appName then stays null and the method
            // returns null.
            appName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Throwable e) {
            Logger.d("NewUserModeUtil", "getAccount:" + e);
        }
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(accPkgName)) {
            // Accounts are matched by type equal to the package name, then by name equal to the
            // label; the first match wins.
            Account[] accounts = accountManager.getAccountsByType(accPkgName);
            for (Account acc : accounts) {
                if (acc != null && appName.equals(acc.name)) {
                    account = acc;
                    break;
                }
            }
            return account;
        }
        return null;
    }

    public static <T> boolean containsRef(T[] classes, T object) {
        for (T clazz : classes) {
            // Compares with ==, so for Class objects only the exact class matches, never a
            // subclass.
            if (clazz == object) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkJsonTypes(JSONObject object, @Nullable Class<?>[] jsonTypes, @Nullable Class<?>[] arrayTypes) throws JSONException {
        if (object == null) {
            return false;
        }

        boolean isOk = true;
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object val = object.get(key);
            if (val == null) {
                return false;
            }
            // Array elements are checked against arrayTypes; nested objects are checked only by
            // their own class against jsonTypes, not searched recursively. For {"a":[1,"x"]} with
            // arrayTypes {Integer.class}, "x" is a String, so the result is false.
            if (val instanceof JSONArray) {
                JSONArray items = (JSONArray) val;
                for (int i = 0; i < items.length(); i++) {
                    Object item = items.get(i);
                    if (arrayTypes != null) {
                        isOk = containsRef(arrayTypes, item.getClass());
                        if (!isOk) {
                            return false;
                        }
                    }
                }
            } else {
                // A null list skips that check, so passing null for both accepts any object.
                if (jsonTypes != null) {
                    isOk = containsRef(jsonTypes, val.getClass());
                    if (!isOk) {
                        return false;
                    }
                }
            }

        }
        // An object with no keys also returns true.
        return true;
    }
}
