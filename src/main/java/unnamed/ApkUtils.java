/*
 * Static helpers built on PackageManager and activity intents. They read this app's label and
 * version, look up other packages and their version codes, launch, install and uninstall APKs,
 * open URLs, and load classes from an APK file. The install checks share state through
 * InstallRegistry: getApkPackageInfo reports each package it finds installed, and isInstalled and
 * isInstalledVersion consult that registry before asking PackageManager. Many lookups swallow
 * failures and return a default such as null, false, 0, -1 or an empty string, while
 * loadPackageClass declares and propagates its errors.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.List;

public class ApkUtils {
    /**
     * 获取本程序名称
     */
    public final static String getApkName(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            // getApplicationLabel returns a CharSequence and the cast assumes it is a String; a
            // ClassCastException is caught below like any other failure, and the method then
            // returns an empty string.
            return (String) context.getPackageManager().getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            LOG.e(e);
        }
        return "";
    }

    /**
     * 获取程序信息
     *
     * @param packageName 包名
     */
    public final static PackageInfo getApkPackageInfo(Context context, String packageName) {
        // Null doubles as the not-installed result: getPackageInfo throws NameNotFoundException
        // for an unknown package, the catch swallows it, and callers test for null.
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageinfo != null) {// 已安装
                // Records the hit so that isInstalled and isInstalledVersion can answer from
                // InstallRegistry on later calls without querying PackageManager.
                InstallRegistry.installed(packageName);
            }
        } catch (Exception e) {
        }
        return packageinfo;
    }

    /**
     * 获取本程序版本号
     */
    public final static int getApkVersionCode(Context context) {
        String pkName = getPackageName(context);
        // The starting 1 is always replaced: by the real version code on success, or by -1 when
        // this app's own package can't be found.
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
            LOG.e(e);
        }
        return versionCode;
    }

    /**
     * 获取本程序版本名
     */
    public final static String getApkVersionName(Context context) {
        String pkName = getPackageName(context);
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(pkName,
                    PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e(e);
        }
        return versionName;
    }

    /**
     * 获取应用程序版本号
     */
    public final static int getAppVersionCode(Context context, String pkName) {
        // A null context or an empty package name returns 0, the same value as a package that
        // isn't installed, so callers can't tell these cases apart.
        if (context != null && !TextUtils.isEmpty(pkName)) {
            PackageManager manager = context.getPackageManager();
            try {
                int versionCode = manager.getPackageInfo(pkName,
                        PackageManager.GET_CONFIGURATIONS).versionCode;
                return versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取应用程序版本名
     */
    public final static String getAppVersionName(Context context, String pkName) {
        // Only NameNotFoundException is mapped to an empty string, so the context must be
        // non-null.
        PackageManager manager = context.getPackageManager();
        try {
            String versionName = manager.getPackageInfo(pkName,
                    PackageManager.GET_CONFIGURATIONS).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 获取包名
     */
    public final static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 获得系统当前默认浏览器
     */
    public static final boolean hasDefaultBrowser(Context context) {
        // Answers only whether the single fixed browser activity named below exists. Any failure,
        // including NameNotFoundException, yields false.
        try {
            ComponentName cn = new ComponentName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            android.content.pm.ActivityInfo aInfo = context.getPackageManager().getActivityInfo(cn,
                    0);
            if (aInfo != null)
                return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否需要更新
     *
     * @param packageName 包名
     * @param versionCode 版本号
     */
    public final static boolean hasUpdate(Context context, String packageName, int versionCode) {
        // A package that isn't installed reports false. Example: an installed versionCode of 5
        // against a requested 6 gives true; against 5 or 4 it gives false.
        boolean bAnswer = false;
        PackageInfo packageinfo = getApkPackageInfo(context, packageName);
        if (packageinfo != null) {
            if (packageinfo.versionCode < versionCode) {
                bAnswer = true;
            }
        }
        return bAnswer;
    }

    /**
     * 安装apk
     *
     * @param uri     安装文件路径
     */
    public final static void install(Context context, String uri) {
        // Defaults onlyApk to true, so a path that isn't named as an APK file is ignored.
        install(context, uri, true);
    }

    /**
     * 是否需要更新
     *
     * @param packageName 包名
     * @param versionCode 版本号
     */
    public final static boolean isApkUpdate(Context context, String packageName, int versionCode) {
        // Same comparison as hasUpdate, plus an empty-name guard. When the package isn't
        // installed, the null PackageInfo throws on dereference and the catch returns false.
        if (StringUtil.isEmptyNull(packageName)) {
            return false;
        }
        try {
            return getApkPackageInfo(context, packageName).versionCode < versionCode ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 是否存在
     */
    public static boolean isAppInstalled(String pkgName) {
        // Uses the application context from APP rather than a passed one. A missing package throws
        // NameNotFoundException, which leaves the flag false.
        boolean flag = false;
        try {
            PackageManager packageManager = APP.getAppContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return flag;
    }

    /**
     * 应用是否已安装
     *
     * @param intent
     */
    public static boolean isInstall(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which is
        // what startActivity resolves for an implicit intent. The result is true when at least one
        // such activity matches.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * 是否安装
     *
     * @param packageName 包名
     * @param versionCode 版本号
     */
    public static boolean isInstalled(Context context, String packageName, int versionCode) {
        try {
            // True only when the installed version code equals versionCode exactly. A different
            // version or a missing package both give false.
            PackageInfo packageInfo = getApkPackageInfo(context, packageName, versionCode);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断apk是否安装或者 是否需要更新
     *
     * @return 小于等于为true,否则为false
     */
    public final static boolean isInstalledVersion(Context context, String packageName,
                                                   int versionCode) {
        try {
            // A package already recorded in InstallRegistry counts as installed without any
            // version check.
            if (InstallRegistry.isInstall(packageName)) {
                return true;
            }
            PackageInfo packageInfo = getApkPackageInfo(context, packageName);
            // Otherwise the result is true when the installed version is at least versionCode:
            // installed 5 with versionCode 5 gives true, and with 6 gives false.
            if (packageInfo != null && versionCode <= packageInfo.versionCode) {
                return true;
            }
            return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * 读取apk包信息
     */
    public final static PackageInfo loadApkPackageInfo(Context context, String sFile) {
        if (StringUtil.isEmptyNull(sFile)) {
            return null;
        }
        PackageInfo info = null;
        try {
            // getPackageArchiveInfo parses the APK file without installing it, and GET_ACTIVITIES
            // also fills in its activity list. A path that isn't a parsable APK gives null.
            info = context.getPackageManager().getPackageArchiveInfo(sFile,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            LOG.e(e);
        }
        return info;
    }

    public final static Class<?> loadPackageClass(Context context, String apkPath,
                                                  String packageName) throws Exception {
        Class<?> result = null;
        DexClassLoader cl = null;
        // The app's data directory serves as the optimized-dex directory, no native library path
        // is given, and the system class loader is the parent. The class is loaded by the name
        // passed as packageName, and any loading error propagates to the caller.
        String dirDex = context.getApplicationInfo().dataDir;
        cl = new DexClassLoader(apkPath, dirDex, null, ClassLoader.getSystemClassLoader());
        result = cl.loadClass(packageName);
        return result;
    }

    /**
     * 校验apk
     */
    public final static boolean onVerifyApk(Context context, String sFile) {
        if (StringUtil.isEmptyNull(sFile)) {
            return false;
        }
        // An APK counts as valid exactly when PackageManager can parse its archive info.
        PackageInfo info = loadApkPackageInfo(context, sFile);
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 打开APK程序
     *
     * @param packageName 包名
     */
    public final static void openApk(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package that isn't installed or has no
            // launcher activity. Any exception from the lookup or the launch is logged and
            // ignored.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception ex) {
            LOG.e(ex);
        }
    }

    /**
     * 打开浏览器,并转到指定url地址
     *
     * @param context 上下文
     * @param url     打开连接
     */
    public final static void openBrower(Context context, String url) {
        if (StringUtil.isEmptyNull(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * 卸载
     *
     * @param packageName 包名
     */
    public final static void uninstall(Context context, String packageName) {
        Uri packageUri = Uri.parse("package:" + packageName);
        // ACTION_DELETE with a package: URI asks the system to show its uninstall confirmation for
        // that package.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    /**
     * 启动安装流程.
     */
    public final static void install(Context context, String uri, boolean onlyApk) {
        // The screen filter service is stopped before any validation, so it stops even when the
        // path is rejected below and nothing is installed.
        ScreenFilterService.stopService(context);
        if (StringUtil.isEmptyNull(uri)) {
            return;
        }
        // The lower-cased copy is used only for the extension check, while the original path opens
        // the file. With onlyApk false, any readable file is handed to the installer.
        String strFileName = uri.toLowerCase();
        if (onlyApk && !FILE.isApk(strFileName)) {
            return;
        }
        File file = new File(uri);
        // A missing or unreadable file ends the call silently, without starting anything.
        if (file.exists() && file.canRead()) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context,
                        "com.huawei.hwireader.fileprovider",
                        file);
                it.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
            } else {
                it.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            context.startActivity(it);
        }
    }

    public final static boolean isInstalled(Context context, String packageName) {
        try {
            // Same as isInstalledVersion without the version test: a registry hit or any installed
            // version counts.
            if (InstallRegistry.isInstall(packageName)) {
                return true;
            }
            PackageInfo packageInfo = getApkPackageInfo(context, packageName);
            if (packageInfo != null) {
                return true;
            }
            return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * 获取apk包信息
     *
     * @param packageName 包名
     * @param versionCode 版本号
     */
    public final static PackageInfo getApkPackageInfo(Context context, String packageName,
                                                      int versionCode) {
        try {
            PackageInfo packageInfo = getApkPackageInfo(context, packageName);
            // A missing package makes packageInfo null, so this dereference throws and the catch
            // returns null, the same result as a version mismatch.
            if (packageInfo.versionCode == versionCode) {
                return packageInfo;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void openApk(Context context, String packageName, String launchParam) {
        try {
            // Same launch as the two-argument openApk, but it also passes launchParam under the
            // extra key LaunchParam. A null launch intent makes putExtra throw, and every
            // exception is dropped without logging.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.putExtra("LaunchParam", launchParam);
            context.startActivity(intent);
            return;
        } catch (Exception e) {
        }
    }
}
