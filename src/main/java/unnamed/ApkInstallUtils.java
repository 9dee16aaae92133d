/*
 * Installs an APK by one of three routes and reports failures to an InstallCallback. The routes
 * are: handing a content or file URI to the system installer activity; streaming the file into a
 * PackageInstaller session on a pool thread; or passing a granted URI to the hsf installer
 * service. Once a context is available, each route registers the InstallReceiver singleton for the
 * package. Failure paths after that registration call unregisterReceiver before notifying, which
 * also drops the shared session callback. The silent route keeps two pieces of static state, the
 * registered SessionCallback and the id of the session written but not yet committed, so a session
 * going inactive before commit is reported as a failure.
 */
package unnamed;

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

import com.huawei.hvi.ability.component.hsf.HsfFileProvider;
import com.huawei.hvi.ability.component.install.InstallReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ActivityUtils;

public class ApkInstallUtils {

    /**
     * Log tag
     */
    public static final String TAG = "APLG_ApkInstallUtils";

    /**
     * Appended to the app's own package name to form the FileProvider authority for the content
     * URI used on API 24 and later in installApkManually; installApkViaHsf builds the same
     * authority from a literal.
     */
    public static final String FILE_PROVIDER_SUFFIX = ".apk.fileProvider";

    /**
     * The manual install intent targets this package explicitly only when PackageUtils reports it
     * installed; otherwise the intent is left for the system to resolve.
     */
    public static final String PACKAGE_INSTALLER_PACKAGE = "com.android.packageinstaller";

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The session callback currently registered with the PackageInstaller. registerSessionCallback
     * replaces it, while unregisterSessionCallback or a successful finish clears it, so only the
     * newest listener receives session events.
     */
    public static PackageInstaller.SessionCallback sessionCallback;

    /**
     * Id of the silent-install session not yet committed, or -1 when there is none.
     */
    private static volatile int pendingSessionId = -1;

    /**
     * Same as notifyInstallResultInMain: the code reaches onInstallFailed on the main thread, or
     * is dropped when the listener is null.
     */
    public static void notifyInstallFailed(final InstallCallback installListener, final int field) {
        notifyInstallResultInMain(installListener, field);
    }

    /**
     * Used by the silent install once the session is open; registering first unregisters any
     * earlier callback from this installer.
     */
    public static void attachSessionCallback(PackageInstaller packageInstaller, final InstallCallback installListener) {
        registerSessionCallback(packageInstaller, installListener);
    }

    /**
     * Returns a File that a file URI can point at. When WRITE_EXTERNAL_STORAGE is granted and the
     * copy succeeds, this is a copy under the external cache dir; otherwise it is the original
     * path unchanged.
     */
    public static File copyApkToExternalCache(Context context, String filePath) {
        if (!PermissionUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            Logger.w(TAG, "copyApk need request WRITE_EXTERNAL_STORAGE permission");
            return new File(filePath);
        }
        int index = filePath.lastIndexOf("/");
        // The substring keeps the leading slash, so /data/x/app.apk becomes the external cache dir
        // followed by /app.apk, keeping the file name.
        String path = FileUtils.getCanonicalPath(context.getExternalCacheDir()) + filePath.substring(index);
        // On a failed copy the caller still gets a usable path, the source file itself.
        if (FileUtils.copyFile(filePath, path)) {
            Logger.d(TAG, "copyFile success");
            return new File(path);
        } else {
            Logger.d(TAG, "copyFile failed");
            return new File(filePath);
        }
    }

    /**
     * Despite the name, this only ever calls onInstallFailed. On the main looper the call is made
     * synchronously; from any other thread it is posted to the main thread.
     */
    public static void notifyInstallResultInMain(final InstallCallback installListener, final int field) {
        if (installListener == null) {
            Logger.w(TAG, "notifyInstallResultInMain installListener is null!");
            return;
        }
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            installListener.onInstallFailed(field);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    installListener.onInstallFailed(field);
                }
            });
        }
    }

    /**
     * Creates a fresh SessionCallback bound to this listener, unregistering the earlier one first
     * so only the newest listener reacts. Its events are delivered on the main thread through the
     * Handler registered below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void registerSessionCallback(final PackageInstaller packageInstaller, final InstallCallback installListener) {
        if (sessionCallback != null) {
            packageInstaller.unregisterSessionCallback(sessionCallback);
        }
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
                Logger.d(TAG, "SessionCallback onActiveChanged sessionId:" + sessionId + " active:" + active);
                // Only the session written by installApkSilently and not yet committed counts.
                // pendingSessionId is reset to -1 just before commit, so a session going inactive
                // after commit, or any other session, is not treated as a failure.
                if (!active && sessionId == pendingSessionId) {
                    unregisterReceiver();
                    notifyInstallFailed(installListener, 20000013);
                }
            }

            @Override
            public void onProgressChanged(int sessionId, float progress) {
                Logger.d(TAG, "SessionCallback onProgressChanged sessionId:" + sessionId + " progress:" + progress);
            }

            @Override
            public void onFinished(int sessionId, boolean success) {
                Logger.d(TAG, "SessionCallback onFinished sessionId:" + sessionId + " success:" + success);
                // A failed finish tears down both the receiver and the callback through
                // unregisterReceiver before reporting 20000014.
                if (!success) {
                    unregisterReceiver();
                    notifyInstallFailed(installListener, 20000014);
                } else {
                    // On success only this callback is removed, and the InstallReceiver stays
                    // registered. The static field is cleared only if no newer callback has
                    // replaced this one meanwhile, so a later registration is not lost.
                    packageInstaller.unregisterSessionCallback(this);
                    if (sessionCallback == this) {
                        sessionCallback = null;
                    }
                }
            }
        };
        // The main looper handler makes every callback above, and the listener calls inside it,
        // run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        packageInstaller.registerSessionCallback(sessionCallback, handler);
    }

    /**
     * Needs the app context to reach the PackageInstaller. If AppContext2 returns null, the
     * callback stays registered and the field stays set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void unregisterSessionCallback() {
        if (sessionCallback != null) {
            Context applicationContext = AppContext2.getContext();
            if (applicationContext == null) {
                Logger.w(TAG, "AppContext is null");
                return;
            }
            PackageInstaller packageInstaller = applicationContext.getPackageManager().getPackageInstaller();
            packageInstaller.unregisterSessionCallback(sessionCallback);
            sessionCallback = null;
        }
    }

    /**
     * Returns the versionCode of the hsf package, or 0 when either the context or the package info
     * is missing, so 0 means not found.
     */
    public static int getHsfVersion() {
        Context applicationContext = AppContext2.getContext();
        if (applicationContext == null) {
            Logger.e(TAG, "getHsfVersion AppContext is null");
            return 0;
        }
        String packageName = "com.huawei.android.hsf";
        PackageInfo hsfPackageInfo = getPackageInfo(applicationContext, packageName);
        if (hsfPackageInfo == null) {
            Logger.e(TAG, "getHsfVersion hsfPackageInfo is null");
            return 0;
        }
        return hsfPackageInfo.versionCode;
    }

    /**
     * Returns null for an empty name, a null context or PackageManager, a package that is not
     * installed, or any other exception, which is logged. Callers treat null as absent.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();

                if (packageManager != null) {
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageInfo NameNotFoundException", e);
        } catch (Exception e) {
            Logger.e(TAG, "getPackageInfo Exception", e);
        }

        return packageInfo;
    }

    /**
     * installApkManually
     *
     * @param filePath        apk path
     * @param packageName     packageName
     * @param installListener install callback listener
     */
    public static void installApkManually(final String filePath, final String packageName,
                                          final InstallCallback installListener) {
        // Invalid input and a null context return silently: the listener is not called and no
        // receiver is registered.
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || installListener == null) {
            Logger.e(TAG, "installApkManually param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkManually, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkManually begin");
        Context applicationContext = AppContext2.getContext();
        if (applicationContext == null) {
            Logger.w(TAG, "AppContext is null");
            return;
        }
        // Registered before the installer activity is launched, so the receiver is in place before
        // any result for the package; each later failure here must undo it.
        InstallReceiver.getInstance().register(packageName, installListener);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean isPackageInstallerExist = PackageUtils.isPackageInstalled(PACKAGE_INSTALLER_PACKAGE);
        if (isPackageInstallerExist) {
            intent.setPackage(PACKAGE_INSTALLER_PACKAGE);
        }
        Uri fileUri;
        // From API 24 a FileProvider content URI with a read grant is handed to the installer.
        // Older releases get a file URI, pointing at the external cache copy when one was made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String fileProviderAuthority = applicationContext.getPackageName() + FILE_PROVIDER_SUFFIX;
            File file = new File(filePath);
            fileUri = FileProvider.getUriForFile(applicationContext, fileProviderAuthority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            File file = copyApkToExternalCache(applicationContext, filePath);
            fileUri = Uri.fromFile(file);
        }
        Logger.d(TAG, "fileUri: " + fileUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setDataAndType(fileUri, APK_MIME_TYPE);
        // If no activity could be started, the failure is reported directly on the calling thread
        // rather than posted to the main thread.
        if (!ActivityUtils.safeStartActivity(applicationContext, intent)) {
            Logger.w(TAG, "safeStartActivity failed");
            unregisterReceiver();
            installListener.onInstallFailed(20000012);
        }
    }

    /**
     * installApk silently
     *
     * @param filePath        apk path
     * @param packageName     packageName
     * @param installListener install callback listener
     */
    public static void installApkSilently(final String filePath, final String packageName,
                                          final InstallCallback installListener) {
        // Bad input returns without calling the listener. Below API 21 the listener gets 20000017
        // on the main thread, since PackageInstaller exists only from API 21.
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || installListener == null) {
            Logger.e(TAG, "installApkSilently param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkSilently, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkSilently begin");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // All session I/O runs on a pool thread; failures reach the listener through
            // notifyInstallFailed, which moves them to the main thread.
            ThreadPoolUtil.submit(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void run() {
                    Context applicationContext = AppContext2.getContext();
                    PackageInstaller.Session session;
                    if (applicationContext == null) {
                        Logger.w(TAG, "AppContext is null");
                        // This failure comes before the receiver is registered, so there is
                        // nothing to unregister.
                        notifyInstallFailed(installListener, 20000021);
                        return;
                    }
                    InstallReceiver.getInstance().register(packageName, installListener);
                    FileInputStream fileInputStream = null;
                    OutputStream outputStream = null;
                    File file;
                    session = null;
                    try {
                        file = new File(filePath);
                        long fileLength = file.length();
                        Logger.d(TAG, "file size: " + fileLength);
                        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
                        // The declared size matches the length later passed to openWrite, so the
                        // session expects exactly the file's bytes.
                        sessionParams.setSize(fileLength);
                        PackageInstaller packageInstaller = applicationContext.getPackageManager().getPackageInstaller();


                        int sessionId = packageInstaller.createSession(sessionParams);
                        session = packageInstaller.openSession(sessionId);
                        // The id is published before the callback is attached, so an inactive
                        // event for this session is already recognised as a pre-commit failure.
                        pendingSessionId = sessionId;
                        attachSessionCallback(packageInstaller, installListener);


                        fileInputStream = new FileInputStream(file);
                        // The package name becomes the name of the single entry written into the
                        // session, from offset 0 for the full file length.
                        outputStream = session.openWrite(packageName, 0, fileLength);
                        // Copies in 64 KiB chunks until read returns -1. For example, a
                        // 150000-byte file takes reads of 65536, 65536 and 18928 bytes.
                        byte[] buffer = new byte[65536];
                        int count;
                        while ((count = fileInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        // fsync forces the written bytes to storage before the session is
                        // committed.
                        session.fsync(outputStream);
                        Logger.d(TAG, "session.fsync");
                        // streams must be closed before the session is committed
                        CloseUtils.close(fileInputStream);
                        CloseUtils.close(outputStream);
                        // Nulled so the finally block has no open stream left to close again.
                        fileInputStream = null;
                        outputStream = null;


                        // The session id doubles as the request code, so each session gets its own
                        // PendingIntent instead of updating another session's.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, sessionId,
                                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                        // The pending id is cleared just before commit, so this session going
                        // inactive afterwards is no longer treated as a failure. The session is
                        // committed only when a PendingIntent was obtained.
                        if (pendingIntent != null) {
                            pendingSessionId = -1;
                            session.commit(pendingIntent.getIntentSender());
                        }
                        Logger.d(TAG, "session.commit");
                    } catch (IOException e) {
                        // I/O failures report 20000015 and any other exception 20000016. In both
                        // cases the receiver and callback are dropped, and an opened session is
                        // abandoned so it does not linger.
                        Logger.e(TAG, "silentInstall IOException", e);
                        unregisterReceiver();
                        notifyInstallFailed(installListener, 20000015);
                        if (session != null) {
                            session.abandon();
                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "silentInstall Exception", e);
                        unregisterReceiver();
                        notifyInstallFailed(installListener, 20000016);
                        if (session != null) {
                            session.abandon();
                        }
                    } finally {
                        // Runs on every path. Closing the Session releases only this process's
                        // handle; a committed install is not undone.
                        CloseUtils.close(fileInputStream);
                        CloseUtils.close(outputStream);
                        CloseUtils.close(session);
                    }
                }
            });
        } else {
            Logger.w(TAG, "API < 21, can not silentInstall!");
            notifyInstallResultInMain(installListener, 20000017);
        }
    }

    /**
     * installApk via hsf
     *
     * @param filePath        apk path
     * @param packageName     packageName
     * @param installListener install callback listener
     */
    public static void installApkViaHsf(final String filePath, final String packageName,
                                        final InstallCallback installListener) {
        // Same parameter checks as the other routes; a null context below also returns without
        // notifying.
        if (!FileUtils.isFileExists(filePath) || TextUtils.isEmpty(packageName) || installListener == null) {
            Logger.e(TAG, "installApkViaHsf param error, filePath: " + filePath + " packageName: "
                    + packageName + " installListener: " + installListener);
            return;
        }
        Logger.d(TAG, "installApkViaHsf, filePath: " + filePath + " packageName: " + packageName);
        Logger.i(TAG, "installApkViaHsf begin");
        Context applicationContext = AppContext2.getContext();
        if (applicationContext == null) {
            Logger.e(TAG, "AppContext is null");
            return;
        }
        // Registered before the hsf lookup, so the missing-package case can undo it and report
        // 20000010.
        InstallReceiver.getInstance().register(packageName, installListener);
        PackageInfo hsfPackageInfo = getPackageInfo(applicationContext, "com.huawei.android.hsf");
        if (hsfPackageInfo == null) {
            unregisterReceiver();
            notifyInstallResultInMain(installListener, 20000010);
            return;
        } else {
            Logger.i(TAG, "installApkViaHsf, versionCode: " + hsfPackageInfo.versionCode);
        }
        Uri fileUri;
        // hsf versions at or above 90000300 get a content URI from HsfFileProvider; older ones get
        // a file URI, pointing at the cache copy when one was made.
        if (hsfPackageInfo.versionCode >= 90000300) {
            String fileProviderAuthority = applicationContext.getPackageName() + ".apk.fileProvider";
            File file = new File(filePath);
            fileUri = HsfFileProvider.getUriForFile(applicationContext, fileProviderAuthority, file);
        } else {
            File file = copyApkToExternalCache(applicationContext, filePath);
            fileUri = Uri.fromFile(file);
        }
        Logger.d(TAG, "fileUri: " + fileUri);
        // Grants the hsf package read access to the URI before the URI is handed to it.
        applicationContext.getApplicationContext().grantUriPermission("com.huawei.android.hsf", fileUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // onInstallSuccess only logs and leaves the registrations in place. Bind and install
        // failures undo the registrations and report 20000011 or 20000002.
        HsfPackageInstaller.getInstance(applicationContext).installPackage(packageName, fileUri, new InstallCallback2() {
            @Override
            public void onInstallSuccess() {
                Logger.i(TAG, "installApkViaHsf onInstallSuccess!");
            }

            @Override
            public void onServiceBindFail() {
                Logger.e(TAG, "installApkViaHsf onServiceBindFail!");
                unregisterReceiver();
                notifyInstallFailed(installListener, 20000011);
            }

            @Override
            public void onInstallFailed() {
                Logger.e(TAG, "installApkViaHsf onInstallFailed!");
                unregisterReceiver();
                notifyInstallFailed(installListener, 20000002);
            }
        });
    }

    /**
     * check whether installPackage is supported.
     *
     * @return whether support api installPackage or not
     */
    public static boolean isSupportInstallPackage() {
        // True on API 21 or later unless isEMUI10xorHigher returns true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !EmuiUtils.isEMUI10xorHigher());
    }

    /**
     * Shared teardown for the failure paths: unregisters the InstallReceiver singleton, then the
     * session callback, which itself needs AppContext2 to be non-null.
     */
    public static void unregisterReceiver() {
        Logger.d(TAG, "unregisterReceiver isRegistered: " + InstallReceiver.getInstance().isRegistered()
                + " sessionCallback: " + (sessionCallback == null ? "null" : "not null"));
        InstallReceiver.getInstance().unregister();
        unregisterSessionCallback();
    }
}
