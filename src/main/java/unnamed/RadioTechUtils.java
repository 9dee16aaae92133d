/*
 * Reads the configured radio technology through a vendor ServiceStateEx call. It returns -1 when
 * there is no telephony service, the API level is below 26, READ_PHONE_STATE is not granted, or
 * the device lacks the method.
 */
package unnamed;

import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.huawei.android.telephony.ServiceStateEx;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * HRDeviceInfo tool
 *
 */
public final class RadioTechUtils {

    /**
     * get radio technology Info
     *
     * @return int
     */
    public static int getRadioTechnology() {
        TelephonyManager telephonyManager =
            CastUtils.cast(AppContext.getContext().getSystemService("phone"), TelephonyManager.class);
        // TelephonyManager.getServiceState is only available from API level 26.
        if ((telephonyManager == null) || (Build.VERSION.SDK_INT < 26)) {
            return -1;
        }

        try {
            // A value of 0 means the permission is granted; any other value returns -1.
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_PHONE_STATE") != 0) {
                return -1;
            }

            return ServiceStateEx.getConfigRadioTechnology(telephonyManager.getServiceState());
        } catch (NoSuchMethodError ex) {
            Logger.w("PenSdk_HRDeviceInfoUtils", "ServiceStateEx.getConfigRadioTechnology NoSuchMethod");
            return -1;
        }
    }
}
