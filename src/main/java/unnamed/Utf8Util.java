/*
 * Encodes a string to a byte array, using the platform default charset if UTF-8 is reported
 * unsupported. The static initializer builds a main-looper Handler and keeps no reference to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

public final class Utf8Util {

    static {
        new Handler(Looper.getMainLooper());
    }

    /**
     * 把给定的String 转为UTF-8的字节数组，null或空串返回null
     */
    public static byte[] toUtf8Bytes(String value){
        byte[] result = null;
        try {
            if(value!=null && value.length()>0){
                result = value.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            result = value.getBytes();
        }
        return result;
    }
}
