/*
 * Reads and writes the system setting eyes_protection_mode, where 1 means on and 0 means off, and
 * reads the system property saying whether the mode is supported. updateProtectEyes writes the
 * value and then rereads it through queryProtectEyes. querySettingsSystemCanWriteState is the
 * permission check to run before writing; when writing is not allowed, it shows a prompt dialog.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.utils.ProtectEyesDialog;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 系统设置相关处理
 */
public class SystemSettingsUtils {

    /**
     * 查询护眼模式 eyes_protection_mode 0 关闭  1 开启
     *
     * @return 是否打开护眼模式
     */
    public static boolean queryProtectEyes() {
        try {
            // Any failure, such as the setting being absent (SettingNotFoundException), is read as
            // off.
            return Settings.System.getInt(AppContext.getContext().getContentResolver(), "eyes_protection_mode")
                    == 1;
        } catch (Exception e) {
            AppLog.e("ReaderCommon_SystemSettingsUtils",
                    "queryProtectEyes exception", e);
            return false;
        }
    }

    /**
     * 判断是否支持护眼模式功能
     *
     * @return 是否支持护眼模式功能
     */
    public static boolean isSupportProtectEyesMode() {
        // The fallback is 1, so a device without the property counts as supported.
        int protectEye =
                SystemPropertiesUtil.getInt("ro.config.hw_eyes_protection", 1);
        return protectEye == 1;
    }

    /**
     * 更新系统设置相关 护眼模式值 eyes_protection_mode 0 关闭  1 开启
     *
     * @param isProtect 护眼模式状态
     * @return 是否打开护眼模式
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean updateProtectEyes(boolean isProtect) {
        try {
            Settings.System.putInt(AppContext.getContext().getContentResolver(), "eyes_protection_mode",
                    isProtect ? 1 : 0);
        } catch (Exception e) {
            AppLog.e("ReaderCommon_SystemSettingsUtils",
                    "updateProtectEyes exception", e);
        }
        // Rereading reports what was actually stored. If the write threw, for example a
        // SecurityException without write permission, the previous state is returned.
        return queryProtectEyes();
    }

    /**
     * 判断是否有修改系统设置的权限，没有则弹出提示框
     *
     * @return true 有权限 false 无权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean querySettingsSystemCanWriteState() {
        if (Settings.System.canWrite(AppContext.getContext())) {
            return true;
        }
        // The dialog is hosted on the current top activity, which is expected to be a
        // FragmentActivity for this cast.
        ProtectEyesDialog.getInstance().showDialog((FragmentActivity) TraversalManager.getInstance().getTopActivity());

        return false;
    }
}
