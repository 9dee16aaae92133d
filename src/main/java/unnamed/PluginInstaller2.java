/*
 * Installs, loads, cleans up and removes one plugin, keyed by pluginName. Each install places the
 * plugin APK, extracts native libraries for a new timestamp, and commits only by storing that
 * timestamp as the plugin's pathinfo and registering it with PluginManager; each failure reloads
 * pathInfo from storage. The installing and installingAsset flags stop clearOldPlugin from
 * deleting files mid-install, and the synchronized methods share the instance lock. Loading runs
 * on a worker thread, installs the bundled asset copy when needed, checks version support and
 * reports through a PluginLoadListener.
 */
package unnamed;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 插件的安装、加载与卸载，通过pathinfo记录当前使用的版本
 */
public class PluginInstaller2 extends PluginInstance {
    /**
     * True only while install() runs; clearOldPlugin returns early while it is set.
     */
    public boolean installing = false;

    /**
     * Same guard for installAssetPlugin.
     */
    public boolean installingAsset = false;
    /**
     * Stops loadPlugin from starting a second worker thread while one is still running.
     */
    public boolean loading = false;

    public PluginInstaller2(String pluginName) {
        super(pluginName);
    }

    /**
     * Names without the "pluginweb" prefix always pass; a "pluginweb" plugin passes only if its
     * package list holds this app's package name and its version passes isVersionChannelValid. A
     * null property or file name is rejected.
     */
    public static boolean isPluginPertainToThisApk(DownloadProperty p) {
        boolean isTrue = false;

        if (p != null && p.mFileName != null) {
            String spulgingName = p.mFileName;
            if (spulgingName.startsWith("pluginweb")) {

                LOG.E("Verify_Plugin_Information","isPluginPertainToThisApk : "+ p.toString());
                boolean isVersionChanel = isVersionChannelValid(p.mVersion);
                LOG.E("Verify_Plugin_Information","isPluginPertainToThisApk : "+ isVersionChanel);

                // 判断插件是否属于本应用的包名
                isTrue = p.mPackageNames != null && p.mPackageNames.contains("com.huawei.hwireader") && isVersionChanel;
                LOG.I("updateInstallPlugin_包名校验结果", p.mFileName + " : " + isTrue);
            } else {
                LOG.I("updateInstallPlugin_包名校验结果", p.mFileName + " : " + true);
                isTrue = true;
            }
        } else {
            LOG.I("updateInstallPlugin_包名校验结果", (p != null ? p.mFileName : null) + " : " + false);
        }

        return isTrue;
    }

    /**
     * 校验版本号小数点后的部分是否以2开头
     */
    public static boolean isVersionChannelValid(double version) {
        // Zero or negative versions are rejected.
        LOG.E("Verify_Plugin_Information","isCorrectChannel - version : "+ version);
        boolean isCorrect = false;
        if (version > 0) {
            // Works on the decimal text: 3.25 becomes "3.25", the part after the point is "25",
            // which starts with 2, so the result is true; 3.15 gives "15" and false.
            String tmp = String.valueOf(version);
            LOG.E("Verify_Plugin_Information","isCorrectChannel - tmp : "+ tmp);
            String[] tmpArr = tmp.split("\\.");
            if (tmpArr != null && tmpArr.length > 0) {
                if (tmpArr.length == 1) {
                    return false;
                }
                if (!TextUtils.isEmpty(tmpArr[1]) && tmpArr[1].startsWith("2")) {
                    isCorrect = true;
                }
            }
        }
        return isCorrect;
    }

    public static long parseLongOrZero(String pathStr) {
        // Null, non-numeric or out-of-range text all give 0, which callers treat as no version;
        // clearOldPlugin relies on this when no loaded pathinfo exists.
        long pathLong = 0;
        try {
            pathLong = Long.parseLong(pathStr);
        } catch (Throwable e) {
            LOG.E("log", e.getMessage());
            pathLong = 0;
        }
        return pathLong;
    }

    /**
     * 保存path信息
     */
    private synchronized boolean savePathInfo(String path) {
        // Refuses an empty name or path so no blank pathinfo is written; otherwise the result is
        // whatever PluginUtil.writePathInfo reports.
        if (StringUtil.isEmpty(this.pluginName) || StringUtil.isEmpty(path)) {
            return false;
        }
        return PluginUtil.writePathInfo(this.pluginName, path);
    }

    public synchronized void clearOldPlugin() {
        // No cleanup during either install, because the new files do not yet match the stored
        // pathinfo and would be deleted.
        if (this.getPathInfo() == null || installingAsset || this.installing) {
            // 安装过程中不清理
            return;
        }
        File pluginfile = new File(PluginUtil.getPlugDir(pluginName));
        String infoStr = this.getPathInfoNoCache();// pathinfo
        // File versions are the timestamp names of the .jar/.apk files; a stored pathinfo that
        // does not parse gives 0, which turns that bound off below.
        long pathinfoLong = parseLongOrZero(infoStr);
        if (TextUtils.isEmpty(infoStr)) {
            // 没有pathinfo时不清理，避免plugin资源被全部删除
            return;
        }
        if (pluginfile.exists() && pluginfile.isDirectory()) {
            File[] plugins = pluginfile.listFiles();
            if (plugins == null) {
                return;
            }
            for (File plugin : plugins) {
                String pluginName = plugin.getName();
                if (pluginName.endsWith(".jar") || pluginName.endsWith(".apk")) {
                    pluginName = pluginName
                            .substring(0, pluginName.lastIndexOf("."));// 把文件名变成了版本号

                    // Read again for each file, so the version currently loaded keeps its files
                    // even after a newer install.
                    String loadedPathInfo = PluginManager.getLoadedDiffPluginPathinfo(this.pluginName);
                    if (pluginName.equalsIgnoreCase(infoStr) || pluginName.equals(loadedPathInfo)) {
                        // 不删除当前使用和已动态加载的目录版本
                        continue;
                    } else {
                        // A file is deleted only if it is older than both bounds, a bound of 0 or
                        // less counting as absent: with pathinfo 200 and loaded 150, file 100 goes
                        // while 180 stays because it is not older than 150.
                        long pluginver = parseLongOrZero(pluginName);
                        long dynamicLoadedVer = parseLongOrZero(loadedPathInfo);
                        // 只删除比已加载版本和已安装版本都旧的版本
                        if ((dynamicLoadedVer <= 0 || pluginver < dynamicLoadedVer)
                                && (pathinfoLong <= 0 || pluginver < pathinfoLong)) {
                            plugin.delete();
                            // 同时删除同名的解压目录
                            FILE.deleteDirectory(new File(plugin.getParent() + "/" + pluginName));

                            // Dex caches are looked up both under the plugin's name and under an
                            // empty name, and each existing one is deleted.
                            File odexPath = new File(PluginUtil.getDexCacheFilePath(this.pluginName,
                                    pluginName));
                            if (odexPath.exists()) {
                                odexPath.delete();
                            }
                            File odexPath2 = new File(PluginUtil.getDexCacheFilePath(
                                    "", pluginName));
                            if (odexPath2.exists()) {
                                odexPath2.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String readMetaJson(String pluginName) {
        // Reads the meta JSON from the assets/plugin.meta entry inside this plugin's APK.
        return ZipUtil2.unzipFileStringByRegForPlug(getAPKPath(pluginName),
                "assets/plugin.meta");
    }

    public PluginConfig2 getMeta() {
        return pluginMeta;
    }

    public synchronized String getPathInfoNoCache() {
        return PluginUtil.getPathInfo(this.pluginName);
    }

    @Override
    public synchronized boolean install() {
        // The guard goes up before any file is touched, and every return path below lowers it
        // again.
        this.installing = true;
        PluginUtil.createDir(PluginUtil.getPlugDir(pluginName));
        // A new timestamp names this install; it becomes the stored pathinfo only at savePathInfo,
        // and each failure reloads pathInfo from storage so the previous version stays current.
        pathInfo = String.valueOf(System.currentTimeMillis());
        String apkPath = PluginUtil.getZipPath(pluginName);

        // With no downloaded zip, pending zip and diff downloads are cancelled; web plugins then
        // fail, while others fall back to installing the bundled asset copy.
        if (!FILE.isExist(apkPath)) {
            FileDownloadManager.getInstance().cancel(
                    PluginUtil.getZipPath(pluginName), true);
            FileDownloadManager.getInstance().cancel(
                    PluginUtil.getDiffZipPath(pluginName), true);
            if (PluginUtil.isWebPlugin(pluginName)) {

                installing = false;
                pathInfo = this.getPathInfoNoCache(); // pathinfo
                PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,1 FileNotExist " + apkPath);

                return false;
            } else {
                // 安装文件不存在，改为安装内置插件
                PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,ErrMsg: " + "FileNotExist");
                installing = false;
                pathInfo = this.getPathInfoNoCache(); // pathinfo
                return installAssetPlugin();
            }

        }
        // 校验合法性
        if (!checkSign(apkPath)) {
            // A zip that fails checkSign is deleted and its downloads cancelled before returning
            // false.
            FILE.deleteFileSafe(apkPath);
            FileDownloadManager.getInstance().cancel(PluginUtil.getZipPath(pluginName), true, false);
            FileDownloadManager.getInstance().cancel(PluginUtil.getDiffZipPath(pluginName), true, false);
            installing = false;
            pathInfo = this.getPathInfoNoCache(); // pathinfo
            return false;
        }
        // The zip is moved to the APK path, not copied; the download entries are cancelled whether
        // or not the rename worked.
        boolean isCopyOk = renameZipToApk();
        FileDownloadManager.getInstance().cancel(PluginUtil.getZipPath(pluginName), true, false);
        FileDownloadManager.getInstance().cancel(PluginUtil.getDiffZipPath(pluginName), true, false);
        if (!isCopyOk) {
            installing = false;
            pathInfo = this.getPathInfoNoCache(); // pathinfo
            PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,ErrMsg: " + "copy false");

            return false;
        }
        // Meta is read from the renamed APK; if it cannot be read, the APK is deleted.
        PluginConfig2 config = super.getPluginMetaFromFile();

        if (config == null) {

            FILE.deleteFileSafe(new File(getAPKPath(pluginName)));

            pathInfo = this.getPathInfoNoCache(); // pathinfo
            installing = false;
            PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,ErrMsg: " + "read meta fail");
            return false;
        }
        // A "pluginweb" plugin must list this app's package name, or its APK is deleted and the
        // install refused.
        if (config.name.startsWith("pluginweb")) {
            if (!config.getPackageNames().contains("com.huawei.hwireader") ||
                    !config.getPackageNames().isEmpty() && !config.getPackageNames().contains("com.huawei.hwireader")) {

                FILE.deleteFileSafe(new File(getAPKPath(pluginName)));

                installing = false;
                pathInfo = this.getPathInfoNoCache(); // pathinfo
                PluginErrorReporter.getInstance().appendErrorMsg(pluginName, ",ErrMsg: " +
                        "Plugin configuration error, the plugin does not belong to this project!!!" + config.name + " " +
                        config.version + " ");
                return false;
            }
        }

        // Native libraries are extracted for the new timestamp and the current CPU architecture
        // before pathinfo is committed, so a failed extraction leaves the old version in force.
        if (!extractLibs(pathInfo, PluginUtil.getCpuArchitecture())) { //拷贝so

            installing = false;
            pathInfo = this.getPathInfoNoCache(); // pathinfo
            PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,ErrMsg: " + "copy So File ");

            return false;
        }
        // Saving pathinfo is the last step that can fail; only after it succeeds is the plugin
        // registered with PluginManager.
        boolean isSuccess = this.savePathInfo(pathInfo);

        if (isSuccess) {
            PluginManager.addInstalledPlugin(pluginName, config);
        } else {
            installing = false;
            pathInfo = this.getPathInfoNoCache(); // pathinfo
            PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,ErrMsg: " + "writePathInfo fail ");

            return false;
        }

        installing = false;
        this.setMeta(config);
        return true;

    }

    public boolean installAssetPlugin() {
        // Only plugins in PluginManager's default map have a bundled copy; the map value is the
        // bundled version.
        if (PluginManager.getDefaultPlugin().get(pluginName) == null) {
            return false;
        }
        PluginConfig2 pluginMetaTemp;
        // 安装期间设置标识位，使clearOldPlugin()不会删除正在安装的插件
        synchronized (PluginInstaller2.this) {
            installingAsset = true;
            Double versionTmp = (Double) PluginManager.getDefaultPlugin().get(pluginName);
            // Already installed at the bundled version, so nothing is copied.
            if (versionTmp != null && isInstall(versionTmp, false)) {
                // 已经安装了
                installingAsset = false;
                return true;
            }
            PluginUtil.createDir(PluginUtil.getPlugDir(pluginName));
            pathInfo = String.valueOf(System.currentTimeMillis());
            StringBuilder exceptionHelp = new StringBuilder();
            InputStream in = null;
            FileOutputStream fos = null;
            try {

                String target = PATH.getWorkDir() + "plugins/" + pluginName + ".apk";
                exceptionHelp.append(" getAssets ");
                AssetManager am = IreaderApplication.getInstance().getAssets();
                exceptionHelp.append(" am.open ");
                in = am.open(pluginName + ".apk");
                exceptionHelp.append(" createDirWithFile ");
                FILE.createDirWithFile(getAPKPath(pluginName));
                exceptionHelp.append(" new FileOutputStream ");
                // The asset named pluginName plus ".apk" is streamed into the plugin's APK path in
                // 2048-byte chunks, overwriting any existing file.
                fos = new FileOutputStream(getAPKPath(pluginName), false);
                exceptionHelp.append(" in.read ");
                byte[] buffer = new byte[2048];
                int count = 0;
                exceptionHelp.append(" read ");
                while ((count = in.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                LOG.e(e);
                pathInfo = this.getPathInfoNoCache();// pathinfo
                installingAsset = false;
                return false;
            } finally {
                // Both streams are closed on success and on failure.
                Util.close(in);
                Util.close(fos);

            }

            boolean extractSuccess = true;
            // These five named plugins skip native library extraction; any other must extract for
            // the new timestamp or the install fails.
            if (!"pluginwebdiff_bookdetail".equals(pluginName)
                    && !"pluginwebdiff_movie".equals(pluginName)
                    && !"pluginweb_search".equals(pluginName)
                    && !"pluginwebdiff_zxing".equals(pluginName)
                    && !"pluginwebdiff_confighuawei".equals(pluginName)
            ) {
                extractSuccess = extractLibs(pathInfo, PluginUtil.getCpuArchitecture());
                if (!extractSuccess) {
                    installingAsset = false;
                    pathInfo = this.getPathInfoNoCache(); // pathinfo
                    return false;
                }
            }

            // Meta is read from the copied APK; unreadable meta deletes the copy.
            pluginMetaTemp = getPluginMetaFromFile();
            if (pluginMetaTemp == null) {
                FILE.deleteFileSafe(new File(getAPKPath(pluginName)));

                installingAsset = false;
                pathInfo = this.getPathInfoNoCache(); // pathinfo
                return false;
            }
            boolean isSavePathInfo = savePathInfo(pathInfo);
            if (!isSavePathInfo) {
                installingAsset = false;
                pathInfo = this.getPathInfoNoCache(); // pathinfo
                return false;
            }
            installingAsset = false;
        }
        // Registration happens after the lock is released, once pathinfo has been saved.
        PluginManager.addInstalledPlugin(pluginName, pluginMetaTemp);
        setMeta(pluginMetaTemp);
        return true;
    }

    /**
     * 判断是否被安装
     */
    @Override
    public boolean isInstall(double version, boolean isCurrentVersion) {
        // A plugin missing from PluginManager's installed map counts as not installed, whatever
        // the base version check would say.
        if (PluginManager.getInstalledPlugin().get(pluginName) == null) {
            return false;
        }
        return super.isInstall(version, isCurrentVersion);

    }

    @Override
    public void loadMainClass(final PluginPlatform platform, final PluginLoadListener listener) {
        // All work runs on a new thread, and every listener callback is posted to the application
        // handler instead of being called here.
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 回调到最上层
                Runnable loadingMsg = new Runnable() {
                    public void run() {
                        listener.onPluginIsLoading();
                    }
                };
                IreaderApplication.getInstance().getHandler().post(loadingMsg);

                // With a bundled version, a missing install is repaired from assets; without one
                // the plugin must already be installed, checked with version 0, or the listener
                // hears onPluginLoadFinish and onPlugingNotInstalled.
                Double versionTmp = (Double) PluginManager.getDefaultPlugin().get(pluginName);
                double v = 0;
                if (versionTmp != null) {
                    v = versionTmp.doubleValue();
                }
                if (versionTmp != null) {
                    // 底包内置预置有插件
                    if (!isInstall(v, false)) {
                        PluginInstaller2.this.installAssetPlugin();
                    }
                } else {
                    if (!isInstall(0, false)) {
                        if (listener != null) {
                            Runnable msg = new Runnable() {
                                public void run() {
                                    listener.onPluginLoadFinish();
                                    listener.onPlugingNotInstalled();
                                }
                            };
                            IreaderApplication.getInstance().getHandler()
                                    .post(msg);
                        }
                        return;
                    }
                }
                // Checked after installation, so an installed but unsupported version reports
                // onPluginNotSupport and nothing is loaded.
                if (!isVersionSupportedNow()) {
                    // 不允许这版本插件使用
                    if (listener != null) {
                        Runnable msg = new Runnable() {
                            public void run() {
                                listener.onPluginLoadFinish();
                                listener.onPluginNotSupport();
                            }
                        };
                        IreaderApplication.getInstance().getHandler().post(msg);
                    }
                    return;
                }

                // The main class named in the plugin meta is loaded through the platform context's
                // class loader; onSuccess receives that Class, and only ClassNotFoundException is
                // turned into onPluginFailed.
                try {
                    // 从插件APK获取主加载类
                    final Class clazz = platform
                            .getAPPContext()
                            .getClassLoader()
                            .loadClass(getPluginMeta().mainClass);
                    if (listener != null) {
                        Runnable msg = new Runnable() {
                            public void run() {
                                listener.onSuccess(clazz);
                            }
                        };
                        IreaderApplication.getInstance().getHandler().post(msg);
                    }

                } catch (ClassNotFoundException e) {
                    LOG.e(e);
                    if (listener != null) {
                        Runnable msg = new Runnable() {
                            public void run() {
                                listener.onPluginLoadFinish();
                                listener.onPluginFailed();
                            }
                        };
                        IreaderApplication.getInstance().getHandler().post(msg);
                    }

                }
            }

        });

        workThread.start();

    }

    public void loadPlugin(final PluginLoadListener listener) {
        // A call made while a load is running returns at once with no callback.
        if (loading) {
            return;
        }
        loading = true;
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 插件尚未就绪时，先确认安装状态和版本支持
                if (!PluginPlatform
                        .isReadyLoad(PluginInstaller2.this.pluginName)) {
                    // The same install and support checks as loadMainClass, skipped when
                    // PluginPlatform already reports the plugin ready; here the listener is called
                    // directly on the worker thread.
                    Double versionTmp = (Double) PluginManager
                            .getDefaultPlugin().get(pluginName);
                    double v = 0;
                    if (versionTmp != null) {
                        v = versionTmp.doubleValue();
                    }
                    if (versionTmp != null) {
                        // 底包内置预置有插件
                        if (!isInstall(v, false)) {
                            PluginInstaller2.this
                                    .installAssetPlugin();
                        }
                    } else {
                        if (!isInstall(0, false)) {
                            if (listener != null) {
                                listener.onPluginFailed();
                            }
                            PluginInstaller2.this.loading = false;
                            return;
                        }
                    }
                    if (!isVersionSupportedNow()) {
                        // 不允许这版本插件使用
                        if (listener != null) {
                            listener.onPluginNotSupport();
                        }
                        PluginInstaller2.this.loading = false;
                        return;
                    }
                }
                // Success passes null because no class is loaded here; loading is cleared on each
                // path that returns.
                if (listener != null) {
                    listener.onSuccess(null);
                }
                PluginInstaller2.this.loading = false;
            }

        });

        workThread.start();

    }

    /**
     * 将下载好的zip重命名为apk
     */
    public boolean renameZipToApk() {
        // Moves the downloaded zip to the APK path, so after a successful rename the zip is gone.
        return FILE.rename(PluginUtil.getZipPath(pluginName), getAPKPath(pluginName));
    }

    @Override
    public boolean uninstall() {
        try {
            // Unregisters first, then deletes the whole plugin directory and clears the meta; the
            // finally block clears the plugin context even when deletion throws.
            PluginManager.unInstalledPlugin(pluginName);

            PluginUtil.deleteDirectory(new File(PluginUtil
                    .getPlugDir(pluginName)));

            setMeta(null);

            return true;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        } finally {
            PluginPlatform.clearPluginContext(pluginName);

        }

    }

    /**
     * Same package rule as the DownloadProperty overload but with no version check; a null name is
     * rejected and names without the "pluginweb" prefix always pass.
     */
    public static boolean isPluginPertainToThisApk(String pulginName, List<String> packageNames) {
        boolean isTrue = false;

        if (pulginName != null) {
            String spulgingName = pulginName;
            if (spulgingName.startsWith("pluginweb")) {
                // 判断插件是否属于本应用的包名
                isTrue = packageNames != null && packageNames.contains("com.huawei.hwireader");
                LOG.I("updateInstallPlugin_包名校验结果", pulginName + " : " + isTrue);
            } else {
                LOG.I("updateInstallPlugin_包名校验结果", pulginName + " : " + true);
                isTrue = true;
            }
        } else {
            LOG.I("updateInstallPlugin_包名校验结果", pulginName + " : " + false);
        }

        return isTrue;
    }

}
