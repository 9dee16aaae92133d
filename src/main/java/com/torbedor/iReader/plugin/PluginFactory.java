/*
 * Keeps one AbsPlugin per name, created on first request from a fixed name-to-class mapping. It
 * also offers helpers that open the "pluginweb_search" page through PageRouter, with a bundle
 * carrying the jump source and, in most overloads, the search key.
 */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;

import unnamed.DictPlugin;
import unnamed.DictPluginInstaller;
import unnamed.OfficePlugin;
import unnamed.PdfPlugin;
import unnamed.PluginInstance;
import unnamed.PluginInstaller2;
import unnamed.PageRouter;
import unnamed.DiffPluginInstaller;

public class PluginFactory {

    /**
     * Entries are added by createPlugin and never removed here, so each name maps to the same
     * instance for the life of the process.
     */
    public static volatile HashMap<String, AbsPlugin> plugins = new HashMap<String, AbsPlugin>();


    public static void launchSearchPlugin(Context context, int jumpSource) {
        // Delegates with an empty search key.
        launchSearchPlugin(context, "", jumpSource);
    }

    public static void launchSearchPlugin(Context context, String searchKey, int jumpSource) {
        Bundle bundle = new Bundle();
        bundle.putInt("jumpSource", jumpSource);
        bundle.putString("search_key", searchKey);
        // Requires the context to be an ActivityBase; any other context makes the cast throw
        // ClassCastException.
        PageRouter.startActivityOrFragment((ActivityBase) context, PageRouter.makePluginUrl("pluginweb_search"), bundle);
    }

    public static void launchSearchPlugin(Context context, String searchKey, int jumpSource, Bundle bundle) {
        // A caller's bundle is reused and its jumpSource and search_key entries are overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("jumpSource", jumpSource);
        bundle.putString("search_key", searchKey);
        PageRouter.startActivityOrFragment((ActivityBase) context, PageRouter.makePluginUrl("pluginweb_search"), bundle);
    }

    public static void launchSearchPlugin(Context context, String searchKey, int jumpSource, boolean newActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("jumpSource", jumpSource);
        bundle.putString("search_key", searchKey);
        bundle.putBoolean("newActivity", newActivity);
        PageRouter.startActivityOrFragment((ActivityBase) context, PageRouter.makePluginUrl("pluginweb_search"), bundle);
    }

    /**
     * 打开搜索框插件
     *
     * @param context
     * @param jumpSource 跳转标识，记录入口
     */
    public static void launchSearchPlugin(Context context, Bundle bundle, int jumpSource) {
        openSearchPlugin(context, bundle, jumpSource);
    }

    public static void openSearchPlugin(Context context, Bundle bundle, int jumpSource) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("jumpSource", jumpSource);

        // Launches from APP's current activity rather than the given context and does nothing when
        // there is none.
        Activity activity = APP.getCurrActivity();
        if (activity != null) {
            PageRouter.startActivityOrFragment(activity, PageRouter.makePluginUrl("pluginweb_search"), bundle);
        }
    }

    /**
     * Returns the cached instance when present; otherwise picks a class by exact name, with
     * PluginInstaller2 for every unlisted name such as "pluginweb_search", and caches it. If
     * construction throws, the error is logged and null is returned without caching, so a later
     * call tries again.
     */
    public static AbsPlugin createPlugin(String pluginName) {
        AbsPlugin absPlugin = null;
        try {
            absPlugin = plugins.get(pluginName);
            if (absPlugin != null) {
                return absPlugin;
            }
            if ("plugin_pdf".equals(pluginName)) {
                absPlugin = new PdfPlugin(pluginName);
            } else if ("plugin_tts".equals(pluginName)) {
                absPlugin = new PluginInstance(pluginName);
            } else if ("plugin_dict2".equals(pluginName)) {
                absPlugin = new DictPlugin(pluginName);
            } else if ("plugin_office".equals(pluginName)) {
                absPlugin = new OfficePlugin(pluginName);
            } else if ("plugin_dict".equals(pluginName)) {
                absPlugin = new DictPluginInstaller(pluginName);
            } else if ("pluginwebdiff_common".equals(pluginName)) {
                absPlugin = new DiffPluginInstaller(pluginName);
            } else {
                absPlugin = new PluginInstaller2(pluginName);
            }
            plugins.put(pluginName, absPlugin);
        } catch (Exception e) {
            LOG.e(e);
        }

        return absPlugin;
    }

}
