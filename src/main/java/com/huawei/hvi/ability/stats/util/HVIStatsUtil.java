/*
 * Helpers for stats code: isVoidMethod checks by reflection whether a method returns nothing, and
 * newActiveId builds an id by SHA-256 hashing the device UUID plus the current time and
 * hex-encoding the digest through byte2Hex.
 */
package com.huawei.hvi.ability.stats.util;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DeviceInfo3;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 统计util
 *
 */
public final class HVIStatsUtil {
    public static final String TAG = "HVI_STATS " + HVIStatsUtil.class.getSimpleName() + " ";

    public static final String SHA_ALGORITHM = "SHA-256";
    public static final String UTF_8 = "UTF-8";
    public static final int HEX_VALUE = 0xff;
    public static final String VOID_TYPE = "void";

    /**
     * 判断是否是无返回的方法
     *
     * @param method 方法
     * @return 是否无返回
     */
    public static boolean isVoidMethod(Method method) {
        // A null method or a null return type counts as void, so the method returns true.
        if (method == null || method.getReturnType() == null) {
            return true;
        }
        // Only void.class has the name "void", so any other return type, primitive or not, gives
        // false.
        return VOID_TYPE.equals(method.getReturnType().getName());
    }

    public static String newActiveId() {
        Logger.i(TAG, "newActiveId");
        StringBuilder buffer = new StringBuilder();
        String str = "";
        // The current millisecond time is appended to the device UUID so the hashed input differs
        // from call to call.
        buffer.append(DeviceInfo3.getSelfUuid()).append(System.currentTimeMillis());
        try {
            MessageDigest digest = MessageDigest.getInstance(SHA_ALGORITHM);
            digest.update(buffer.toString().getBytes(UTF_8));
            // A 32-byte SHA-256 digest becomes a 64-character lowercase hex string.
            str = byte2Hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "newActiveId NoSuchAlgorithmException" + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "newActiveId UnsupportedEncodingException" + e);
        }
        Logger.i(TAG, "newActiveId " + str);
        return str;
    }

    public static String byte2Hex(byte[] bytes) {
        if (CollectionUtils.isEmpty(bytes)) {
            Logger.e(TAG, "byte2Hex input is empty");
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte item : bytes) { // Loop through the byte array
            // Masking with 0xff removes sign extension, so byte -1 becomes 255 and "ff", while
            // byte 5 gives "5", padded below to "05".
            int temp = item & HEX_VALUE; // Unsigned value of the byte
            String str = Integer.toHexString(temp);
            if (1 == str.length()) {
                stringBuilder.append("0");
            }
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }
}
