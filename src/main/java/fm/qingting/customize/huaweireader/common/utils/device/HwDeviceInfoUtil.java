/*
 * Lazily builds one shared HwDeviceInfo from Build values and VersionInfo2's device id; the same
 * object is returned on every call.
 */
package fm.qingting.customize.huaweireader.common.utils.device;

import android.os.Build;

import androidx.annotation.Keep;

import unnamed.VersionInfo2;

@Keep
public class HwDeviceInfoUtil {
    public static HwDeviceInfoUtil mInfo;
    public static synchronized HwDeviceInfoUtil init() {
        if (mInfo == null) {
            mInfo = new HwDeviceInfoUtil();
        }
        return mInfo;
    }

    public HwDeviceInfo mHwDeviceInfo;

    public HwDeviceInfoUtil() {
        mHwDeviceInfo = new HwDeviceInfo(Build.MODEL, VersionInfo2.getInstance().getDeviceId(), "0");
        // A fixed string, not read from the device.
        mHwDeviceInfo.setEmuiVer("14");
        // Model and release are joined with no separator: model "ABC" and release "12" give
        // "ABC12".
        mHwDeviceInfo.setRomVer(Build.MODEL + Build.VERSION.RELEASE);

    }

    public HwDeviceInfo getHwDeviceInfo() {
        return mHwDeviceInfo;
    }
}
