/*
 * Manages the dictionary plugin. It builds search URLs and installs the plugin: wipe old
 * directories, unpack the plugin and its assets, reload installed plugins, create the engine and
 * remove the older "plugin_dict" plugin. It also uninstalls. The engine is created lazily by
 * reflection from the plugin meta's mainClass and cached in dictEngine; install and uninstall drop
 * that cache. isInstall requires the plugin to be registered, to pass the base check and to have
 * three files on disk.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.plugin.AbsPlugin;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 词典插件
 */
public class DictPlugin extends PluginInstaller2 {

    public static final String DICT_FILE_NAME = "dict.utf8.xdb";

    public PluginRely.IDict dictEngine;

    public DictPlugin(String pluginName) {
        super(pluginName);
    }

    /**
     * Null or empty input returns the base template unformatted. Otherwise the format resource
     * depends on whether the text has any char in U+4E00–U+9FA5, and the trimmed, URI-encoded text
     * is inserted: "hello" uses the English format.
     */
    public static String generateYdaoSearchUrl(String message) {

        String result;
        String pathTemplate = APP.getString(R.string.m_youdao_com);
        if (TextUtils.isEmpty(message)) {

            result = pathTemplate;

        } else {

            String format;

            try {

                Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");//汉字
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    format = APP.getString(R.string.m_youdao_com_dict_chn);
                } else {
                    format = APP.getString(R.string.m_youdao_com_dict_eng);
                }
            } catch (NullPointerException e) {
                format = APP.getString(R.string.m_youdao_com);
            }

            result = String.format(format, Uri.encode(message.trim()));
        }

        return result;
    }

    @Override
    public boolean unzipAssets(String pluginName, String assetName) {
        // Extracts the jar's "assets" entries into the dict directory.
        return ZipUtil2.unZipDirFile(PluginUtil.getPlugDir(pluginName) + assetName + ".jar", getDictPath(),
                "assets");
    }

    /**
     * Drops only the cached reference; the next getDictEngine builds a new one.
     */
    public void clearDictEngine() {
        if (dictEngine != null) {
            dictEngine = null;
        }

    }

    /**
     * Returns the cached engine if any. Otherwise it loads mainClass through the plugin context's
     * class loader and instantiates it. A reflection failure is logged and yields null, as does
     * missing meta, and a later call tries again.
     */
    public PluginRely.IDict getDictEngine() {
        if (dictEngine != null)
            return dictEngine;

        try {
            PluginPlatform platform = new PluginPlatform("plugin_dict2");
            if (getPluginMeta() != null) {
                dictEngine = (PluginRely.IDict) platform.getAPPContext().getClassLoader()
                        .loadClass(getPluginMeta().mainClass).newInstance();
            }

        } catch (ClassNotFoundException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        } catch (InstantiationException e) {
            LOG.e(e);
        }
        return dictEngine;
    }

    public String getDictPath() {
        return PATH.getPluginBaseDir() + "plugin_dict2/";
    }

    @Override
    public synchronized PluginConfig2 getPluginMeta() {
        // Only a non-null result is cached, so missing meta is looked up again on each call.
        if (pluginMeta != null) {
            return pluginMeta;
        }
        return pluginMeta = super.getPluginMeta();
    }

    public PluginRely.IDict initDict() {

        // A null engine skips both steps; otherwise the engine is given the dict directory and the
        // native core is pointed at the dict file in it.
        PluginRely.IDict dict = getDictEngine();
        if (dict != null) {
            dict.initDict(APP.getAppContext(), getDictPath());
            core.setDictPath(getDictPath() + DICT_FILE_NAME);
        }
        return dict;
    }

    @Override
    public boolean install() {

        try {

            // Each old location is removed as a file or as a directory tree. Errors are logged,
            // and the plugin context is cleared in every case before installing.
            String insidePath = PATH.getInsidePluginPath() + pluginName + "/";
            File f = new File(insidePath);
            if (!f.isDirectory())
                PluginUtil.deleteFile(f);
            else
                PluginUtil.deleteDirectory(f);

            File pf = new File(PluginUtil.getPlugDir(pluginName));
            if (!pf.isDirectory())
                PluginUtil.deleteFile(pf);
            else
                PluginUtil.deleteDirectory(pf);

            File df = new File(getDictPath());
            if (!df.isDirectory())
                PluginUtil.deleteFile(df);
            else
                PluginUtil.deleteDirectory(df);
        } catch (Exception e) {
            LOG.e(e);
        } finally {

            PluginPlatform.clearPluginContext(pluginName);

        }

        // Either failure returns false, leaving the old directories already wiped.
        if (!super.install())
            return false;// 安装插件，对插件zip解压缩

        if (!unzipAssets(pluginName, pathInfo))
            return false;// 解压缩assets目录，词典模块词典文件

        PluginManager.loadInstalledPlugins();// 加载已安装的插件

        // Clears the cached engine so initDict instantiates the class that was just installed.
        dictEngine = null;
        initDict();

        // The older plugin is uninstalled if it is installed or its download file exists; this
        // does not affect the result.
        AbsPlugin plugin = PluginFactory.createPlugin("plugin_dict");
        String fullPath = FileDownloadConfig.getDownloadFullPath("plugin_dict");

        if (plugin.isInstall(0, false) || FILE.isExist(fullPath)) {
            plugin.uninstall();
        }

        return true;
    }

    /**
     * 插件初始化完整性检查
     */
    public boolean isDirtFileIntact() {
        String path = getDictPath() + DICT_FILE_NAME;
        // All three must exist: the meta file and dict file in the dict directory, and the plugin
        // APK.
        return FILE.isExist(getDictPath() + "plugin.meta") &&
                FILE.isExist(path) &&
                FILE.isExist(PluginUtil.getAPKPath("plugin_dict2"));
    }

    @Override
    public boolean isInstall(double minVer, boolean isNeedDelete) {

        // An unregistered plugin reports false without running the base or file checks.
        if (PluginManager.getInstalledPlugin().get(pluginName) == null)// 插件没有安装
        {
            return false;
        }
        return super.isInstall(minVer, isNeedDelete) && isDirtFileIntact();
    }

    @Override
    public boolean renameZipToApk() {

        // Copies the zip to the APK path, keeping the zip; -1 from FILE.copy means failure.
        return FILE.copy(PluginUtil.getZipPath(pluginName), getAPKPath(pluginName)) != -1;

    }

    @Override
    public boolean uninstall() {
        // Any exception in these steps returns false, with the remaining steps skipped. The plugin
        // context is cleared either way.
        try {
            FILE.delete(PluginUtil.getZipPath(pluginName));// 删除zip
            PluginManager.unInstalledPlugin(pluginName);
            String insidePath = PATH.getInsidePluginPath() + pluginName + "/";
            PluginUtil.deleteDirectory(new File(insidePath));

            setMeta(null);
            dictEngine = null;
            PluginUtil.deleteDirectory(new File(PluginUtil.getPlugDir(pluginName)));
        } catch (Exception e) {
            LOG.e(e);
            return false;
        } finally {
            PluginPlatform.clearPluginContext(pluginName);
        }

        return true;
    }
}
