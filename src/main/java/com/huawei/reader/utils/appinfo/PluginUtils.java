/*
 * Identifies the host application and build. Package names are matched case-insensitively against
 * fixed constants. The host's first signing certificate is hashed with SHA-256 and compared with
 * signatures supplied by SignatureConfig. Every host and reader check routes its hash through
 * getAppSignatureSHA256. Other helpers find installed packages, launch APK installation after a
 * hash check, strip saved fragment state from a Bundle and report fixed version values.
 */
package com.huawei.reader.utils.appinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.utils.system.BuildTypeConfig;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import unnamed.SignatureConfig;

/**
 * 宿主应用包名、签名与版本相关工具
 */
public final class PluginUtils
{


    public static final String ZY_PACKAGE_NAME = "com.huawei.hwireader";
    public static final String YW_PACKAGE_NAME = "com.huawei.hnreader";
    public static final String DZ_PACKAGE_NAME = "com.huawei.hwread.al";
    /**
     * This holds the same string as DZ_PACKAGE_NAME. isHaReaderApp and isHdReaderApp therefore
     * look at the same package and differ only in the signature they expect.
     */
    public static final String AL_PACKAGE_NAME = "com.huawei.hwread.al";
    public static final String WPS_PACKAGE_NAME = "cn.wps.moffice_eng";
    /**
     * 国内视频应用包名
     */
    public static final String HIMOVIE_PACKAGE_NAME = "com.huawei.himovie";
    public static final String HIMOVIE_PLAYER_PACKAGE_NAME = "com.huawei.hwvplayer";
    /**
     * 海外视频应用包名
     */
    public static final String HIMOVIE_OVERSEA_PACKAGE_NAME = "com.huawei.himovie.overseas";

    public static final String TAG = "ReaderUtils_Appinfo_PluginUtils";

    /**
     * Digest name passed to FileSHA256 when installFile hashes the APK.
     */
    public static final String ALGORITHM = "SHA-256";

    /**
     * Bundle key under which saved fragment state is kept. removeSaveInstanceState deletes it.
     */
    public static final String KEY_FRAGMENT = "android:support:fragments";

    /**
     * 判断是否为国内版本
     *
     * @return true为国内, false为海外
     */
    public static boolean isChinaVersion() {
        return BuildTypeConfig.getInstance().isChinaAli();
    }

    /**
     * Because isListenSDK always returns true, this always returns false, whatever isChinaVersion
     * reports.
     */
    public static boolean isOverseasVersion() {
        // 是海外版且不是听听sdk
        return !isChinaVersion() && !isListenSDK();
    }

    public static boolean isListenSDK() {
        return true;
    }


    /**
     * Hashes the raw bytes of the package's first signing certificate. It returns null when there
     * is no context, no package info or no signature, or when the lookup or hashing throws.
     */
    public static String getAppSignatureSHA256(String packageName)
    {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        String sha256 = null;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
            // Only the certificate at index 0 is used. Any further certificates are ignored.
            final Signature signature = CollectionUtils.getArrayElement(packageInfo.signatures, 0);
            if (signature == null) {
                return null;
            }
            byte[] digestBytes = signature.toByteArray();
            InputStream sbs = new ByteArrayInputStream(digestBytes);
            sha256 = FileSHA256.inputStreamSHA256Encrypt(sbs);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageInfo NameNotFoundException: " + packageName);
        } catch (Exception e) {
            Logger.e(TAG, "getAppSignatureSHA256 Exception", e);
        }
        return sha256;
    }


    /**
     * Both tests must pass. The running app's own package must equal packageName, ignoring case,
     * and that package's certificate hash must equal the expected signature, also ignoring case.
     */
    public static boolean isAppMatchSignature(String packageName, String signature) {
        return StringUtils.isEqualIgnoreCase(PackageUtils.getPackageName(), packageName)
                && StringUtils.isEqualIgnoreCase(getAppSignatureSHA256(packageName), signature);
    }


    /**
     * 判断当前环境宿主app合法性
     */
    public static boolean isHostAppLegal() {
        String packageName = PackageUtils.getPackageName();
        // The package list is checked first. For a listed package, any of the seven configured
        // signatures is accepted, not only the one paired with that package.
        if (HIMOVIE_PACKAGE_NAME.equalsIgnoreCase(packageName)
                || HIMOVIE_OVERSEA_PACKAGE_NAME.equalsIgnoreCase(packageName)
                || HIMOVIE_PLAYER_PACKAGE_NAME.equalsIgnoreCase(packageName)
                || StringUtils.isEqualIgnoreCase(AL_PACKAGE_NAME, packageName)
                || DZ_PACKAGE_NAME.equalsIgnoreCase(packageName)
                || YW_PACKAGE_NAME.equalsIgnoreCase(packageName)
                || ZY_PACKAGE_NAME.equalsIgnoreCase(packageName)) {
            String signature = getAppSignatureSHA256(packageName);
            return StringUtils.isEqualIgnoreCase(
                    SignatureConfig.getInstance().getHimovieSignature(), signature)
                    || SignatureConfig.getInstance().getHimovieOverseaSignature().equalsIgnoreCase(signature)
                    || SignatureConfig.getInstance().getHwvplayerSignature().equalsIgnoreCase(signature)
                    || SignatureConfig.getInstance().getHareaderSignature().equalsIgnoreCase(signature)
                    || SignatureConfig.getInstance().getHdreaderSignature().equalsIgnoreCase(signature)
                    || SignatureConfig.getInstance().getHnreaderSignature().equalsIgnoreCase(signature)
                    || SignatureConfig.getInstance().getHwreaderSignature().equalsIgnoreCase(signature);
        }
        return false;
    }


    public static boolean isHaReaderApp()
    {
        return isAppMatchSignature(AL_PACKAGE_NAME, SignatureConfig.getInstance().getHareaderSignature());
    }


    public static boolean isHnReaderApp() {
        // isHnReaderApp expects the YW reader's own configured signature.
        return isAppMatchSignature(YW_PACKAGE_NAME, SignatureConfig.getInstance().getHnreaderSignature());
    }


    public static boolean isHwIReaderApp() {
        return isAppMatchSignature(ZY_PACKAGE_NAME, SignatureConfig.getInstance().getHwreaderSignature());
    }

    public static boolean isHdReaderApp() {
        return isAppMatchSignature(DZ_PACKAGE_NAME, SignatureConfig.getInstance().getHdreaderSignature());
    }


    /**
     * 当前是否支持加入书架（视频应用不支持）
     */
    public static boolean isSupportAddShelf()
    {
        // Adding to the shelf is refused only for a verified video app. Any other host returns
        // true, including a video package name whose signature does not match.
        return !isHimovieApp();
    }

    /**
     * 当前是否为视频应用
     */
    public static boolean isHimovieApp() {
        // Both a video package name and one of the three video signatures are required. A video
        // package signed otherwise returns false.
        String packageName = PackageUtils.getPackageName();
        if (StringUtils.isEqualIgnoreCase(packageName, HIMOVIE_PACKAGE_NAME)
                || StringUtils.isEqualIgnoreCase(packageName, HIMOVIE_PLAYER_PACKAGE_NAME)
                || StringUtils.isEqualIgnoreCase(packageName, HIMOVIE_OVERSEA_PACKAGE_NAME)) {
            String signature = getAppSignatureSHA256(packageName);
            return StringUtils.isEqualIgnoreCase(signature, SignatureConfig.getInstance().getHimovieSignature())
                    || StringUtils.isEqualIgnoreCase(signature,
                    SignatureConfig.getInstance().getHwvplayerSignature())
                    || StringUtils.isEqualIgnoreCase(signature,
                    SignatureConfig.getInstance().getHimovieOverseaSignature());
        }
        return false;
    }

    /**
     *
     * @param context 上下文
     * @param pkgName 包名
     * @return PackageInfo
     */
    public static PackageInfo getInstalledInfo(Context context, String pkgName) {
        PackageInfo info = null;
        // A null context or empty package name is logged and returns null without asking the
        // package manager.
        if (context == null || StringUtils.isEmpty(pkgName)) {
            Logger.e(TAG, "getInstalledInfo failed because context or pkgName is  null ");
            return null;
        }
        try {
            // Flag 0 requests only basic package data. A missing package is logged and yields
            // null.
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getInstalledInfo error " + pkgName, e);
        }
        return info;
    }


    /**
     * 获取已经安装的wps版本
     *
     * @param context 上下文
     * @return PackageInfo
     */
    public static PackageInfo getInstalledWpsInfo(Context context) {
        PackageInfo wpsInfo = getInstalledInfo(context, WPS_PACKAGE_NAME);
        // Returns whatever getInstalledInfo found, which is null when that package is not
        // installed.
        if (wpsInfo != null) {
            return wpsInfo;
        }
        return null;
    }

    /**
     * 安装文件
     */
    public static void installFile(Context context, File file, String fileSha256) {
        if (context == null || file == null) {
            Logger.e(TAG, "installFile failed , context or file or fileSha256 is  null ");
            return;
        }

        // The file's SHA-256 must equal fileSha256 before anything is launched. A mismatch is
        // logged and the method returns.
        String fileSha = FileSHA256.fileSHAEncrypt(file, ALGORITHM);
        if (!StringUtils.isEqual(fileSha, fileSha256)) {
            Logger.e(TAG, "installFile failed , fileSha256 not equal ");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, PackageUtils.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        try {
            // If no activity can handle the install intent, the failure is only logged.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "PluginUtils installFile ActivityNotFoundException ", e);
        }
    }

    /**
     * 移除掉保存的fragment
     *
     * @param state 保存的bundle
     */
    public static void removeSaveInstanceState(Bundle state) {
        if (state != null) {
            // Removing this key stops fragments from being recreated from this saved state when
            // the Bundle is later used for restoring.
            state.remove(KEY_FRAGMENT);
        }

    }

    public static int getVersionCode() {
        return 30006100;
    }

    public static String getVersionName() {
        return "3.0.6.100";
    }
}
