/*
 * Static entry points for querying and changing installed bundles. Most of them pass their
 * arguments straight to the shared BundleManagerClient.INSTANCE and return its result. Three
 * methods do their own work: getDeviceInfo reads system properties through that client with
 * fallback keys, getDeviceReleaseType reads a property by reflection, and the three-argument
 * getBundleInfo calls a bundle manager binder directly through Parcels. getClearUserDataFlag and
 * install each drop one of their arguments before delegating.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import com.huawei.ohos.localability.base.BundleInfo;
import com.huawei.ohos.localability.base.BundlePackInfo;
import com.huawei.ohos.localability.base.HapModuleInfo;
import com.huawei.ohos.localability.base.InstallParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.json.JSONException;

public class BundleManagerFacade {
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_8 = 8;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    /**
     * getDeviceInfo reports this as the API version when no version property has a value.
     */
    public static final int DEFAULT_CODE = 0;

    public static final int FALLBACK_CODE = 0;

    /**
     * get bundle info by bundleName
     *
     * @param bundleName
     * @param flag
     * @return BundleInfo
     */
    public static Optional<BundleInfo> getBundleInfo(String bundleName, int flag) {
        // This overload looks up by bundle name only and delegates. The overload that also takes a
        // module name queries the binder itself.
        return BundleManagerClient.INSTANCE.getBundleInfo(bundleName, flag);
    }

    /**
     * getBundleInfos
     *
     * @return List<BundleInfo> list
     */
    public static List<BundleInfo> getBundleInfos() {
        return BundleManagerClient.INSTANCE.getBundleInfos();
    }

    /**
     * get bundle pack info
     *
     * @param bundleName
     * @param flags
     * @return BundlePackInfo
     */
    public static BundlePackInfo getBundlePackInfo(String bundleName, int flags) {
        return BundleManagerClient.INSTANCE.getBundlePackInfo(bundleName, flags);
    }

    /**
     * 获取指定包的clear user data flag
     *
     * @param bundleName 包名
     * @param flagName 未使用
     * @return 是否允许清理用户数据
     */
    public static boolean getClearUserDataFlag(String bundleName, String flagName) {
        return BundleManagerClient.INSTANCE.getClearUserDataFlag(bundleName);
    }

    /**
     * 获取设备信息
     *
     * @return 包含设备类型和api版本的设备信息
     */
    public static DeviceInfo2 getDeviceInfo() {
        BundleManagerClient bundleManagerClient = BundleManagerClient.INSTANCE;

        // 新老版本兼容处理
        String deviceType = bundleManagerClient.getSystemProperty("hw_sc.build.os.devicetype");
        // Only an empty string triggers the fallback to the older characteristics property, whose
        // values are then mapped to the newer names. For example, an empty devicetype with
        // characteristics "watch" becomes "wearable", while an unlisted value such as "tablet"
        // passes through unchanged.
        if (deviceType != null && deviceType.isEmpty()) {
            deviceType = bundleManagerClient.getSystemProperty("ro.build.characteristics");
            switch (deviceType) {
                case "watch":
                    deviceType = "wearable";
                    break;
                case "fitnessWatch":
                    deviceType = "liteWearable";
                    break;
                case "default":
                    deviceType = "phone";
                    break;
                default:
                    break;
            }
        }

        // The API version follows the same rule: an empty newer property falls back to the ohos
        // property, and if that gives "7" the result is 7.
        String apiVersionStr = bundleManagerClient.getSystemProperty("hw_sc.build.os.apiversion");
        if (apiVersionStr != null && apiVersionStr.isEmpty()) {
            apiVersionStr = bundleManagerClient.getSystemProperty("ro.build.ohos.apiversion");
        }

        int apiVersion = DEFAULT_CODE;
        // A null or empty string keeps DEFAULT_CODE, which is 0. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException out of this method.
        if (apiVersionStr != null && !"".equals(apiVersionStr)) {
            apiVersion = Integer.valueOf(apiVersionStr).intValue();
        }

        return new DeviceInfo2(deviceType, apiVersion);
    }

    /**
     * 通过系统属性hw_sc.build.os.releasetype获取设备发布类型
     *
     * @return 发布类型，获取失败时为null
     */
    public static String getDeviceReleaseType() {
        try {
            // SystemProperties is reached by reflection, so each reflective failure and any
            // non-String result become null instead of an exception.
            Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method method = aClass.getMethod("get", String.class);
            Object invokeResult = method.invoke(null, "hw_sc.build.os.releasetype");
            if (invokeResult instanceof String) {
                return (String) invokeResult;
            }

            return null;
        } catch (ClassNotFoundException cnfe) {
            return null;
        } catch (NoSuchMethodException nsme) {
            return null;
        } catch (InvocationTargetException ite) {
            return null;
        } catch (IllegalAccessException iae) {
            return null;
        }
    }

    /**
     * 获取HAP模块列表
     *
     * @param flag
     * @param userId
     * @return List of moduleInfos
     */
    public static List<HapModuleInfo> getHapModuleInfos(int flag, int userId) {
        return BundleManagerClient.INSTANCE.getHapModuleInfos(flag, userId);
    }

    /**
     * 获取鸿蒙应用列表
     *
     * @return HarmonyPackNameList
     */
    public static List<String> getHarmonyAppList() {
        return BundleManagerClient.INSTANCE.getHarmonyAppList();
    }

    /**
     * Get the launcher Intent for a service package
     *
     * @param bundleName
     * @return launcher Intent
     */
    public static Intent getLaunchIntentForBundle(String bundleName) {
        return BundleManagerClient.INSTANCE.getLaunchIntentForBundle(bundleName);
    }

    /**
     * Get information about a package in an hap package file
     *
     * @param context
     * @param hapFilePath
     * @param flag
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfoForHap(Context context, String hapFilePath, int flag) {
        return BundleManagerClient.INSTANCE.getPackageInfoForHap(context, hapFilePath, flag);
    }

    /**
     * 获取指定包的SDK版本信息
     *
     * @param bundleName
     * @return Pair of api versions
     */
    public static Pair<Integer, Integer> getSdkVersionInfo(String bundleName) {
        return BundleManagerClient.INSTANCE.getSdkVersionInfo(bundleName);
    }

    /**
     * 获取鸿蒙原子化服务应用列表
     *
     * @return ServiceBundleNameList
     */
    public static List<String> getServiceBundleNames() {
        return BundleManagerClient.INSTANCE.getServiceBundleNames();
    }

    /**
     * 安装应用
     *
     * @param context
     * @param hapFiles
     * @param installParam 未使用
     * @param callback
     * @return 安装请求的结果
     */
    public static boolean install(
            Context context,
            ArrayList<String> hapFiles,
            InstallParam installParam,
            InstallCallback3 callback) {
        return BundleManagerClient.INSTANCE.install(context, hapFiles, callback);
    }

    /**
     * 判断某个应用是否为鸿蒙应用
     *
     * @param actPkgName
     * @return true, it is a Harmony app
     */
    public static boolean isHarmonyApp(String actPkgName) {
        return BundleManagerClient.INSTANCE.isHarmonyApp(actPkgName);
    }

    /**
     * 设置指定包的clear user data flag
     *
     * @param bundleName 包名
     * @param flag 是否允许清理用户数据
     * @return 是否设置成功
     */
    public static boolean setClearUserDataFlag(String bundleName, boolean flag) {
        return BundleManagerClient.INSTANCE.setClearUserDataFlag(bundleName, flag);
    }

    /**
     * uninstallHap
     *
     * @param pkgName
     * @param installParam
     * @param callback
     */
    public static void uninstall(
            String pkgName, InstallParam installParam, InstallCallback3 callback) {
        // Unlike install, uninstall passes installParam on to the client.
        BundleManagerClient.INSTANCE.uninstall(pkgName, installParam, callback);
    }

    /**
     * 获取指定应用在指定模块中的BundleInfo
     *
     * @param pkgName
     * @param moduleName
     * @param flag
     * @return BundleInfo
     */
    public static Optional<BundleInfo> getBundleInfo(
            String pkgName, String moduleName, int flag) {
        // A missing or empty core version, core version "1.0", or a null or empty package or
        // module name gives an empty result before any binder call is made.
        String ohCoreVersion = BmsServiceLocator.getCoreVersion();
        if (ohCoreVersion == null
                || "".equals(ohCoreVersion)
                || ohCoreVersion.equals("1.0")
                || pkgName == null
                || pkgName.isEmpty()
                || moduleName == null
                || moduleName.isEmpty()) {
            return Optional.empty();
        }

        // Without a bundle manager proxy there is nothing to call, so the result is empty.
        IBinder bmsProxy = BmsServiceLocator.getBmsProxy();
        if (bmsProxy == null) {
            return Optional.empty();
        }

        // Both Parcels are obtained here and recycled in the finally block, so they are released
        // on success, on a failed status and on a caught exception alike. The request is the
        // interface token followed by the package name, module name and flag, written in this
        // order.
        Parcel dataParcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        dataParcel.writeInterfaceToken("OHOS.AppExecFwk.IBundleMgr");
        dataParcel.writeString(pkgName);
        dataParcel.writeString(moduleName);
        dataParcel.writeInt(flag);
        Optional<BundleInfo> bundleInfo = Optional.empty();
        try {
            bmsProxy.transact(80, dataParcel, reply, 0);
            // The reply starts with a status int, where 0 means success. Any other value leaves
            // the result empty.
            if (reply.readInt() == 0) {
                boolean readableZone = false;
                // A presence flag follows. Parcel.readBoolean exists only from API 29, so older
                // devices read the flag as an int, where nonzero means true.
                if (Build.VERSION.SDK_INT >= 29) {
                    readableZone = reply.readBoolean();
                } else {
                    readableZone = reply.readInt() != 0;
                }

                // Only when the flag is set is the rest of the reply unpacked through the
                // parcelable's CREATOR and wrapped in a BundleInfo. A cleared flag leaves the
                // result empty.
                if (readableZone) {
                    com.huawei.ohos.localability.base.e parcelableBundleInfo =
                            com.huawei.ohos.localability.base.e.CREATOR.createFromParcel(reply);
                    bundleInfo = Optional.of(new BundleInfo(parcelableBundleInfo));
                }
            } else {
                bundleInfo = Optional.empty();
            }
        } catch (RemoteException | JSONException exception) {
            String errorMessage = "getBmsProxy transact accur exception:" + exception;
            // A RemoteException from the transaction or a JSONException raised inside the try is
            // absorbed here, so callers only see an empty Optional.
            bundleInfo = Optional.empty();
        } finally {
            dataParcel.recycle();
            reply.recycle();
        }

        return bundleInfo;
    }
}
