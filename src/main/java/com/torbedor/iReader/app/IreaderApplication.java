/*
 * Sets up the process-wide application object. attachBaseContext records the process name, start
 * time and singleton instance, then starts plugin, context and crash-guard setup; onCreate
 * finishes with storage, multidex, the main-thread handler and monitoring. The static
 * nowResources, set through setNowResources, replaces the Resources and assets the application
 * hands out. getResources, getTheme and onConfigurationChanged push that replacement into the base
 * context by reflection and keep it in step with configResources. getInstance returns null until
 * attachBaseContext has run, and mainHandler is null until onCreate, so callers of runOnUiThread
 * or getHandler depend on that order.
 */
package com.torbedor.iReader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.mmkv.MMKVInitializer;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.BandageCallback;
import unnamed.AppSecurityUtils;
import unnamed.ProcessUtils;
import unnamed.PluginManager3;
import unnamed.PluginUtil2;
import unnamed.TimeLogger;
import unnamed.LaunchTracker;
import unnamed.CrashBandage;

public class IreaderApplication extends Application {

    /**
     * Replacement Resources shared by every caller in the process; volatile plus the synchronized
     * accessors make a swap visible to all threads. While it is null, getAssets falls back to the
     * base context's assets and getResources to the base resources.
     */
    public static volatile Resources                           nowResources;

    /**
     * True only when the process name read in attachBaseContext equals the fixed package string
     * compared there.
     */
    public static           boolean            isHuaweiReaderProcess;
    /**
     * Source of the configuration and display metrics that onConfigurationChanged copies into
     * nowResources when the two are different objects.
     */
    public volatile          Resources          configResources;
    /**
     * When non-null, getClassLoader returns this instead of the platform loader.
     */
    public volatile          ClassLoader        classLoaderOverride  = null;

    /**
     * Static and filled only on the first attachBaseContext, so later attaches keep the first
     * name.
     */
    public static  String               processName;

    /**
     * Resources the current theme was last built from; getTheme compares against it so the theme
     * is rebuilt only after the resources change.
     */
    public  Resources	   themeResources	    = null;
    public AppContext appContext = null;
    /**
     * Captured in onCreate and compared by runOnUiThread to choose between running inline and
     * posting.
     */
    public Thread                                              mainThread;
    /**
     * Created in onCreate without a Looper argument, so it binds to the Looper of the thread
     * running onCreate, the main thread.
     */
    public Handler                                             mainHandler;

    public static IreaderApplication getInstance() {
        return instance;
    }

    public static IreaderApplication instance;
    public String packageName = null;
    public static boolean isMainProcess = true;
    public static long startTime = 0;

    /**
     * Sends both the exceptions the activity guard catches and uncaught ones to the crash
     * collector, each wrapped in a Throwable whose message ActivityProtect_ marks its source.
     */
    private void initActivityProtect() {

        CrashBandage.init(this, new BandageCallback() {
            @Override
            public void onBandageExceptionHappened(Throwable throwable) {
                CrashHandler.throwCustomCrash(new Throwable("ActivityProtect_", throwable));
            }

            @Override
            public void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                CrashHandler.throwCustomCrash(new Throwable("ActivityProtect_", throwable));
            }
        });
    }


    /**
     * 插件加载后动态替换的资源
     */
    public static synchronized Resources getNowResources() {
        return nowResources;
    }

    public static synchronized void setNowResources(Resources resource) {
        nowResources = resource;
    }

    @Override
    public void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
            // Read after super.attachBaseContext, so the context handed to the process-name lookup
            // is already attached.
            if (processName == null) {
                processName = getCurrProcessName();
            }
            startTime = System.currentTimeMillis();
            TimeLogger.start("应用启动到开屏");
            TimeLogger.start("应用启动到打开书籍");
            // instance must be set before the two calls below, which receive it through
            // getInstance(); set any later, they would get null.
            instance = this;
            isHuaweiReaderProcess = TextUtils.equals("com.huawei.hwireader", processName);

            PluginManager3.init(IreaderApplication.getInstance(), false);
            AppContext.onApplicationAttachBaseContext(IreaderApplication.getInstance());
            initActivityProtect();
            // packageName is assigned before webviewSetPath because that method compares it with
            // the process name and would fail on null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageName = getPackageName();
                //webview多进程使用不同的数据目录
                webviewSetPath(this);
            }
        } catch (Exception e) {
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Assets come from nowResources when it is set, so assets and resources come from the same
     * object.
     */
    @Override
    public AssetManager getAssets() {
        if (getNowResources() != null)
            return getNowResources().getAssets();
        else
            return super.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return (classLoaderOverride != null) ? classLoaderOverride : super.getClassLoader();
    }

    /**
     * On API 28 and later the platform method gives the name directly; earlier versions go through
     * ProcessUtils.
     */
    public String getCurrProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getProcessName();
        }
        return ProcessUtils.getProcessName(this);
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Returns nowResources and, when the base context still holds another Resources object, writes
     * nowResources into its mResources field so lookups through the base context see the same
     * resources. With nowResources null, the gap is reported to CrashHandler and the base
     * resources are returned.
     */
    public Resources getResources() {
        if (getNowResources() != null) {
            // 同步替换 base context 中的资源
            if (super.getResources() != getNowResources()) {
                PluginUtil2.setField(getBaseContext(), "mResources", getNowResources());
            }
            return getNowResources();
        } else {
            CrashHandler.throwCustomCrash(new Exception("mNowResources is null"));
            return super.getResources();
        }

    }

    @Override
    public Object getSystemService(String name) {
        // The inflater gets this application written into its mContext field, so views it inflates
        // receive this context and its overridden getResources. Other services pass through, and
        // any Throwable from them yields null.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            LayoutInflater layoutInflater = (LayoutInflater) super.getSystemService(name);
            layoutInflater.cloneInContext(this);
            // 让 inflater 使用应用自身的 context
            PluginUtil2.setField(layoutInflater, "mContext", this);
            return layoutInflater;
        } else {
            try {
                return super.getSystemService(name);
            } catch (Throwable th) {
            }
            return null;
        }
    }

    @Override
    public Resources.Theme getTheme() {
        // Locked on the application so two threads cannot both swap resources and clear the theme
        // at once. When getResources returns a different object than last time, mResources is
        // replaced in the base context and in this object and mTheme is cleared, so super.getTheme
        // builds a fresh theme from the new resources instead of returning the cached one.
        synchronized (this) {
            Resources resource = getResources();
            if (null != resource && themeResources != resource) {
                themeResources = resource;
                AppContext.setFieldAllClass(getBaseContext(), "mResources", resource);
                AppContext.setFieldAllClass(getBaseContext(), "mTheme", null);
                AppContext.setFieldAllClass(this, "mResources", resource);
                PluginUtil2.setField(this, "mTheme", null);
            }
            return super.getTheme();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // nowResources takes the configuration and metrics held by configResources, not newConfig;
        // nothing happens when either is null or both are the same object.
        if (getNowResources() != null && configResources != null
                && getNowResources() != configResources)
            getNowResources().updateConfiguration(configResources.getConfiguration(),
                    configResources.getDisplayMetrics());
    }

    @Override
    public void onCreate() {
        LOG.D("Ad_msg", "IreaderApplication onCreate: " + Util.getDatatime());
        super.onCreate();
        MMKVInitializer.initialize(this);
        MultiDex.install(this);
        APP.mCalledOnCreate = true;
        appContext = new AppContext(this);
        mainThread = Thread.currentThread();
        mainHandler = new Handler();

        // appStartTime is set at most once, and only in the process whose name equals the fixed
        // package string; other processes leave it at 0.
        if ("com.huawei.hwireader".equals(processName)) {
            if (LaunchTracker.appStartTime == 0) {
                LaunchTracker.appStartTime = System.currentTimeMillis();
            }
        }
        AppContext.onApplicationCreated(this);
        APP.initBEvent();
        APP.initAPM();
        PATH.resetFolderNameForSaxBox();

        // A failure to hook is logged with its message and start-up continues.
        try {
            AppSecurityUtils.hookActivityThreadHandler();
        } catch (Throwable throwable) {
            LOG.E(TIME_TAG, "onCreate: throwable = " + throwable.getMessage());
        }
    }

    /**
     * Runs action directly on the main thread, otherwise posts it to mainHandler. Called off the
     * main thread before onCreate has created mainHandler, the action is not run at all.
     */
    public final void runOnUiThread(Runnable action) {
        if (Thread.currentThread() != mainThread) {
            if (mainHandler != null) {
                mainHandler.post(action);
            }
        } else {
            action.run();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Both startActivity overloads pass the intent to Util.setIsGotoThird before launching.
        Util.setIsGotoThird(intent);
        super.startActivity(intent);
    }

    /**
     * From API 28 the platform does not let several processes of one app share a WebView data
     * directory, so each process whose name differs from the package name gets a suffix equal to
     * its process name, while the main process keeps the default. The suffix is only accepted
     * before WebView is first used in the process, which is why this runs from attachBaseContext.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void webviewSetPath(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String processAppId = getCurrProcessName();
            if (!packageName.equals(processAppId) && !TextUtils.isEmpty(processAppId)) {
                WebView.setDataDirectorySuffix(processAppId);
            }
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
            String clsName = intent.getComponent().getClassName();
        }
        Util.setIsGotoThird(intent);
        super.startActivity(intent, options);
    }

    /**
     * Log tag used when the onCreate hook fails.
     */
    public static final String TIME_TAG = "TAG_TIME";
}
