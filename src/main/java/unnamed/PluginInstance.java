/*
 * Manages one named plugin on disk. It installs the downloaded zip into a fresh folder named by
 * the current time, reads its plugin.meta, checks the fixed host version against the plugin's min
 * and max range, and loads its main class. getPluginMeta caches the parsed meta in a volatile
 * field that install and setMeta replace and uninstall clears. loadMainClass runs its checks on a
 * new thread and reports each outcome by posting Runnables to the application handler. isLoading,
 * set during that run, decides whether a final onPluginLoadFinish is sent.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownload;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;

public class PluginInstance extends PreloadPlugin {
    /**
     * 是否正在加载
     */
    public boolean isLoading = false;
    /**
     * 在assets中存在的plugin.meta 初始信息
     */
    public volatile PluginConfig2 pluginMeta;

    public PluginInstance(String pluginName) {
        super(pluginName);
    }

    @Override
    public boolean extractLibs(String srcPath, int cpuType) {
        // Only entries matching this CPU type's library file are extracted from the installed APK
        // into the inside plugin path under name/srcPath/, which is created first.
        String dstPath = PATH.getInsidePluginPath() + pluginName + "/" + srcPath + "/";
        FILE.createDir(dstPath);
        String src = PluginUtil.getLibFile(cpuType, pluginName);
        return ZipUtil2.unzipFileByRegForPlugOpt(this.getAPKPath(pluginName, srcPath), dstPath, src, srcPath);
    }

    @Override
    public String readMetaJson(String pathInfo) {
        String metaJson = super.readMetaJson(pathInfo);
        // When the base class finds no meta, this tries the plugin.meta already unpacked in the
        // current install folder, then reads assets/plugin.meta straight from the APK; that last
        // result is returned even if empty.
        if (TextUtils.isEmpty(metaJson)) {
            // The install folder comes from the pathInfo field, while the plug directory and APK
            // path use the parameter; with no folder recorded, the unpacked lookup is skipped.
            if (!TextUtils.isEmpty(this.pathInfo)) {
                String path = PluginUtil.getPlugDir(pathInfo) + this.pathInfo + "/assets/plugin.meta";
                if (FILE.isExist(path)) {
                    String json = FILE.read(path);
                    if (!TextUtils.isEmpty(json)) {
                        return json;
                    }
                }
            }
            String json = ZipUtil2.unzipFileStringByRegForPlug(this.getAPKPath(pathInfo), "assets/plugin.meta");
            return json;
        } else {
            return metaJson;
        }
    }

    @Override
    public synchronized PluginConfig2 getPluginMeta() {
        // Only a non-null result is cached, so after a null the next call asks the base class
        // again.
        if (pluginMeta != null) {
            return pluginMeta;
        }
        PluginConfig2 pluginMeta = super.getPluginMeta();
        if (pluginMeta != null) {
            this.pluginMeta = pluginMeta;
        }
        return pluginMeta;
    }

    /**
     * Always rereads through the base class and leaves the cached meta unchanged.
     */
    public synchronized PluginConfig2 getPluginMetaFromFile() {
        return super.getPluginMeta();
    }

    public synchronized void setMeta(PluginConfig2 meta) {
        this.pluginMeta = meta;
    }

    @Override
    public boolean uninstall() {
        boolean success = super.uninstall();
        // Clearing the cache makes the next getPluginMeta read from disk again.
        setMeta(null);
        return success;
    }

    @Override
    public boolean install() {
        // The base result is ignored; the old folders are removed whether they are files or
        // directories, and the plugin context is cleared even if deleting throws.
        super.install();
        try {
            String insidePlugDirPath = PATH.getInsidePluginPath() + pluginName + "/";
            File insidePlugDir = new File(insidePlugDirPath);
            if (!insidePlugDir.isDirectory()) {
                PluginUtil.deleteFile(insidePlugDir);
            } else {
                PluginUtil.deleteDirectory(insidePlugDir);
            }

            File plugDir = new File(PluginUtil.getPlugDir(pluginName));
            if (!plugDir.isDirectory()) {
                PluginUtil.deleteFile(plugDir);
            } else {
                PluginUtil.deleteDirectory(plugDir);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            PluginPlatform.clearPluginContext(pluginName);
        }
        PluginUtil.createDir(PluginUtil.getPlugDir(pluginName));

        // The current time in milliseconds names the new install folder and becomes pathInfo
        // before any unpack step.
        String srcPath = String.valueOf(System.currentTimeMillis());
        this.pathInfo = srcPath;
        if (FILE.isExist(PluginUtil.getZipPath(pluginName))) {
            boolean noUnZip;
            // 如果是没有经过加密的文件，直接存储
            if (checkSign(PluginUtil.getZipPath(pluginName))) {
                // A zip that passes checkSign is renamed to srcPath.jar, and only its plugin.meta
                // is unpacked into the srcPath folder and parsed at once.
                if (!FILE.rename(PluginUtil.getZipPath(pluginName), PluginUtil.getPlugDir(pluginName) + srcPath
                        + ".jar")) {
                    return false;
                }
                String jar = PluginUtil.getPlugDir(pluginName) + srcPath;
                if (!FILE.isDirExist(jar + "/")) {
                    FILE.createDir(jar + "/");
                }
                // If unpacking plugin.meta fails, the cached meta keeps its previous value.
                if (ZipUtil2.unzipFileByRegForPlug(jar + ".jar", jar + "/", "assets/plugin.meta", "")) {
                    this.pluginMeta = super.getPluginMeta();
                }
                noUnZip = true;
            } else {
                // Any other zip is fully unpacked; a failure aborts before libraries are
                // extracted.
                if (!PluginUtil.unZipPlugin(pluginName, srcPath)) {
                    return false;
                }
                noUnZip = false;
            }
            // 解压libs为何也在这里
            boolean isLibsUnZip = extractLibs(srcPath, PluginUtil.getCpuArchitecture());
            // Libraries are extracted on both paths, and a failure aborts the install.
            if (!isLibsUnZip) {
                return false;
            }
            // 解压安装的插件需再校验签名
            if (!checkSign(this.getAPKPath(pluginName)) && !noUnZip) {
                // Only the fully unpacked path is re-verified; on failure pathInfo is restored
                // from the stored record, so the previous install folder stays current.
                pathInfo = PluginUtil.getPathInfo(pluginName);
                return false;
            }
            // The new folder is recorded only after the unpack, the library extraction and the
            // signature check succeed.
            PluginUtil.writePathInfo(pluginName, srcPath);
        } else {
            return false;
        }

        // Success is decided by isInstall, not by the steps above.
        return isInstall(0.0, true);
    }

    /**
     * 判断插件的版本是否适配
     */
    public boolean isVersionSupportedNow() {
        // Reads the cached meta; a null meta counts as unsupported.
        return checkVersionRange(getPluginMeta());
    }

    /**
     * 异步加载载入主类
     *
     * @param platform 插件平台
     * @param listener 加载回调
     */
    public void loadMainClass(final PluginPlatform platform, final PluginLoadListener listener) {
        // Each call starts a new thread.
        Thread thread = new Thread(new MainClassLoadTask(this, listener, platform));
        thread.start();
    }

    /**
     * 是否是空版本号
     *
     * @param versions 版本号
     */
    private boolean isEmptyVersion(String[] versions) {
        boolean flag = true;
        // A null or empty array, or one whose parts are all empty or zero, means no limit; "0.0"
        // splits into {"0","0"} and counts as empty. A non-numeric part throws
        // NumberFormatException, which checkVersionRange turns into false.
        if (versions == null || versions.length == 0) {
            return flag;
        }

        for (String version : versions) {
            if (!TextUtils.isEmpty(version) && Integer.valueOf(version) != 0) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /**
     * 判断当前版本是否在插件要求的最小和最大版本号之间
     *
     * @param pv 插件配置
     */
    public boolean checkVersionRange(PluginConfig2 pv) {
        if (pv == null) return false;
        boolean flag = true;
        try {
            // A null minVersion or maxVersion throws here and is caught below, giving false.
            final String[] min = pv.minVersion.split("\\.");
            final String[] max = pv.maxVersion.split("\\.");
            final String[] cur = "7.5.2".split("\\.");

            if (!isEmptyVersion(min)) {
                int more = 1;
                final int length = min.length < cur.length ? min.length : cur.length;
                for (int i = 0; i < length; i++) {
                    if (Integer.valueOf(min[i]) > Integer.valueOf(cur[i])) {
                        flag = false;
                        break;
                    } else if (Integer.valueOf(min[i]) < Integer.valueOf(cur[i])) {
                        more = 0;
                        break;
                    }
                }
                // 如果前面版本号一直相等
                if (flag && more == 1) {
                    if (min.length > cur.length) {
                        flag = false;
                    }
                }
            }

            if (flag && !isEmptyVersion(max)) {
                int more = 1;
                final int length = max.length < cur.length ? max.length : cur.length;
                // Mirrors the min check, but an equal-prefix max that is shorter fails: max "7.5"
                // rejects 7.5.2, while "7.5.2" and "7.6" accept it.
                for (int i = 0; i < length; i++) {
                    if (Integer.valueOf(max[i]) < Integer.valueOf(cur[i])) {
                        flag = false;
                        break;
                    } else if (Integer.valueOf(max[i]) > Integer.valueOf(cur[i])) {
                        more = 0;
                        break;
                    }
                }

                if (flag && more == 1) {
                    if (max.length < cur.length) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a non-numeric part, is logged and the range reads as
            // unsupported.
            LOG.e(e);
            return false;
        }

        return flag;
    }

    /**
     * 异步载入主类
     */
    private static class MainClassLoadTask implements Runnable {
        private final PluginInstance plugin;
        private final PluginLoadListener listener;
        private final PluginPlatform platform;

        public MainClassLoadTask(final PluginInstance plugin, final PluginLoadListener listener, PluginPlatform platform) {
            this.plugin = plugin;
            this.listener = listener;
            this.platform = platform;
        }

        public void run() {
            // Reset on each run and set true only when the loading callback is announced below;
            // loadClassAndNotify then adds onPluginLoadFinish.
            plugin.isLoading = false;
            // 重新升级或者下载时，提示插件没有安装.
            boolean isTask = (plugin.getPluginMeta() != null && plugin.getPluginMeta().cfgName != null);
            if (isTask) {
                // A task in any status other than 4, 0 or 3 stops loading with only
                // onPlugingNotInstalled, without onPluginLoadFinish.
                FileDownload task = FileDownloadManager.getInstance().getTask(FileDownloadConfig.getDownloadFullPath(plugin.getPluginMeta().cfgName));
                if (task != null) {
                    int downloadStatus = task.mFileProperty.mDownload_INFO.downloadStatus;
                    if (downloadStatus != 4
                            && downloadStatus != 0
                            && downloadStatus != 3
                            ) {
                        // Callbacks are posted only when a listener exists, because the callback
                        // Runnables call it without a null check.
                        if (listener != null) {
                            IreaderApplication.getInstance().getHandler().post(new NotInstalledCallback(this));
                        }
                        return;
                    }
                }
            }
            // When the platform is already ready, the install and version checks are skipped.
            if (!platform.isReadyLoad()) {
                plugin.isLoading = true;
                if (listener != null) {
                    IreaderApplication.getInstance().getHandler().post(new LoadingCallback(this));
                }

                if (!plugin.isInstall(0.0, true)) {
                    if (listener != null) {
                        IreaderApplication.getInstance().getHandler().post(new LoadFinishNotInstalledCallback(this));
                    }
                    return;
                }

                if (!plugin.isVersionSupportedNow()) {
                    if (listener != null) {
                        IreaderApplication.getInstance().getHandler().post(new LoadFinishNotSupportCallback(this));
                    }
                    return;
                }
            }
            // 移动网络下且未允许非Wi-Fi播放时先弹框提示
            if ((Device.getNetType() != -1) && Device.getNetType() != 3 && !APP.mIsWifiPlay) {
                IreaderApplication.getInstance().getHandler().post(new WifiPromptRunnable(this));
            } else {
                plugin.loadClassAndNotify(platform, listener);
            }
        }
    }

    /**
     * 主类加载 插件不支持
     */
    private static class LoadFinishNotSupportCallback implements Runnable {
        private final MainClassLoadTask task;

        public LoadFinishNotSupportCallback(final MainClassLoadTask task) {
            this.task = task;
        }

        /**
         * The finish event comes before the not-supported reason.
         */
        public void run() {
            task.listener.onPluginLoadFinish();
            task.listener.onPluginNotSupport();
        }
    }

    /**
     * 主类加载 插件正在加载
     */
    private static class LoadingCallback implements Runnable {
        private final MainClassLoadTask task;

        public LoadingCallback(final MainClassLoadTask task) {
            this.task = task;
        }

        public void run() {
            task.listener.onPluginIsLoading();
        }
    }

    /**
     * 主类加载 插件驱动 not install
     */
    private static class LoadFinishNotInstalledCallback implements Runnable {
        private final MainClassLoadTask task;

        public LoadFinishNotInstalledCallback(final MainClassLoadTask task) {
            this.task = task;
        }

        public void run() {
            // Here the finish event precedes the reason, unlike NotInstalledCallback, which sends
            // the reason alone.
            task.listener.onPluginLoadFinish();
            task.listener.onPlugingNotInstalled();
        }
    }

    /**
     * 主类加载 插件驱动 not install
     */
    private static class NotInstalledCallback implements Runnable {
        private final MainClassLoadTask task;

        public NotInstalledCallback(final MainClassLoadTask task) {
            this.task = task;
        }

        public void run() {
            task.listener.onPlugingNotInstalled();
        }
    }

    private static class WifiPromptRunnable implements Runnable {
        private final MainClassLoadTask task;

        public WifiPromptRunnable(final MainClassLoadTask task) {
            this.task = task;
        }

        public void run() {
            // Loading continues only from the dialog's button callback.
            APP.showDialog(APP.getString(R.string.play_tip),
                    APP.getString(R.string.no_wifi_tts_tip), new WifiPromptListener(this), null);
        }
    }

    private static class WifiPromptListener implements IDefaultFooterListener {
        private final WifiPromptRunnable runnable;

        public WifiPromptListener(final WifiPromptRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onEvent(int id, Object msg) {
            // Id 11 also sets mIsWifiPlay, so later loads skip the prompt; ids 1 and 12 end with
            // onPluginLoadFinish only, and any other id does nothing.
            if (id == 11) {
                // 同意在非Wi-Fi下播放
                APP.mIsWifiPlay = true;
                runnable.task.plugin.loadClassAndNotify(runnable.task.platform, runnable.task.listener);
            } else if (id == 1
                    || id == 12) {
                if (runnable.task.listener != null) {
                    runnable.task.listener.onPluginLoadFinish();
                }
            }
        }
    }

    private boolean loadClassAndNotify(final PluginPlatform platform, final PluginLoadListener listener) {
        try {
            // Loads the meta's mainClass through the platform context's class loader; only
            // ClassNotFoundException is caught.
            final Class loadedClass = platform.getAPPContext().getClassLoader().loadClass(getPluginMeta().mainClass);
            if (listener != null) {
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // isLoading is read when this runs, not when posted, so onPluginLoadFinish
                        // pairs with an earlier onPluginIsLoading.
                        if (isLoading) {
                            listener.onPluginLoadFinish();
                        }
                        listener.onSuccess(loadedClass);
                    }
                });
            }
            return true;
        } catch (ClassNotFoundException e) {
            LOG.e(e);
            if (listener != null) {
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading) {
                            listener.onPluginLoadFinish();
                        }
                        listener.onPluginFailed();
                    }
                });
            }
            return false;
        }
    }
}
