/*
 * Classifies the device by manufacturer, a system property and the app flavor. The third-device
 * result is cached in a static field.
 */
package unnamed;

import android.os.Build;

public class DeviceUtils2 {
    
    public static Boolean cachedThirdDevice = null;
    
    public static boolean isHonorDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }
    
    public static boolean isFProjectDevice() {
        if (SystemPropertiesUtil.getBoolean("hw_sc.product.useBrandCust", false)) {
            return true;
        }
        return false;
    }
    
    public static boolean checkIsThirdDevice() {
        // In the China flavor, a device counts as third-party unless the manufacturer is HUAWEI or
        // HONOR (case-insensitive) or the brand-cust property is true. Other flavors also exclude
        // Freeme ROM devices. Each call recomputes the result and overwrites the cache.
        boolean isChinaFlavor = StringUtils4.isEqual("version_flavor_china",
                OttPreferences.getInstance().getStringWithSP("versoin_flavor"));
        if (isChinaFlavor) {
            cachedThirdDevice = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || isHonorDevice()
                    || isFProjectDevice() ? false : true;
        } else {
            cachedThirdDevice = Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || isHonorDevice()
                    || isFProjectDevice() || DeviceInfoUtils.isFreemeRom() ? false : true;
        }
        
        AppLog2.d("ReaderUtils_DeviceUtils", "checkIsThirdDevice, is third device: " + cachedThirdDevice);
        return cachedThirdDevice;
    }
    
    public static boolean isThirdDevice() {
        // The cache stays null until the first check, and later calls reuse it.
        if (cachedThirdDevice == null) {
            return checkIsThirdDevice();
        }
        return cachedThirdDevice;
    }
}
