/*
 * Base64-decodes the input, AES-decrypts it with the bytes of the context string as the key, and
 * returns the plaintext cut at its first "$". A decode failure, an empty context or a cipher
 * failure gives "".
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public  class AesDecryptUtils {
    public static String decryptAes(byte[] raw, String context) {
        String result="";
        byte[] encrypted;
        try {
            // Flag 0 is Base64.DEFAULT.
            encrypted = Base64.decode(raw, 0);//先用base64解码
        } catch (Exception e) {
            return result;
        }

        if (TextUtils.isEmpty(context)) {
            result =  "";
        }else {
            try {
                // The key bytes come from the platform default charset, and their count must be a
                // valid AES key length; otherwise the init call throws and "" is returned.
                SecretKeySpec key= new SecretKeySpec(context.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance(("AES/ECB/NoPadding"));
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] original = cipher.doFinal(encrypted);
                result = new String(original);
            }  catch (Exception e) {
                return result;
            }

            try {
                // Text from the first "$" on is dropped, e.g. "abc$xyz" gives "abc".
                int index = result.indexOf("$");
                if (index != -1) {
                    result = result.substring(0, index);
                }
            }catch (Exception e){
            }
        }
            return result;
    }
}
