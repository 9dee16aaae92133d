/*
 * Produces one device identifier tagged with its source. It tries a Huawei UDID first, then the
 * IMEI or MEID, then a hash of the serial number, and finally a random UUID hash stored in shared
 * preferences. getUniqueId drives this sequence, and each helper returns null when its source
 * gives nothing, except the UUID step, which always produces a value.
 */
package com.huawei.appgallery.base.os;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.base.utils.HEX;
import com.huawei.appgallery.base.utils.SHA256;

import java.util.UUID;

/**
 * 设备标识信息获取工具类。
 * <p>
 * 通过这个类，可以获取设备唯一标识，如果本机能获取到UDID，则返回。如果没有获取UDID的接口，则
 * 尝试获取到IMEI，如果本机能获取到IMEI，则返回。否则再尝试获取
 * {@code Build.SERIAL} 或通过 {@link UUID} 生成的标识，并持久化到{@link SharedPreferences}中。
 * @see  UniqueId
 */
public class HwDeviceIdEx {

    /**
     * The UUID hash persists under this preferences file and key; changing either makes existing
     * installs generate a new identifier.
     */
    public static final String PREFERENCES_NAME = "com.huawei.appgallery.os.HwDeviceIdEx";

    public static final String KEY_UUID_HASH = "uuid.hash";

    public final Context context;

    /**
     * 构造函数。
     * @param context application上下文，不可为空。
     * @exception NullPointerException context为空。
     */
    public HwDeviceIdEx(@NonNull Context context) {
        // Explicit check so that a null context fails at construction rather than on the first
        // lookup.
        if (context == null) {
            throw new NullPointerException("context must not be null.");
        }

        this.context = context;
    }

    /**
     * 设备唯一标识信息。
     */
    public static class UniqueId {

        /**
         * UDID的类型值
         */
        public static final int TYPE_UDID      = 9;

        /**
         * IMEI的类型值
         */
        public static final int TYPE_IMEI      = 0;

        /**
         * udid
         */
        public static final int REAL_TYPE_UDID = 1;

        /**
         * IMEI
         */
        public static final int REAL_TYPE_IMEI = 2;

        /**
         * 序列号HASH值
         */
        public static final int REAL_TYPE_SERIAL_HASH = 3;

        /**
         * UUID HASH值
         */
        public static final int REAL_TYPE_UUID_HASH = 4;

        /**
         * 实际类型
         */
        public final int realType;

        /**
         * 表面类型
         */
        public final int type;

        /**
         * 设备标识值
         */
        public final String id;

        private UniqueId(int realType, String id) {
            this.realType = realType;
            this.type = readTypeToType(realType);
            this.id = id;
        }

        /**
         * Only IMEI maps to TYPE_IMEI; UDID, serial hash and UUID hash are all reported as
         * TYPE_UDID.
         */
        private int readTypeToType(int realType) {
            if (realType == REAL_TYPE_IMEI) {
                return TYPE_IMEI;
            } else {
                return TYPE_UDID;
            }
        }

        @Override
        public String toString() {
            // For example, a serial hash prints as serial_hash/9: followed by the hex string.
            return readTypeToString(realType) + "/" + type + ": " + id;
        }

        public static String readTypeToString(int realType) {
            switch (realType) {
                case REAL_TYPE_IMEI:
                    return "imei|meid";
                case REAL_TYPE_UDID:
                    return "udid";
                case REAL_TYPE_SERIAL_HASH:
                    return "serial_hash";
                case REAL_TYPE_UUID_HASH:
                    return "uuid_hash";
                default:
                    return "unknown";
            }
        }

    }

    /**
     * 获取IMEI
     * @return IMEI或MEID
     */
    @Nullable
    public UniqueId getDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service this returns null, so getUniqueId moves on to the serial
        // hash.
        if (tm == null) {
            return null;
        }

        String value = "";
        // Reading the device ID without permission throws SecurityException, which is treated like
        // an absent value.
        try {
            // 无权限时视为无法获取
            value = tm.getDeviceId();
        } catch (SecurityException ignored) {
        }

        if (TextUtils.isEmpty(value)) {
            return null;
        }

        return new UniqueId(UniqueId.REAL_TYPE_IMEI, value);
    }

    /**
     * 标识序列号HASH值。
     * <p>
     * 如果据获取的序列号为空字符串，则返回空引用，否则返回序列号的HASH值。
     * @return 序列号的HASH值封装的 {@link UniqueId}。
     */
    @Nullable
    private UniqueId getSerialHash() {
        String serial = HwBuildEx.getSerial();
        // getSerial never returns null, so only the empty string marks a missing serial.
        if (serial.isEmpty()) {
            return null;
        }

        // The raw serial is hashed and hex-encoded rather than returned as is.
        byte[] hash = SHA256.digest(serial);
        String hashString = HEX.encodeString(hash);
        return new UniqueId(UniqueId.REAL_TYPE_SERIAL_HASH, hashString);
    }

    @NonNull
    private UniqueId getUUIDHash() {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        String hash = sp.getString(KEY_UUID_HASH, "");

        if (TextUtils.isEmpty(hash)) {
            // On the first call this generates a random UUID and keeps only its hash; a stored
            // empty value is treated as missing.
            byte[] uuidData = SHA256.digest(UUID.randomUUID().toString());

            hash = HEX.encodeString(uuidData);

            // apply writes asynchronously, but the in-memory preferences return the same hash to
            // later calls.
            sp.edit()
                    .putString(KEY_UUID_HASH, hash)
                    .apply();
        }

        return new UniqueId(UniqueId.REAL_TYPE_UUID_HASH, hash);
    }

    /**
     * 获取设备的唯一标识，这个可能会访问设备持久化存储空间或通讯模块。如果有华为的UDID，则
     * 返回UDID，没有UDID接口时返回IMEI，如果有SERIAL，返回SERIAL的HASH值，如果都没有，只能回退到UUID。
     * @return 设备唯一标识
     */
    @NonNull
    public UniqueId getUniqueId() {
        UniqueId uniqueId = null;

        // A null value means the UDID interface is missing, an empty value means a non-Huawei
        // device or a failed call, and any other value is used directly.
        String udid = HwBuildEx.getUDID();
        // Only the missing-interface case consults the IMEI; on a non-Huawei device, where getUDID
        // returns empty, the IMEI step is skipped.
        if (udid == null) {
            uniqueId = getDeviceId();
        } else if (!udid.isEmpty()) {
            uniqueId = new UniqueId(UniqueId.REAL_TYPE_UDID, udid);
        }

        // Covers both an empty UDID and a null from getDeviceId; the UUID step never returns null,
        // which keeps the result @NonNull.
        if (uniqueId == null) {
            uniqueId = getSerialHash();
            if (uniqueId == null) {
                uniqueId = getUUIDHash();
            }
        }

        return uniqueId;
    }

}
