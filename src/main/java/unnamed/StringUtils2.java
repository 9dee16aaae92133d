/*
 * Holds a UTF-8 conversion helper and a replaceable static Checker2, whose default implementation
 * answers false for any context.
 */
package unnamed;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public final class StringUtils2 {
    public static Checker2 checker = new DefaultChecker();
    public static boolean enabled;


    public static byte[] toUtf8Bytes(String param) {
        byte[] res = null;
        try {
            // Null or empty input returns null, not an empty array. If UTF-8 is unsupported, the
            // platform default charset is used.
            if(param != null && param.length() > 0){
                res = param.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            res = param.getBytes();
        }
        return res;
    }



    public static class DefaultChecker implements  Checker2 {
        @Override
        public boolean check(Context context) {
            return false;
        }
    }

    public interface Checker2 {
        boolean check(Context context);
    }
}
