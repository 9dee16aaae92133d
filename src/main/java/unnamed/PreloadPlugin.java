/*
 * Base for preloadable plugins. It finds the plugin's meta (PluginConfig2) and treats the plugin
 * as installed when every file listed there exists on disk. Version and update checks are then
 * worked out from that meta. On first launch, shown by no stored iReader_version, the meta comes
 * from an in-memory registry; otherwise it comes from readMetaJson, which returns null here and so
 * needs an override. Most queries call getPluginMeta again each time, while the WithCacheMeta
 * variants reuse the last non-null meta. uninstall deletes the zip and both plugin directories.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class PreloadPlugin extends AbsPlugin {
    /**
     * Last non-null meta returned by getPluginMeta, read by getPluginMetaWithCacheMeta.
     */
    public PluginConfig2 cachedMeta;

    private PluginConfig2 loadMetaFromFile() {
        // Without an override of readMetaJson this always logs an error and returns null.
        String metaJson = readMetaJson(this.pluginName);
        if (!TextUtils.isEmpty(metaJson)) {
            LOG.D("preMeta", "Get " + this.pluginName + "'s meta form json file successfully");
            return parseMeta(metaJson);
        }
        LOG.D("preMeta", "Get " + this.pluginName + "'s meta form json file error, plugin.meta is null");
        return null;
    }

    /**
     * Returns false for a null meta, or when currVersion is non-zero and newer than the meta's
     * version. Otherwise it returns true only if every listed file exists; a null fileList counts
     * as present.
     */
    private boolean checkFilesExist(PluginConfig2 meta, double currVersion, boolean ifCheckMD5) {
        boolean isExists;
        if (meta == null) {
            return false;
        }
        // For example, meta version 2.0 with currVersion 2.5 gives false. A currVersion of 0 skips
        // this check.
        if (currVersion != 0.0d && currVersion > meta.getVersion()) {
            return false;
        }
        String libName = PluginUtil.getLibFile(PluginUtil.getCpuArchitecture(), meta.cfgName);
        String libDstPath = PATH.getInsidePluginPath() + meta.cfgName + "/" + PluginUtil.getPathInfo(meta.cfgName) + "/";
        String plugDir = PluginUtil.getPlugDir(meta.cfgName);
        ArrayList<PluginConfig2.FileInfo> fileList = meta.fileList;
        if (fileList != null) {
            Iterator<PluginConfig2.FileInfo> it = fileList.iterator();
            while (it.hasNext()) {
                PluginConfig2.FileInfo finfo = it.next();
                // .so files starting with the CPU-specific lib name are looked up in libDstPath,
                // first by their listed name and then by the name from getFinalSoName. .apk
                // entries are checked at getAPKPath, and all other files under plugDir.
                if (!finfo.fileName.endsWith(".so") || !finfo.fileName.startsWith(libName)) {
                    if (finfo.fileName.endsWith(".apk")) {
                        isExists = new File(getAPKPath(this.pluginName)).exists();
                    } else {
                        isExists = new File(plugDir + finfo.fileName).exists();
                    }
                } else if (FILE.isExist(libDstPath + finfo.fileName)) {
                    isExists = new File(libDstPath + finfo.fileName).exists();
                } else {
                    isExists = new File(libDstPath + PluginUtil.getFinalSoName(finfo.fileName, getPathInfo())).exists();
                }
                if (!isExists) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean unzipAssets(String path, String assetsPath) {
        String plugDir = PluginUtil.getPlugDir(path);
        // Unpacks plugDir + assetsPath + ".jar" into plugDir, passing "assets" to ZipUtil2.
        return ZipUtil2.unZipDirFile(plugDir + assetsPath + ".jar", plugDir, "assets");
    }

    public boolean extractLibs(String verPath, int cpuArchitecture) {
        // Same directory shape that checkFilesExist builds, with verPath in place of
        // PluginUtil.getPathInfo and pluginName in place of cfgName.
        String libDstPath = PATH.getInsidePluginPath() + this.pluginName + "/" + verPath + "/";
        FILE.createDir(libDstPath);
        return ZipUtil2.unzipFileByRegForPlugOpt(getAPKPath(this.pluginName), libDstPath, PluginUtil.getLibFile(cpuArchitecture, this.pluginName), verPath);
    }

    public PreloadPlugin(String pluginName) {
        super(pluginName);
    }

    public boolean install() {
        return true;
    }

    public double getCurrVersion() {
        // Returns 0.0 when the files are missing or no meta is found. The meta is read twice: once
        // inside isInstall and once more here.
        if (isInstall(0.0d, false)) {
            PluginConfig2 pluginConfig = getPluginMeta();
            return pluginConfig != null ? Double.valueOf(pluginConfig.version).doubleValue() : 0.0d;
        }
        return 0.0d;
    }

    public String getMetaFilePath(String plugName) {
        return PluginUtil.getPlugDir(plugName) + "plugin.meta";
    }

    public String readMetaJson(String plugName) {
        return null;
    }

    public PluginConfig2 getPluginMeta() {
        LOG.D("preMeta", "----------------------------------------------------------------------------");
        PluginConfig2 pluginConfig2 = null;
        Long startTime = Long.valueOf(SystemClock.elapsedRealtime());
        // on first launch the meta may already be held in memory
        if (TextUtils.isEmpty(SPHelper.getInstance().getString("iReader_version", ""))) {
            try {
                LOG.D("preMeta", "is first launch");
                // If this lookup throws, the catch falls back to loading from file.
                pluginConfig2 = (PluginConfig2) PluginRegistry.Instance().getPlug_manifestHashMap().get(this.pluginName);
                if (pluginConfig2 == null) {
                    LOG.D("preMeta", "Get " + this.pluginName + "'s meta form PluginSlottingHashMap is null");
                    pluginConfig2 = loadMetaFromFile();
                } else {
                    LOG.D("preMeta", "Get " + this.pluginName + "'s meta form PluginSlottingHashMap successfully");
                }
            } catch (Exception e) {
                LOG.D("preMeta", "PluginSlottingHashMap get " + this.pluginName + " meta has exception" + e.getMessage());
                pluginConfig2 = loadMetaFromFile();
            }
        } else {
            LOG.D("preMeta", "is not first launch");
            pluginConfig2 = loadMetaFromFile();
        }
        // A null result leaves the earlier cached meta in place.
        if (pluginConfig2 != null) {
            this.cachedMeta = pluginConfig2;
        }
        LOG.D("preMeta", this.pluginName + " time use:" + (SystemClock.elapsedRealtime() - startTime.longValue()));
        return pluginConfig2;
    }

    public PluginConfig2 getPluginMetaWithCacheMeta() {
        if (this.cachedMeta == null) {
            this.cachedMeta = getPluginMeta();
        }
        return this.cachedMeta;
    }

    public String getPluginName() {
        PluginConfig2 pluginMeta = getPluginMeta();
        if (pluginMeta != null) {
            return pluginMeta.name;
        }
        return null;
    }

    public boolean hasUpdate(double currVersion) {
        // For example, installed 1.2 against 1.5 gives true. A plugin that is not installed never
        // has an update.
        if (isInstall(0.0d, false)) {
            return getCurrVersion() < currVersion;
        }
        return false;
    }

    public boolean hasUpdateWithCacheMeta(double currVersion) {
        PluginConfig2 pluginConfig2 = getPluginMetaWithCacheMeta();
        // Unlike hasUpdate, this does not check that the plugin's files exist.
        return pluginConfig2 != null && Double.valueOf(pluginConfig2.version).doubleValue() < currVersion;
    }

    public PluginConfig2 parseMeta(String jsonStr) {
        return new PluginConfig2(jsonStr);
    }

    public boolean isInstall(double currVersion, boolean ifCheckMD5) {
        return checkFilesExist(getPluginMeta(), currVersion, ifCheckMD5);
    }

    public boolean uninstall() {
        boolean status = true;
        // Any exception makes the result false, but clearPluginContext still runs through finally.
        try {
            FILE.delete(PluginUtil.getZipPath(this.pluginName));
            PluginUtil.deleteDirectory(new File(PATH.getInsidePluginPath() + this.pluginName + "/"));
            PluginUtil.deleteDirectory(new File(PluginUtil.getPlugDir(this.pluginName)));
        } catch (Exception e) {
            LOG.e(e);
            status = false;
        } finally {
            PluginPlatform.clearPluginContext(this.pluginName);
        }
        return status;
    }
}
