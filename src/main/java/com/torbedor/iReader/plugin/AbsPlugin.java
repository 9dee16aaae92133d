/*
 * Base for plugin handlers: subclasses supply version checks, install and uninstall, while the
 * shared code builds the plugin file path, sorts the plugin into a type by name and checks an
 * archive's signing certificate. The name given to the constructor drives getType and the error
 * reports from checkSign. Through PluginUtil, it also yields the cached path info that getAPKPath
 * appends to the plugin directory.
 */
package com.torbedor.iReader.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.PluginConfig2;
import unnamed.PluginErrorReporter;

public abstract class AbsPlugin {
    public static final double NO_CHECK_VERSION = 0.0;

    /**
     * Filled lazily by getPathInfo; volatile so a value cached on one thread is seen by others.
     */
    public volatile String pathInfo = "";
    public String pluginName;

    public AbsPlugin(String pluginName) {
        this.pluginName = pluginName;
    }

    /**
     * @return 返回插件使用的名字
     */
    public abstract String getPluginName();

    /**
     * @return 获取插件当前的版本号
     */
    public abstract double getCurrVersion();

    /**
     * 判断当前版本是否需要更新
     *
     * @param newVersion
     * @return
     */
    public abstract boolean hasUpdate(double newVersion);

    /*
            判断当前版本是否已经安装
         */
    public abstract boolean isInstall(double needVersion, boolean needCheckVersion);

    /*
            安装方法
         */
    public abstract boolean install();

    /*
            卸载方法
        */
    public abstract boolean uninstall();

    /*
    插件META信息
     */
    public abstract PluginConfig2 getPluginMeta();

    /**
     * Reads the archive's package info, hashes only the first signing certificate with SHA-256 and
     * compares the hex text to a fixed string with a case-sensitive equals. A missing file, an
     * unreadable archive or no signatures returns false without a report. A mismatch or an
     * unavailable digest is reported under this plugin's name.
     */
    public boolean checkSign(String zipPath) {
        if (!FILE.isExist(zipPath)) {
            return false;
        }
        PackageManager pm = APP.getAppContext().getPackageManager();
        PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(zipPath, PackageManager.GET_SIGNATURES);
        if (packageArchiveInfo == null) {
            return false;
        }

        Signature[] signatures = packageArchiveInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            return false;
        }
        byte[] bs = signatures[0].toByteArray();
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            CrashHandler.throwCustomCrash(e);
        }
        if (mDigest != null) {
            String hex = Util.byteToHex(mDigest.digest(bs));
            boolean equals = "0D509F5A52AF220AE73EF30978715366B1BC2E3F6EA92FB1D1B8EB46571FC307".equals(hex);
            if (!equals) {
                PluginErrorReporter.getInstance().appendErrorMsg(pluginName,
                        " ,checksign local 0D509F5A52AF220AE73EF30978715366B1BC2E3F6EA92FB1D1B8EB46571FC307 assert "
                        + hex);
            }
            return equals;
        }
        PluginErrorReporter.getInstance().appendErrorMsg(pluginName, " ,checksign local md is null");
        return false;
    }

    /**
     * Web and hot-fix plugins end in .apk, all others in .jar; for example pathinfo "v2" gives the
     * plugin directory followed by "v2.apk". The parameter pluginName shadows the field.
     */
    public String getAPKPath(String pluginName, String pathinfo) {
        if (PluginUtil.isWebPlugin(pluginName) || PluginUtil.isHotFix(pluginName)) {
            return PluginUtil.getPlugDir(pluginName) + pathinfo + ".apk";
        }
        return PluginUtil.getPlugDir(pluginName) + pathinfo + ".jar";
    }

    /**
     * Same as above but takes the suffix from getPathInfo, which may query PluginUtil on first
     * use.
     */
    public String getAPKPath(String pluginName) {
        if (PluginUtil.isWebPlugin(pluginName) || PluginUtil.isHotFix(pluginName)) {
            return PluginUtil.getPlugDir(pluginName) + getPathInfo() + ".apk";
        }
        return PluginUtil.getPlugDir(pluginName) + getPathInfo() + ".jar";
    }

    /**
     * Exact names are checked before the prefix test, so "pluginwebdiff_pdf" yields 1 rather than
     * 5; unknown, null or empty names give -1.
     */
    public int getType() {
        if ("pluginwebdiff_pdf".equals(pluginName))
            return 1;
        if ("plugin_tts".equals(pluginName))
            return 2;
        if ("plugin_dict2".equals(pluginName))
            return 3;
        if ("plugin_office".equals(pluginName))
            return 4;

        if (!TextUtils.isEmpty(pluginName) && pluginName.startsWith("pluginweb")) {
            return 5;
        }
        return -1;
    }

    /**
     * An empty value is not treated as cached, so PluginUtil is asked again on every call until it
     * returns a non-empty one.
     */
    public String getPathInfo() {
        if (!TextUtils.isEmpty(pathInfo)) {
            return pathInfo;
        }

        pathInfo = PluginUtil.getPathInfo(pluginName);
        return pathInfo;
    }
}
