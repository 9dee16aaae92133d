/*
 * Reinstalls a dictionary plugin. After the base install, it wipes earlier extracted copies,
 * recreates the plugin directory, and unpacks the archive, the native libraries for this CPU and
 * the assets under a fresh timestamped label. It then records that label, verifies the install and
 * points the dictionary engine at the new dictionary file. Any failed step returns false at once.
 */
package unnamed;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.dict.DictWrapper;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class DictPluginInstaller extends PreloadPlugin {
    public DictPluginInstaller(String pluginId) {
        super(pluginId);
    }

    @Override
    public boolean install() {
        // The base result is ignored, and the cleanup below runs regardless.
        super.install();
        try {
            String outSideFolder = PATH.getInsidePluginPath() + pluginName + "/";
            File outSideFolderFile = new File(outSideFolder);
            // Removes either a stray file or a directory at this path, so the fresh tree can be
            // created.
            if (!outSideFolderFile.isDirectory()) {
                PluginUtil.deleteFile(outSideFolderFile);
            } else {
                PluginUtil.deleteDirectory(outSideFolderFile);
            }
            File folderFile = new File(PluginUtil.getPlugDir(pluginName));
            if (!folderFile.isDirectory()) {
                PluginUtil.deleteFile(folderFile);
            } else {
                PluginUtil.deleteDirectory(folderFile);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // Runs even when the cleanup throws, so this plugin's context is cleared before
            // reinstalling.
            PluginPlatform.clearPluginContext(pluginName);
        }
        PluginUtil.createDir(PluginUtil.getPlugDir(pluginName));
        // A millisecond timestamp labels this install; the same value is passed to every
        // extraction step and then persisted.
        pathInfo = String.valueOf(System.currentTimeMillis());
        // Without the archive there is nothing to extract, so the install reports false.
        if (FILE.isExist(PluginUtil.getZipPath(pluginName))) {
            if (!PluginUtil.unZipPlugin(pluginName, pathInfo)) {
                return false;
            }
            if (!extractLibs(pathInfo, PluginUtil.getCpuArchitecture())) {
                return false;
            }
            if (!unzipAssets(pluginName, pathInfo)) {
                return false;
            }
            PluginUtil.writePathInfo(pluginName, pathInfo);
            if (!isInstall(0.0, false)) {
                return false;
            }
            // The APK is deleted only after verification passes, so a failed step leaves it in
            // place.
            FILE.delete(super.getAPKPath(pluginName));
            // Initializes from the fixed "plugin_dict" directory, not from pluginName.
            DictWrapper.initDict(PluginUtil.getPlugDir("plugin_dict"), true);
            core.setDictPath(PluginUtil.getPlugDir("plugin_dict") + "dict.utf8.xdb");
            return true;
        }
        return false;
    }
}
