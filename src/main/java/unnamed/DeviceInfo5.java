/*
 * Maps device, OS and channel checks to small integer codes; getDeviceType tests for an emulator
 * first, so an emulator returns 2 whatever the other checks say.
 */
package unnamed;

import com.huawei.hms.framework.common.EmuiUtil;

public class DeviceInfo5 {

    public DeviceInfo5() {
    }

    public static int getDeviceType() {
        if (DeviceInfo3.isEmulator()) {
            return 2;
        }
        return AppSignatureChecker.isEinkVersion() ? 1 : AppSignatureChecker.isWearGuardApp() ? 3 : 0;
    }

    public static int getOsType() {
        // Returns 0 when the OS check passes with apiLevel above 25, 1 when it passes at 25 or
        // below, and -1 otherwise.
        return EmuiUtil.isEMUI() ? EmuiUtils.Version.apiLevel > 25 ? 0 : 1 : -1;
    }

    public static int getChannelType() {
        return AdvertManager.getInstance().isPreassemble() ? 0 : AdvertManager.getInstance().isMarket() ? 1 : -1;
    }
}
