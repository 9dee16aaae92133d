/*
 * Runs plugin install and uninstall on background threads, allowing one operation of each kind per
 * plugin name at a time. The lazily created singleton keeps pendingOps, keyed by plugin name plus
 * "install" or "uninstall"; keys are added and removed under the class lock, and each worker
 * removes its key in a finally block so a failed run does not block later attempts. Install checks
 * the downloaded zip, calls the plugin's install, and reports the outcome through download status,
 * a DownloadServiceHelper message, a toast and an "action_plugin_install" broadcast, with failures
 * going through handleInstallFailure. Uninstall shows a progress dialog through the application
 * handler and hides it when the worker ends.
 */
package unnamed;

import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.HashMap;

public class PluginInstaller {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile PluginInstaller instance;
    /**
     * Values are bare marker objects, and the presence of a key means that operation is running;
     * every access holds the PluginInstaller.class lock.
     */
    public HashMap<String, Object> pendingOps = new HashMap<>();

    public static PluginInstaller getInstance() {
        if (instance == null) {
            synchronized (PluginInstaller.class) {
                if (instance == null) {
                    instance = new PluginInstaller();
                }
            }
        }
        return instance;
    }

    public void install(final AbsPlugin plugin, final DownloadProperty download) {
        // Null plugin or download returns silently, with no status change or broadcast.
        if (plugin == null || download == null) return;
        // Check and insert happen under one lock so two callers for the same plugin cannot both
        // start; the second returns without any feedback.
        synchronized (PluginInstaller.class) {
            if (pendingOps.get(plugin.pluginName + "install") != null) return;
            pendingOps.put(plugin.pluginName + "install", new Object());
        }
        // Status 4 is set and sent before the thread starts, so observers see it at once; the
        // success path sets the same value again.
        download.mDownload_INFO.downloadStatus = 4;
        DownloadServiceHelper.sendMessage(download);
        new Thread() {
            @Override
            public void run() {
                try {
                    // Records the download details against the plugin name before any check is
                    // made.
                    PluginErrorReporter.getInstance().appendErrorMsg(plugin.pluginName, "[downloadurl:" +
                            download.mDownloadURL + ",FileName:" + download.mFileName + ",mVersion:" + download.mVersion +
                            ", localVersion: " + plugin.getCurrVersion() + ", localVersion: " + plugin.getCurrVersion());
                    // A missing zip fails a non-web plugin through handleInstallFailure, but a web
                    // plugin only has its download cancelled, with no toast or broadcast; both
                    // paths return, and finally still clears the key.
                    if (!FILE.isExist(PluginUtil.getZipPath(download.mFileName))) {
                        if (!PluginUtil.isWebPlugin(download.mFileName)) {
                            PluginErrorReporter.getInstance().appendErrorMsg(plugin.pluginName, " ,file NotExit");
                            handleInstallFailure(plugin, download);
                        } else {
                            FileDownloadManager.getInstance().cancel(download.getFilePath(), true);
                        }
                        return;
                    }
                    // Read before install() changes the plugin's state; only plugin_tts uses it,
                    // passing it to the tracking call for either outcome.
                    boolean isNewUser = false;
                    if ("plugin_tts".equals(plugin.pluginName)) {
                        isNewUser = plugin.isInstall(0.0, true);
                    }
                    if (!plugin.install()) {
                        PluginErrorReporter.getInstance().appendErrorMsg(plugin.pluginName, " ,Install error");
                        handleInstallFailure(plugin, download);
                        if ("plugin_tts".equals(plugin.pluginName)) {
                            SensorsTracker.trackTTSPluginDownloadResult(false, isNewUser);
                        }
                    } else {
                        if ("plugin_tts".equals(plugin.pluginName)) {
                            SensorsTracker.trackTTSPluginDownloadResult(true, isNewUser);
                        }
                        download.mDownload_INFO.downloadStatus = 4;
                        // Types 4 and 5 skip the toast and PDF handling but still get the message
                        // and broadcast.
                        if (plugin.getType() != 4
                                && plugin.getType() != 5) {
                            // Hot-fix plugins install without a success toast.
                            if (!PluginUtil.isHotFix(plugin.pluginName)) {
                                APP.showToast(download.mShowName + APP.getResources().getString(R.string.install_success));
                            }
                            // The current version is narrowed to float for storage, so digits
                            // beyond float precision are lost before SlideDataManager refreshes
                            // PDF update info.
                            if (plugin.getType() == 1) {
                                SPHelperTemp.getInstance().setFloat("pdf_new_plug_version",
                                        (float) plugin.getCurrVersion());
                                SlideDataManager.getInstance().getPDFUpdateInfo();
                            }
                        }
                        DownloadServiceHelper.sendMessage(download);
                        // Carries actionSuccess true; handleInstallFailure sends the same action
                        // with false, so receivers tell outcomes apart by that extra.
                        Intent i = new Intent("action_plugin_install");
                        i.putExtra("pluginId", plugin.pluginName);
                        i.putExtra("pluginVersion", plugin.getCurrVersion());
                        i.putExtra("actionSuccess", true);
                        ActionManager.sendBroadcast(i);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by install() or the toast code, gets the
                    // same failure handling as an install error.
                    PluginErrorReporter.getInstance().appendErrorMsg(plugin.pluginName, " ,exception: " + e.getMessage());
                    handleInstallFailure(plugin, download);
                } finally {
                    // Runs on every path, including the early return for a missing zip, so the
                    // plugin can be installed again.
                    synchronized (PluginInstaller.class) {
                        pendingOps.remove(plugin.pluginName + "install");
                    }
                }
            }
        }.start();
    }

    public void unInstall(AbsPlugin plugin, DownloadProperty download) {
        // Defaults to showing the progress dialog.
        unInstall(plugin, download, true);
    }

    public void unInstall(final AbsPlugin plugin, final DownloadProperty download, boolean showToast) {
        if (plugin == null || download == null) return;
        synchronized (PluginInstaller.class) {
            // Uses a separate key from install, so an install and an uninstall of the same plugin
            // are not blocked by each other.
            if (pendingOps.get(plugin.pluginName + "uninstall") != null) return;
            pendingOps.put(plugin.pluginName + "uninstall", new Object());
        }
        // Passing false skips only the dialog; failure toasts still appear.
        if (showToast) {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    APP.showProgressDialog(APP.getString(R.string.plugin_uninstalling));
                }
            });
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    // On success, the download record at the plugin's full download path is
                    // cancelled; a false result only shows a toast.
                    if (plugin.uninstall()) {
                        String fullPath = FileDownloadConfig.getDownloadFullPath(plugin.pluginName);
                        FileDownloadManager.getInstance().cancel(fullPath, true);
                    } else {
                        APP.showToast(APP.getString(R.string.uninstall_failed));
                    }
                } catch (Exception e) {
                    // failures show the same toast as a failed uninstall; cleanup below always runs
                    APP.showToast(APP.getString(R.string.uninstall_failed));
                } finally {
                    synchronized (PluginInstaller.class) {
                        pendingOps.remove(plugin.pluginName + "uninstall");
                    }
                    // Hiding the dialog and sending the download message are posted whether or not
                    // showToast was set.
                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            APP.hideProgressDialog();
                            DownloadServiceHelper.sendMessage(download);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * True from the guard in install until its worker's finally block; uninstalls are not counted,
     * and a null plugin throws NullPointerException.
     */
    public boolean isInstalling(AbsPlugin plugin) {
        synchronized (PluginInstaller.class) {
            return pendingOps.get(plugin.pluginName + "install") != null;
        }
    }

    private void handleInstallFailure(AbsPlugin plugin, DownloadProperty download) {
        // Status is reset to 0, then set to 7 when hasUpdate is true for the newest version
        // PluginUtil reports.
        int status = 0;
        download.mDownload_INFO.downloadStatus = status;
        if (plugin.hasUpdate(PluginUtil.getPluginNewestVersion(plugin.pluginName))) {
            status = 7;
            download.mDownload_INFO.downloadStatus = status;
        }

        // Web plugins fail without a toast.
        if (!PluginUtil.isWebPlugin(download.mFileName)) {
            APP.showToast(R.string.install_fail);
        }
        // Deletes whatever sits at the plugin directory path, whether a directory tree or a single
        // file.
        File plugDir1 = new File(PluginUtil.getPlugDir(plugin.pluginName));
        if (plugDir1.isDirectory()) {
            PluginUtil.deleteDirectory(plugDir1);
        } else {
            PluginUtil.deleteFile(plugDir1);
        }
        DownloadServiceHelper.sendMessage(download);
        Intent i = new Intent("action_plugin_install");
        i.putExtra("pluginId", plugin.pluginName);
        i.putExtra("pluginVersion", plugin.getCurrVersion());
        i.putExtra("actionSuccess", false);
        ActionManager.sendBroadcast(i);
        // Swallowed because, when called from the worker's try block, an exception here would
        // reach its catch and run this failure handling a second time.
        try {
            PluginErrorReporter.getInstance().upLoadError(plugin.pluginName);
        } catch (Exception e) {

        }
    }
}
