/*
 * Obtains device identifiers from an attestation manager reached by reflection, passing two
 * candidate class names. getKeyIndex reads named integer constants from that manager.
 * getAttestationSignature uses two of those constants to request a signature over an id and a salt
 * key, and getDigt encodes the signature as Base64. getEmmcId asks the same manager for a device
 * id. Salts are timestamp-plus-random strings, and failures return -1, an empty array or null
 * instead of throwing.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.util.SafeBase64;

import java.text.NumberFormat;
import com.huawei.hvi.ability.util.ReflectionUtils;

/**
 * get the device ID
 *
 */
public final class DeviceIdUtils {

    /**
     * The class name for Huawei product
     */
    public static final String HW_ATTESTATION_CLASS = "com.huawei.attestation.HwAttestationManager";

    /**
     * The class name for Honor products
     */
    public static final String HONOR_ATTESTATION_CLASS = "com.hihonor.android.attestation.HwAttestationManager";

    public static final String TAG = "DeviceVerifyUtils";

    /**
     * Sentinel returned by getKeyIndex when the class, the field or an instance is unavailable;
     * callers check for it before invoking anything.
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Pads the random suffix to four digits; since RANDOM_BOUND keeps the value below 10000, the
     * suffix is always exactly four digits.
     */
    public static final int MIN_DIGITS = 4;

    public static final int RANDOM_BOUND = 10000;

    public static final class Salt {
        /**
         * the value of salt.
         */
        public String value;

        public Salt(String value) {
            this.value = value;
        }

        public static Salt create() {
            return createDefault();
        }

        /**
         * Each call makes a new salt, so two salts created in the same millisecond differ only in
         * their random suffix.
         */
        public static Salt createDefault() {
            return new Salt(DeviceIdUtils.generateId());
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static String generateId() {
        return buildTimestampRandomId();
    }

    public static byte[] getAttestationSignature(String id, String key) {
        // An empty array is the failure result, and callers test for emptiness rather than null.
        byte[] signature = new byte[0];
        int index = getKeyIndex("KEY_INDEX_HWCLOUD");
        if (INVALID_INDEX == index) {
            AppLog.e(TAG, "Failed to get KEY_INDEX_HWCLOUD");
            return signature;
        }

        int deviceIdType = getKeyIndex("DEVICE_ID_TYPE_EMMC");
        if (INVALID_INDEX == deviceIdType) {
            AppLog.e(TAG, "Failed to get DEVICE_ID_TYPE_EMMC");
            return signature;
        }

        // The arguments are the key index, the device id type, the id and the key as bytes, in the
        // order of the four declared parameter types.
        Object invoke = ReflectionUtils.invoke(HW_ATTESTATION_CLASS, HONOR_ATTESTATION_CLASS,
            "getAttestationSignature", new Class[]{int.class, int.class, String.class, byte[].class}, index,
            deviceIdType, id, CharsetUtils.stringAsBytes(key));
        if (invoke == null) {
            AppLog.i(TAG, "can't get invoked obj");
        } else {
            AppLog.i(TAG, "can get invoked obj");
        }
        // A result that is not a byte array, or is an empty one, leaves the empty signature in
        // place.
        if (invoke instanceof byte[]) {
            byte[] digtByte = (byte[]) invoke;
            if (!ArrayUtils2.isEmpty(digtByte)) {
                signature = digtByte;
            }
        }

        return signature;
    }

    public static int getKeyIndex(String name) {
        Class<?> clazz = ReflectionUtils.getClass(HW_ATTESTATION_CLASS, HONOR_ATTESTATION_CLASS);
        if (clazz == null) {
            return INVALID_INDEX;
        }
        int index = INVALID_INDEX;

        try {
            // The field is read through an object, so a new instance is created; a null field
            // value becomes INVALID_INDEX.
            Object target = clazz.newInstance();
            Integer value = ReflectionUtils.getFieldValue(clazz, name, target, Integer.class);
            index = value == null ? INVALID_INDEX : value;
        } catch (InstantiationException e) {
            AppLog.e(TAG, "the default constructor is not visible", e);
        } catch (IllegalAccessException e) {
            AppLog.e(TAG, "the instance cannot be created", e);
        }

        return index;
    }

    /**
     * build id
     */
    public static String buildTimestampRandomId() {
        // Example: a 17-character timestamp plus the random value 42, formatted as "0042", gives a
        // 21-character id. Grouping is turned off so that values such as 9999 are not rendered
        // with a separator.
        String timestamp = TimeUtils3.getCurrentTimeByUS("yyyyMMddHHmmssSSS");
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMinimumIntegerDigits(MIN_DIGITS);
        instance.setGroupingUsed(false);
        String randomDigits = instance.format(SafeRandomUtils.nextInt(RANDOM_BOUND));
        return timestamp + randomDigits;
    }

    /**
     * Only a null salt throws; when no signature is available, the method returns null.
     */
    public static String getDigt(Salt salt) throws IllegalArgumentException {
        if (salt == null) {
            throw new IllegalArgumentException("salt can not be null");
        }

        // get TDID
        byte[] digit = getAttestationSignature("TDID", salt.toString());
        String digitSignature = null;
        if (!ArrayUtils2.isEmpty(digit)) {
            digitSignature = SafeBase64.encodeToString(digit, 10);
        }
        return digitSignature;
    }

    @Nullable
    public static String getEmmcId() {
        int index = getKeyIndex("DEVICE_ID_TYPE_EMMC");
        if (INVALID_INDEX == index) {
            AppLog.e(TAG, "Failed to get DEVICE_ID_TYPE_EMMC");
            return null;
        }
        Object invoke = ReflectionUtils.invoke(HW_ATTESTATION_CLASS, HONOR_ATTESTATION_CLASS, "getDeviceID",
            new Class[]{int.class}, index);
        // The returned bytes are converted to a string; a missing or empty result gives null.
        if (invoke instanceof byte[]) {
            byte[] digtByte = (byte[]) invoke;
            if (!ArrayUtils2.isEmpty(digtByte)) {
                return CharsetUtils.bytesAsString(digtByte);
            }
        }
        return null;
    }

    public static Salt getSalt() {
        return Salt.create();
    }
}
