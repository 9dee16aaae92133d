/*
 * Calls a platform attestation class entirely through reflection, so the code still runs where
 * that class is missing and then only reports failure. getIntField reads constant indexes off a
 * fresh instance of that class, and getSignature and getEmmcId pass those indexes to its signing
 * and device-ID methods. A Salt wraps a serial made of a timestamp plus a zero-padded random
 * number, and getDigt signs that salt and Base64-encodes the signature.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.util.SafeBase64;

import java.text.NumberFormat;
import com.huawei.reader.utils.base.CollectionUtils;

public final class DeviceVerifyUtils {
    public static final String TAG = "<DeviceVerifyUtils>";
    public static final String HW_ATTESTATION_CLASS = "com.huawei.attestation.HwAttestationManager";
    public static final int INVALID_INDEX = -1;
    public static final int RANDOM_BOUND = 10000;
    public static final int SALT_DIGITS = 4;

    /**
     * Returns -1, the same value as INVALID_INDEX, when the class cannot be loaded, cannot be
     * instantiated through its no-argument constructor, or the field reads as null; callers
     * compare against INVALID_INDEX to catch all of these cases.
     */
    public static int getIntField(String fieldName) {
        Class<?> clazz = ReflectUtils2.getClass(HW_ATTESTATION_CLASS);
        if (clazz == null) {
            return -1;
        }
        int result = -1;
        try {
            Object obj = clazz.newInstance();
            Integer value = ReflectUtils2.getFieldValue(clazz, fieldName, obj, Integer.class);
            if (value != null) {
                result = value.intValue();
            }
        } catch (InstantiationException ie) {
            AppLog2.error3(TAG, "the default constructor is not visible", ie);
        } catch (IllegalAccessException iae) {
            AppLog2.error3(TAG, "the instance cannot be created", iae);
        }
        return result;
    }

    /**
     * Never returns null: a missing index constant, or a null, non-byte-array or empty result from
     * the reflective call, each yields a new empty array, so callers test for emptiness rather
     * than null.
     */
    public static byte[] getSignature(String type, String content) {
        byte[] emptyBytes = new byte[0];
        int keyIndex = getIntField("KEY_INDEX_HWCLOUD");
        if (INVALID_INDEX == keyIndex) {
            AppLog2.error5(TAG, "Failed to get KEY_INDEX_HWCLOUD");
            return emptyBytes;
        }
        int emmcId = getIntField("DEVICE_ID_TYPE_EMMC");
        if (INVALID_INDEX == emmcId) {
            AppLog2.error5(TAG, "Failed to get DEVICE_ID_TYPE_EMMC");
            return emptyBytes;
        }
        // These types must match the reflected method's parameters exactly, in the order key
        // index, device ID type, type string, content bytes.
        Class<?>[] getSignatureParams = new Class[]{
                int.class,
                int.class,
                String.class,
                byte[].class
        };
        Object obj = ReflectUtils2.invoke(HW_ATTESTATION_CLASS, "getAttestationSignature",
                getSignatureParams, keyIndex, emmcId, type, CharsetUtils.stringAsBytes(content));
        AppLog2.info3(TAG, obj != null ?
                "can get invoked obj" : "can't get invoked obj");
        if (obj instanceof byte[] && !CollectionUtils.isEmpty((byte[]) obj)) {
            return (byte[]) obj;
        } else {
            return emptyBytes;
        }
    }

    public static String generateSerial() {
        String time = TimeUtils2.getCurrentTimeByUS("yyyyMMddHHmmssSSS");
        // Pads the random draw to SALT_DIGITS with grouping off, so a draw of 42 becomes 0042 and
        // any draw below RANDOM_BOUND gives exactly four digits after the timestamp.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumIntegerDigits(SALT_DIGITS);
        nf.setGroupingUsed(false);
        return time + nf.format(SafeRandomUtils.getRandom(RANDOM_BOUND));
    }

    public static Salt getSalt(){
        return Salt.randomSalt();
    }

    /**
     * Signs the salt's string under type TDID and returns the encoded signature, or null when
     * getSignature gives back an empty array; a null salt is rejected before any reflection runs.
     */
    public static String getDigt(Salt salt) throws IllegalArgumentException{
        if (salt == null) {
            throw new IllegalArgumentException("salt can not be null");
        }
        byte[] signByte = getSignature("TDID",salt.toString());
        String tDID = null;
        if(!CollectionUtils.isEmpty(signByte)){
            tDID = SafeBase64.encodeToString(signByte,10);
        }
        return tDID;
    }

    public static String getSerial() {
        return generateSerial();
    }

    /**
     * 获取EMMC Id
     *
     * @return emmcId
     */
    @Nullable
    public static String getEmmcId() {
        // Unlike getSignature's empty array, this returns null both when the ID type constant is
        // missing and when the reflective call yields no bytes.
        int emmcId = getIntField("DEVICE_ID_TYPE_EMMC");
        if (INVALID_INDEX == emmcId) {
            AppLog2.error5(TAG, "Failed to get DEVICE_ID_TYPE_EMMC");
            return null;
        }

        Class<?>[] params = new Class[]{int.class};
        Object obj = ReflectUtils2.invoke(HW_ATTESTATION_CLASS, "getDeviceID",
                params, emmcId);
        if (obj instanceof byte[] && !CollectionUtils.isEmpty((byte[]) obj)) {
            return CharsetUtils.bytesAsString((byte[]) obj);
        } else {
            return null;
        }
    }

    /**
     * Holds the serial used as signing input; value is public and mutable, and toString returns it
     * unchanged, so a Salt built with null has a null string form.
     */
    public static final class Salt {
        public String value;

        public Salt(String salt) {
            this.value = salt;
        }

        public static Salt randomSalt(){
            return createSalt();
        }

        public static Salt createSalt() {
            return new Salt(getSerial());
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
