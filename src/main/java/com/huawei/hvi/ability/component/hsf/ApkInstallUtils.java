/*
 * Installs an APK for a given package in one of three ways: by opening it with an installer
 * through an ACTION_VIEW intent, by streaming it into a PackageInstaller session on a pool thread,
 * or by handing a file Uri to an HSF installer service. Each path registers the caller's
 * InstallCallback with the InstallReceiver singleton first. Every failure path unregisters it and
 * reports a code through notifyInstallResultInMain, and this class itself never reports success to
 * the callback. The silent path shares two static fields across calls: the single registered
 * sessionCallback and the id of the session still being written.
 */
package com.huawei.hvi.ability.component.hsf;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.huawei.hvi.ability.component.install.InstallReceiver;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.CloseUtils;
import unnamed.InstallCallback;
import com.huawei.hvi.ability.util.EmuiUtils;
import unnamed.FileUtils2;
import unnamed.PackageUtils;
import com.huawei.hvi.ability.util.PermissionUtil;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * apk安装能力接口
 *
 */
public class ApkInstallUtils {
    /**
     * Preferred target for the manual-install intent whenever this package is installed.
     */
    public static final String SYSTEM_PKG_INSTALLER = "com.android.packageinstaller";

    public static final String INSTALLER_TYPE = "application/vnd.android.package-archive";

    /**
     * Suffix appended to the app's own package name to form the provider authority used on Android
     * N and newer and for newer HSF versions. A provider with that authority must be declared for
     * getUriForFile to succeed.
     */
    public static final String HSF_FILEPROVIDER = ".apk.fileProvider";

    /**
     * 65536 bytes, the chunk size used when streaming the APK into an install session.
     */
    private static final int WRITE_BUFFER_SIZE = 0x10000;

    public static final String TAG = "APLG_ApkInstallUtils";

    /**
     * At most one session callback is kept here. registerSessionCallback replaces it, and
     * onFinished or unregisterSessionCallback sets it back to null.
     */
    public static PackageInstaller.SessionCallback sessionCallback;

    /**
     * Id of the silent-install session not yet committed, or -1 when there is none.
     */
    private static volatile int pendingSessionId = -1;

    /**
     * Copies the APK into the app's external cache directory under the same file name and returns
     * the copy. Without write-storage permission, or when the copy fails, it returns a File for
     * the original path. For filePath "/sdcard/dl/app.apk", the substring from the last slash is
     * "/app.apk", which is appended to the canonical cache path.
     */
    public static File copyApk(Context context, String filePath) {
        if (!PermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Logger.w(TAG, "copyApk need request WRITE_EXTERNAL_STORAGE permission");
            return new File(filePath);
        }
        int lastSeparator = filePath.lastIndexOf("/");
        String newPath = FileUtils2.getCanonicalPath(context.getExternalCacheDir())
            + filePath.substring(lastSeparator);
        if (FileUtils2.copyFile(filePath, newPath)) {
            Logger.d(TAG, "copyFile success");
            return new File(newPath);
        } else {
            Logger.d(TAG, "copyFile failed");
            return new File(filePath);
        }
    }

    /**
     * hsf当前版本号,无安装返回0
     *
     * @return int
     */
    public static int getHsfVersion() {
        // Besides a missing HSF package, a missing application context also yields 0.
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e(TAG, "getHsfVersion AppContext is null");
            return 0;
        }

        PackageInfo hsfPackageInfo = getPackageInfo(context, "com.huawei.android.hsf");
        if (hsfPackageInfo == null) {
            Logger.e(TAG, "getHsfVersion hsfPackageInfo is null");
            return 0;
        }
        return hsfPackageInfo.versionCode;
    }

    /**
     * get packageInfo by packageName
     *
     * @param context context
     * @param packageName package name
     * @return packageInfo
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Null comes back for an empty name, a null context or package manager, a package that is
        // not installed, or any other exception, so callers need only a null check.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageInfo packageInfo = null;

        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_META_DATA);
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Logger.e(TAG, "getPackageInfo NameNotFoundException", ex);
            } catch (Exception ex) {
                Logger.e(TAG, "getPackageInfo Exception", ex);
            }
        }
        return packageInfo;
    }


    /**
     * 使用打开文件的方式安装apk。若系统安装包存在，拉起系统安装包进行安装提示；若系统安装包不存在，拉起符合条件的安装应用
     * （如系统安装器等）进行安装
     *
     * @param filePath      下载安装包路径
     * @param packageName   安装包名
     * @param installListener 回调
     */
    public static void installApkManually(final String filePath, final String packageName,
                                          final InstallCallback installListener) {
        // Invalid input returns without calling the listener, as does a missing context below.
        // Only a failed activity start is reported back.
        if (!FileUtils2.isFileExists(filePath) || TextUtils.isEmpty(packageName)
            || installListener == null) {
            Logger.e(TAG,
                "installApkManually param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkManually, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkManually begin");

        Context context = AppContext.getContext();
        if (context == null) {
            Logger.w(TAG, "AppContext is null");
            return;
        }
        // The listener is registered before the installer is launched so it is in place before any
        // result can arrive. A failed launch removes it again.
        InstallReceiver.getInstance().register(packageName, installListener);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 首先选择安装包程序绑定打开
        if (PackageUtils.isPackageInstalled(SYSTEM_PKG_INSTALLER)) {
            // When the system installer package is absent, the intent stays implicit and any app
            // handling the APK MIME type may open it.
            intent.setPackage(SYSTEM_PKG_INSTALLER);
        }

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 指定FileProvider进行文件共享
            fileUri = FileProvider.getUriForFile(context,
                context.getPackageName() + HSF_FILEPROVIDER, new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            File newFile = copyApk(context, filePath);
            fileUri = Uri.fromFile(newFile);
        }
        Logger.d(TAG, "fileUri: " + fileUri);
        // 启动前清空目标任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 设置打开文件的路径和类型
        intent.setDataAndType(fileUri, INSTALLER_TYPE);
        // When the activity cannot be started, the receiver and any session callback are dropped
        // and the listener gets code 20000012.
        if (!ActivityUtils.safeStartActivity(context, intent)) {
            Logger.w(TAG, "safeStartActivity failed");
            unregisterReceiver();
            // 通知安装失败
            installListener.onInstallFailed(20000012);
        }
    }

    /**
     * 静默安装，采用PackageInstaller方式
     *
     * @param filePath 下载安装文件路径
     * @param packageName 安装包名
     * @param installListener 回调
     */
    @SuppressWarnings("resource")
    public static void installApkSilently(final String filePath, final String packageName,
                                          final InstallCallback installListener) {
        if (!FileUtils2.isFileExists(filePath) || TextUtils.isEmpty(packageName)
            || installListener == null) {
            Logger.e(TAG,
                "installApkSilently param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkSilently, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkSilently begin");
        // PackageInstaller only exists from API 21, so older devices are reported as failed at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.w(TAG, "API < 21, can not silentInstall!");
            notifyInstallResultInMain(installListener, 20000017);
            return;
        }
        // The file copy and session work run on a pool thread. The listener is still called on the
        // main thread through notifyInstallResultInMain.
        ThreadPoolUtil.submit(
            new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void run() {
                    Context context = AppContext.getContext();
                    if (context == null) {
                        Logger.w(TAG, "AppContext is null");
                        notifyInstallResultInMain(installListener, 20000021);
                        return;
                    }

                    // Registration happens only after the context check, so a missing context
                    // reports failure without leaving a registration behind.
                    InstallReceiver.getInstance().register(packageName, installListener);
                    FileInputStream fis = null;
                    OutputStream os = null;
                    PackageInstaller.Session session = null;
                    try {
                        File file = new File(filePath);
                        long lengthFile = file.length();
                        Logger.d(TAG, "file size: " + lengthFile);
                        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                            PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                        // The declared size matches the length later passed to openWrite, so both
                        // describe the whole file.
                        params.setSize(lengthFile);
                        PackageInstaller packageInstaller = context.getPackageManager()
                            .getPackageInstaller();
                        int sessionId = packageInstaller.createSession(params);
                        session = packageInstaller.openSession(sessionId);
                        // The id is recorded as soon as the session opens, so the session callback
                        // can treat this session turning inactive before commit as a failure.
                        pendingSessionId = sessionId;

                        // The callback is registered before any bytes are written, and it replaces
                        // the one left by any earlier silent install.
                        registerSessionCallback(packageInstaller, installListener);

                        fis = new FileInputStream(file);
                        os = session.openWrite(packageName, 0, lengthFile);

                        byte[] ioBuffer = new byte[WRITE_BUFFER_SIZE];
                        int read;
                        // Copies until end of stream in WRITE_BUFFER_SIZE chunks. A 150000-byte
                        // file is typically written as 65536, 65536 and 18928 bytes.
                        while ((read = fis.read(ioBuffer)) != -1) {
                            os.write(ioBuffer, 0, read);
                        }
                        // fsync makes the session flush the written bytes to storage before the
                        // streams are closed.
                        session.fsync(os);
                        Logger.d(TAG, "session.fsync");
                        // 提交前须关闭所有写入流
                        CloseUtils.close(fis);
                        CloseUtils.close(os);
                        // Nulling the references keeps the finally block from closing the already
                        // closed streams again.
                        fis = null;
                        os = null;

                        Intent intent = new Intent();
                        // The session id serves as the request code, so each session gets its own
                        // PendingIntent. FLAG_UPDATE_CURRENT refreshes one that already exists for
                        // that id.
                        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                            sessionId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                        if (contentIntent != null) {
                            // The pending id is cleared before commit, so the session going
                            // inactive once committed is no longer counted as a failure in
                            // onActiveChanged. If no PendingIntent comes back, the session is not
                            // committed.
                            pendingSessionId = -1;
                            session.commit(contentIntent.getIntentSender());
                        }
                        Logger.d(TAG, "session.commit");
                    } catch (IOException ioEx) {
                        Logger.e(TAG, "silentInstall IOException", ioEx);
                        unregisterReceiver();
                        // 通知安装失败
                        notifyInstallResultInMain(installListener, 20000015);
                        if (session != null) {
                            session.abandon();
                        }
                    } catch (Exception ex) {
                        Logger.e(TAG, "silentInstall Exception", ex);
                        unregisterReceiver();
                        // 通知安装失败
                        notifyInstallResultInMain(installListener, 20000016);
                        if (session != null) {
                            session.abandon();
                        }
                    } finally {
                        CloseUtils.close(fis);
                        CloseUtils.close(os);
                        // The session is closed on every path, whether it was committed or
                        // abandoned.
                        CloseUtils.close(session);
                    }
                }
            });
    }

    /**
     * 静默安装, 采用hsf方式安装。仅华为手机可正常执行。
     *
     * @param filePath 下载安装文件路径
     * @param packageName 安装包名
     * @param installListener 回调
     */
    public static void installApkViaHsf(final String filePath, final String packageName,
                                        final InstallCallback installListener) {
        if (!FileUtils2.isFileExists(filePath) || TextUtils.isEmpty(packageName)
            || installListener == null) {
            Logger.e(TAG,
                "installApkViaHsf param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkViaHsf, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkViaHsf begin");
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.e(TAG, "AppContext is null");
            return;
        }
        // The listener is registered before the HSF check, so the missing-package branch below
        // must undo it.
        InstallReceiver.getInstance().register(packageName, installListener);

        PackageInfo hsfPackageInfo = getPackageInfo(context, "com.huawei.android.hsf");
        // With no HSF package installed, the registration is removed at once and code 20000010 is
        // reported.
        if (hsfPackageInfo == null) {
            // 立即取消注册
            unregisterReceiver();
            notifyInstallResultInMain(installListener, 20000010);
            return;
        }
        Logger.i(TAG, "installApkViaHsf, versionCode: " + hsfPackageInfo.versionCode);
        // 获取文件Uri
        Uri fileUri;
        // An HSF versionCode of 90000300 or higher gets a content Uri from HsfFileProvider. Lower
        // versions get a file Uri to the cache copy made by copyApk.
        if (hsfPackageInfo.versionCode >= 90000300) {
            // 指定FileProvider进行文件共享
            fileUri = HsfFileProvider.getUriForFile(context,
                context.getPackageName() + HSF_FILEPROVIDER, new File(filePath));
        } else {
            File newFile = copyApk(context, filePath);
            fileUri = Uri.fromFile(newFile);
        }
        Logger.d(TAG, "fileUri: " + fileUri);
        // 授予访问权限
        context.getApplicationContext()
            .grantUriPermission("com.huawei.android.hsf", fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 采用HSF方式安装
        HsfInstallCallback callback = new HsfInstallCallback() {
            // Success is only logged and never passed to installListener. Both failure callbacks
            // drop the registrations first and then report their own codes, 20000002 and 20000011.
            @Override
            public void onInstallSuccess() {
                Logger.i(TAG, "installApkViaHsf onInstallSuccess!");
                // 安装成功由广播通知
            }

            @Override
            public void onInstallFailed() {
                Logger.e(TAG, "installApkViaHsf onInstallFailed!");
                // 立即取消注册
                unregisterReceiver();
                notifyInstallResultInMain(installListener, 20000002);
            }

            @Override
            public void onServiceBindFail() {
                Logger.e(TAG, "installApkViaHsf onServiceBindFail!");
                // 立即取消注册
                unregisterReceiver();
                notifyInstallResultInMain(installListener, 20000011);
            }
        };
        HsfPackageInstallerBySdk pi = HsfPackageInstallerBySdk.getInstance(context);
        pi.installPackage(packageName, fileUri, callback);
    }

    /**
     * 当前系统是否支持非华为手机安装包安装
     *
     * @return boolean 是否支持
     */
    public static boolean isSupportInstallPackage() {
        // True only on API 21 or newer when EmuiUtils does not report EMUI 10 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !EmuiUtils.isEMUI10xorHigher();
    }

    /**
     * Only failures are delivered: resultCode always goes to onInstallFailed. Off the main thread
     * the call is posted to the main looper and runs later; on the main thread it runs before this
     * method returns.
     */
    public static void notifyInstallResultInMain(final InstallCallback installListener,
                                                 final int resultCode) {
        if (null == installListener) {
            Logger.w(TAG, "notifyInstallResultInMain installListener is null!");
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    installListener.onInstallFailed(resultCode);
                }
            });
        } else {
            installListener.onInstallFailed(resultCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void registerSessionCallback(final PackageInstaller packageInstaller,
                                               final InstallCallback installListener) {
        // Only the previous callback is unregistered, and only from the PackageInstaller passed
        // in. That keeps one sessionCallback active at a time, so a new silent install takes over
        // from an older one.
        if (sessionCallback != null) {
            packageInstaller.unregisterSessionCallback(sessionCallback);
        }
        // The callback can receive events for sessions other than the one being written.
        // onActiveChanged compares the id with pendingSessionId before acting.
        sessionCallback = new PackageInstaller.SessionCallback() {
            @Override
            public void onCreated(int sessionId) {
                Logger.d(TAG, "SessionCallback onCreated sessionId:" + sessionId);
            }

            @Override
            public void onBadgingChanged(int sessionId) {
                Logger.d(TAG, "SessionCallback onBadgingChanged sessionId:" + sessionId);
            }

            @Override
            public void onActiveChanged(int sessionId, boolean active) {
                Logger
                    .d(TAG, "SessionCallback onActiveChanged sessionId:" + sessionId + " active:"
                        + active);
                // This install's session becoming inactive before its commit is treated as a failed
                // install.
                if (!active && sessionId == pendingSessionId) {
                    unregisterReceiver();
                    notifyInstallResultInMain(installListener, 20000013);
                }
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
                Logger.d(TAG, "SessionCallback onProgressChanged sessionId:" + sessionId
                    + " progress:" + progress);
            }

            @Override
            public void onFinished(int sessionId,
                                   boolean success) {
                Logger.d(TAG, "SessionCallback onFinished sessionId:" + sessionId + " success:"
                    + success);
                // A failed finish drops the receiver and this callback and reports 20000014. On
                // success only the callback is removed, and the receiver registration stays in
                // place.
                if (!success) {
                    unregisterReceiver();
                    notifyInstallResultInMain(installListener, 20000014);
                } else {
                    packageInstaller.unregisterSessionCallback(this);
                    // The static field is cleared only if no later registerSessionCallback call
                    // has replaced it.
                    if (sessionCallback == this) {
                        sessionCallback = null;
                    }
                }
            }
        };
        // Events are delivered on the main thread, so the handlers above and the listener calls
        // they trigger run there.
        packageInstaller.registerSessionCallback(sessionCallback, new Handler(Looper
            .getMainLooper()));
    }

    public static void unregisterReceiver() {
        // The registration state is read only for the log line; unregister is called either way.
        final boolean isReceiverRegister = InstallReceiver.getInstance().isRegistered();
        Logger.d(TAG, "unregisterReceiver isRegistered: " + isReceiverRegister + " sessionCallback: "
            + (sessionCallback == null ? "null" : "not null"));
        InstallReceiver.getInstance().unregister();
        // Every failure path of each install method comes through here, so the receiver and the
        // session callback are torn down together.
        unregisterSessionCallback();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void unregisterSessionCallback() {
        if (sessionCallback != null) {
            // Without a context the PackageInstaller cannot be reached, so the callback stays
            // registered and the field keeps it.
            Context context = AppContext.getContext();
            if (context == null) {
                Logger.w(TAG, "AppContext is null");
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            PackageInstaller packageInstaller = packageManager.getPackageInstaller();
            packageInstaller.unregisterSessionCallback(sessionCallback);
            sessionCallback = null;
        }
    }
}
