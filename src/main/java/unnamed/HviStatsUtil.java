/*
 * Helpers for statistics code: hex encoding of byte arrays, a check for void methods, and a new id
 * made by SHA-256 hashing of the device UUID joined with the current time.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.huawei.reader.utils.base.CollectionUtils;

public final class HviStatsUtil {
   public static final String TAG = "HVI_STATS HVIStatsUtil ";
   public static final String VOID_TYPE_NAME = "void";
   public static final String CHARSET_UTF8 = "UTF-8";
   public static final String SHA256_ALGORITHM = "SHA-256";
   public static final int BYTE_MASK = 255;

   /**
    * Returns the empty string, after logging, when CollectionUtils.isEmpty reports the input
    * empty.
    */
   public static String byte2Hex(byte[] bytes) {
      if (CollectionUtils.isEmpty(bytes)) {
         AppLog2.error5("HVI_STATS HVIStatsUtil ", "byte2Hex input is empty");
         return "";
      } else {
         StringBuilder sb = new StringBuilder();
         byte[] source = bytes;
         int length = bytes.length;

         for (int index = 0; index < length; ++index) {
            byte item = source[index];
            // Masking with 255 turns a signed byte into 0..255, so -1 becomes "ff" and 10 becomes
            // "a" before padding.
            String intStr = Integer.toHexString(item & 255);
            // pad single hex digits to two characters
            if (1 == intStr.length()) {
               sb.append("0");
            }

            sb.append(intStr);
         }

         return sb.toString();
      }
   }

   public static boolean isVoidMethod(Method method) {
      // A null method or a null return type also counts as void; for a void method the return
      // type's name is "void".
      return method != null && method.getReturnType() != null ? "void".equals(method.getReturnType().getName()) : true;
   }

   public static String newActiveId() {
      AppLog2.info3("HVI_STATS HVIStatsUtil ", "newActiveId");
      StringBuilder builder = new StringBuilder();
      // The timestamp makes ids taken in different milliseconds differ for the same device.
      builder.append(DeviceInfo3.getSelfUuid()).append(System.currentTimeMillis());

      String encodeStr;
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         byte[] digestBytes = digest.digest(builder.toString().getBytes("UTF-8"));
         // A 32-byte SHA-256 digest gives a 64-character hex string.
         encodeStr = byte2Hex(digestBytes);
      } catch (NoSuchAlgorithmException e) {
         AppLog2.error5("HVI_STATS HVIStatsUtil ", "newActiveId NoSuchAlgorithmException" + e);
         // On either failure the id is the empty string.
         encodeStr = "";
      } catch (UnsupportedEncodingException e) {
         AppLog2.error5("HVI_STATS HVIStatsUtil ", "newActiveId UnsupportedEncodingException" + e);
         encodeStr = "";
      }

      AppLog2.info3("HVI_STATS HVIStatsUtil ", "newActiveId " + encodeStr);
      return encodeStr;
   }
}
