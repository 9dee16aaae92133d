/*
 * Static helpers run when the reading mode index changes; they rewrite process-wide static fields,
 * so every caller sees the result. Indexes 1 and 5 select the free DRM token URLs and a value
 * derived from the current Device.c, while 0 and 2 select the market URLs and Device.f. Other
 * helpers adjust the reading layout in free mode and delete cached task and DRM files.
 */
package unnamed;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;

import java.io.File;

public class FreeModeHelper {

    /**
     * Switches the DRM token URLs between the free and the market ones; other modes leave them unchanged.
     */
    public static void applyUrlMode(int index) {
        // Indexes 1 and 5 share the free set and 0 and 2 the market set; all four URL fields
        // change together.
        switch (index) {
            case 1:
            case 5:
                URL.URL_DRM_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_TOKEN_DOWNLOAD;
                URL.URL_DRM_TOKEN_CARTOON_DOWNLOAD = URL.URL_DRM_FREE_TOKEN_CARTOON_DOWNLOAD;
                URL.URL_DRM_CHAP_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_CHAP_TOKEN_DOWNLOAD;
                URL.URL_DRM_PACK_TOKEN_DOWNLOAD = URL.URL_DRM_FREE_PACK_TOKEN_DOWNLOAD;
                break;
            case 0:
            case 2:
                URL.URL_DRM_TOKEN_DOWNLOAD                = URL.URL_DRM_MARKET_TOKEN_DOWNLOAD;
                URL.URL_DRM_TOKEN_CARTOON_DOWNLOAD        = URL.URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD;
                URL.URL_DRM_CHAP_TOKEN_DOWNLOAD           = URL.URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD;
                URL.URL_DRM_PACK_TOKEN_DOWNLOAD           = URL.URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD;
                break;
            default:
                break;
        }
    }

    public static void refreshFreeMode() {
        if (!FreeModeController.getInstance().isCurrentFreeMode()) {
        }
    }

    /**
     * Acts only in free mode with a non-null changer and when isFreeAd is false; if mIsVLayout is
     * set it calls changeHVLayout(false).
     */
    public static void applyFreeLayout(ConfigChanger configChanger) {
        if (FreeModeController.getInstance().isCurrentFreeMode() && configChanger != null) {
            if (FreeModeController.getInstance().isFreeAd()) return;
            if(ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
                configChanger.changeHVLayout(false);
            }
        }
    }

    public static void changePlatId(int index) {
        // In healthy mode the index is ignored: the last two characters of Device.c are replaced
        // by Device.g, and resetURL runs only when the value changed. Device.c needs at least two
        // characters or substring throws.
        if (DBUtils.isHealthyMode()) {
            if(Device.c.endsWith(Device.g)) {
                return;
            }
            Device.c = Device.c.substring(
                    0, Device.c.length() - 2
            ) + Device.g;
            DeviceInfor.resetURL();
            return;
        }

        // Indexes 1 and 5 take getFreePlatformId's result and every other index assigns Device.f;
        // resetURL then runs in each case.
        switch (index) {
            case 0:
                Device.c = Device.f;
                break;
            case 1:
                Device.c = getFreePlatformId(index);
                break;
            case 2:
                Device.c = Device.f;
                break;
            case 5:
                Device.c = getFreePlatformId(index);
                break;
            default:
                Device.c = Device.f;
                break;
        }
        DeviceInfor.resetURL();
    }


    public static void cleanCacheByChangeMode() {
        DailyMessageHelper.deleteTaskFile(String.valueOf(20));
    }

    /**
     * Deletes the DRM directory and every ".zyesnext" folder under the serialized epub root.
     */
    public static void clearDrmCache() {
        // Any Throwable ends the cleanup silently; whatever was deleted before it stays deleted.
        try {
            FILE.deleteDirectory(new File(PATH.getDRMDir()));
            File file = new File(PATH.getSerializedEpubRootDir());
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // Only one level is searched: each direct child directory of the root is checked
                // for a direct child named ".zyesnext".
                for (File f : files) {
                    if (f.exists() && f.isDirectory()) {
                        File[] ff = f.listFiles();
                        for (File zyesnext : ff) {
                            if (zyesnext.exists() && zyesnext.isDirectory() && ".zyesnext".equals(zyesnext.getName())) {
                                FILE.deleteDirectory(zyesnext);
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public static String getAppUpdateVersion() {
        // Returns APP_UPDATE_VERSION as is when it already ends with Device.d, otherwise with its
        // last two characters replaced by Device.d. Only the returned string changes; the field
        // keeps its value.
        if (Device.APP_UPDATE_VERSION.endsWith(Device.d)) {
            return Device.APP_UPDATE_VERSION;
        }
        return Device.APP_UPDATE_VERSION.substring(
                0, Device.APP_UPDATE_VERSION.length() - 2
        ) + Device.d;
    }

    public static String getFreePlatformId(int index) {
        String platformId = null;
        // Keeps all but the last two characters of Device.c and appends Device.d for index 1 or
        // Device.e for index 5; other indexes return Device.c unchanged.
        String pre = Device.c.substring(
                0, Device.c.length() - 2
        );

        switch (index) {
            case 1:
                platformId = pre + Device.d;
                break;
            case 5:
                platformId = pre + Device.e;
                break;
            default:
                platformId = Device.c;
                break;
        }

        return platformId;
    }

}
