/*
 * Keeps one shared registry of modules and creates each one by reflection the first time its name
 * is requested. getModule turns a name into a class name, loads that class through the application
 * class loader, instantiates it and caches it in mModules. bindModule then attaches the module and
 * hands its binder to a listener. The integrate and download checks all test bits of
 * getIntegrateMode, which returns UN_INTEGRATE for every name.
 */
package com.torbedor.iReader.module;

import android.text.TextUtils;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.module.idriver.IModule;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.ConcurrentHashMap;

public class ModuleManager {

    public static volatile ModuleManager sInstance;
    /**
     * 全量模块列表
     */
    public ConcurrentHashMap<String, IModule> mModules = new ConcurrentHashMap<String, IModule>();
    public static final String PKG_NAME = "com.torbedor.iReader.module.driver.";
    public static final int UN_INTEGRATE = 1;
    public static final int ENABLE_DYNC_DOWNLOAD = 2;
    public static final int DOWNLOAD_SILENT = 4;
    public static final int DOWNLOAD_LOADING = 8;
    public static final int DOWNLOAD_PAGING = 16;

    public ModuleManager() {

    }

    /**
     * Double-checked locking: the volatile field makes the built instance visible to other threads
     * once they see it non-null.
     */
    public static ModuleManager instance() {
        if (sInstance == null) {
            synchronized (ModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new ModuleManager();
                }
            }
        }
        return sInstance;
    }

    public <T extends IBinder> void bindModule(String mName, IModuleListener<T> listener) {
        IModule<T> iModule = getModule(mName);
        // 在尝试调用binder内方法前，尝试加载
        if (iModule != null) {
            iModule.attach();
        }
        // The listener runs on the calling thread after attach, and it is not called at all when
        // no module is found.
        if (listener != null && iModule != null) {
            listener.onBinded(iModule.getBinder());
        }
    }

    public int getIntegrateMode(String name) {
        return UN_INTEGRATE;
    }

    /**
     * 是否集成接入
     */
    public boolean isIntegrate(String name) {
        // getIntegrateMode always returns 1, so bit 0 is set and this is false for every name; the
        // download checks below are false for the same reason.
        return (getIntegrateMode(name) & 1) == 0;
    }

    public boolean isModule(String name) {
        return "net".equals(name) || "main".equals(name) || "pluginwebdiff_ad".equals(name) || "ad".equals(name);
    }

    public boolean isDownloadSilent(String name) {
        return (getIntegrateMode(name) & DOWNLOAD_SILENT) == DOWNLOAD_SILENT;
    }

    public boolean isDownloadLoading(String name) {
        return (getIntegrateMode(name) & DOWNLOAD_LOADING) == DOWNLOAD_LOADING;
    }

    public boolean isDownloadPaging(String name) {
        return (getIntegrateMode(name) & DOWNLOAD_PAGING) == DOWNLOAD_PAGING;
    }


    public boolean enableDyncDownload(String name) {
        return (getIntegrateMode(name) & ENABLE_DYNC_DOWNLOAD) == ENABLE_DYNC_DOWNLOAD;
    }

    public IModule getModule(String mName) {
        if (TextUtils.isEmpty(mName)) {
            return null;
        }
        IModule iModule = mModules.get(mName);
        // Only successful loads are cached, so a failing name is retried on each call; two threads
        // that miss at the same time may both build a module, and the later put wins.
        if (iModule == null) {
            String clzName = getModuleClzName(mName);
            Class<?> clz = null;
            try {
                if (mName.startsWith("pluginweb")) {
                    //加载模块前 先进行加载 目前不放到异步线程
                    PluginManager.loadDiffPlugin(mName);
                }
                String message = "getModule " + clzName;
                clz = (Class<?>) IreaderApplication.getInstance().getClassLoader().loadClass(clzName);
                iModule = (IModule) clz.newInstance();
            } catch (Exception e) {
                LOG.e(e);
            }
            if (iModule != null) {
                mModules.put(mName, iModule);
            }
        }

        return iModule;
    }

    private String getModuleClzName(String mName) {
        String clzName = null;
        if (TextUtils.isEmpty(mName)) {
            return null;
        }
        boolean isAd = mName.equals("pluginwebdiff_ad");
        mName = mName.replace("pluginwebdiff_", "");
        String[] split = mName.split("_");
        StringBuilder sb = new StringBuilder();
        String temp;
        for (int i = 0; i < split.length; i++) {
            temp = split[i];
            sb.append(temp.substring(0, 1).toUpperCase());
            sb.append(temp.substring(1));
        }
        mName = sb.toString();
        // Each underscore-separated part is capitalised, so "net" becomes "Net" and then
        // com.torbedor.iReader.module.driver.net.NetModule; for "pluginwebdiff_ad" the prefix is
        // dropped and the class name gets a leading B. A leading or doubled underscore gives an
        // empty part whose substring call throws, and that call comes before getModule's try
        // block.
        clzName = PKG_NAME + mName.toLowerCase() + "." + (isAd ? "B" + mName : mName) + "Module";

        return clzName;
    }
}
