/*
 * Keeps one process-wide identifier in the static uuid field, backed by two stores: the SPHelper
 * store under UUID_SP_KEY and a CRC-checked backup file in the backup directory, written only when
 * an SD card is present. getUUID resolves it in order from memory, then the store, then the file,
 * then a newly generated value, and copies a found value into the store it was read from the
 * other. The class also computes an HMAC-SHA256 hex string of the account user ID, or "guest", and
 * appends it as param1 to URLs that start with either NPS prefix.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.Common;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.security.Key;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HwUuidManager {

    /**
     * UUID_SP_KEY sp中key的值
     */
    public static final String UUID_SP_KEY = "SP_HW_R_UUID";

    /**
     * UUID_FILE_NAME UUID备份文件名
     */
    public static final String UUID_FILE_NAME = "hw_uid";

    /**
     * uuid
     */
    public static String uuid;

    /**
     * generateUuid 生成UUID
     */
    public static void generateUuid() {
        // The 36-character random UUID becomes 32 lowercase hex characters once its four hyphens
        // are removed; generateUuid also writes the value to the SPHelper store.
        uuid = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
        saveUuidToSp();
    }

    /**
     * loadUuidFromFile 读取UUID
     */
    public static void loadUuidFromFile() {
        if (!SdCardUtil.hasSdcard()) {
            return;
        }
        String path = PATH.getBackupDir() + UUID_FILE_NAME;
        int size = (int) FILE.getSize(path);
        // The file holds two bytes beyond the payload, so the payload length is size minus 2; a
        // file of 34 bytes yields 32 bytes, and a file of 2 bytes or less holds no identifier.
        if (size <= 2) {
            return;
        }
        size -= 2;
        byte[] data = new byte[size];
        try {
            // A negative result means the load failed, and uuid is left as it was.
            if (Common.FileLoadDataCRC(path, data, size) < 0) {
                return;
            }
        } catch (Throwable e) {
            LOG.e(e);
            return;
        }

        try {
            uuid = new String(data, "utf-8");
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * byteArrayToHexString
     *
     * @param date byte[]
     * @return String
     */
    public static String byteArrayToHexString(byte[] date) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null array gives an empty string.
        for (int i = 0; date != null && i < date.length; i++) {
            int v = date[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Each byte is masked to 0–255 and padded to two digits: 10 gives "0a" and -1 gives
            // "ff".
            if (hv.length() == 1) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toLowerCase();
    }

    /**
     * loadUuidFromSp 读取UUID
     */
    public static void loadUuidFromSp() {
        // A missing key yields the null default, which getUUID treats as absent.
        uuid = SPHelper.getInstance().getString(UUID_SP_KEY, null);
    }

    /**
     * 保存UUID到文件
     */
    public static boolean saveUuidToFile() {
        if (!SdCardUtil.hasSdcard()) {
            return false;
        }
        try {
            // A null uuid throws here; the exception is caught and the method returns false.
            byte[] data = uuid.getBytes("utf-8");
            String path = PATH.getBackupDir() + UUID_FILE_NAME;
            // A failed save deletes the file so a later load cannot read a partial copy, yet the
            // method still returns true.
            if (Common.FileSaveDataCRC(path, data, data.length) < 0) {
                FILE.delete(path);
            }
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
        return true;
    }

    /**
     * saveUuidToSp 保存UUID到sp
     */
    public static void saveUuidToSp() {
        if (!TextUtils.isEmpty(uuid)) {
            SPHelper.getInstance().setString(UUID_SP_KEY, uuid);
        }
    }

    /**
     * getUIDWithmacsha256  获取推荐推公参UID
     */
    public static synchronized String getUIDWithmacsha256() {
        // A missing account, or one with an empty user ID, falls back to the fixed "guest" input.
        String spkey = "guest";
        HWAccountInfo hwAccountInfo = HWAccountManager.getInstance().getHWAccountInfo();
        if (hwAccountInfo != null && !TextUtils.isEmpty(hwAccountInfo.getUserID())) {
            spkey = hwAccountInfo.getUserID();
        }
        return sha256_mac(spkey, AesCipherUtil.getRandomKey256());
    }

    /**
     * getUUID 获取UUID
     *
     * @return uuid
     */
    public static synchronized String getUUID() {
        // The method is synchronized, so concurrent first calls cannot each generate a different
        // identifier.
        if (uuid != null) {
            return uuid;
        }
        loadUuidFromSp();
        // A value found in the store is also written to the backup file, so the file can restore
        // it if the store is cleared.
        if (!TextUtils.isEmpty(uuid)) {
            saveUuidToFile();
            return uuid;
        }
        loadUuidFromFile();
        if (!TextUtils.isEmpty(uuid)) {
            saveUuidToSp();
            return uuid;
        }
        generateUuid();
        if (!TextUtils.isEmpty(uuid)) {
            saveUuidToSp();
            saveUuidToFile();
            return uuid;
        }
        LOG.e("UUID 生成失败");
        return "";
    }

    /**
     * sha256_mac  获取加密码
     *
     * @param spkey authId
     * @param key   randomKey
     * @return HmacSHA256结果的十六进制字符串
     */
    public static String sha256_mac(String spkey, String key) {
        String encrytKey = null;
        try {
            // Key and message bytes use the platform default charset, and any exception leaves the
            // result null.
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            Key secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            encrytKey = byteArrayToHexString(sha256_HMAC.doFinal(spkey.getBytes()));
        } catch (Exception e) {
        }
        return encrytKey;
    }

    /**
     * splice  拼接url
     *
     * @param url url
     * @return url
     */
    public static String splice(String url) {
        boolean afk = (url.startsWith(URL.URL_NPS) || url.startsWith(URL.URL_NPS1));
        // URLs that already carry param1 are left alone; otherwise "&param1=" is added after an
        // existing "?", and "?&param1=" is added when there is none. The value is suffixed with
        // "free" in free mode.
        if (afk && !url.contains("param1=")) {
            url = url + (url.contains("?") ?
                    "&param1=" + getUIDWithmacsha256() + (FreeModeController.getInstance()
                            .isCurrentFreeMode() ? "free" : "")
                    : "?&param1=" + getUIDWithmacsha256() + (FreeModeController.getInstance()
                            .isCurrentFreeMode() ? "free" : ""));
            LOG.E("URL_NPS", "url " + url);
        }
        return url;
    }
}
