/*
 * Boots the listening SDK inside a host application. The constructor stores the host application
 * and its app info in AppContext3 and installs an AppLifeCycle, and onCreate later reads both to
 * start logging, the component framework, analytics, crash handling and request settings.
 * ComponentManager.boot receives this object, which as a Migratable and BootListener supplies the
 * registration hooks that map component names to their classes. Memory callbacks go to the same
 * lifecycle instance. migrateV1Data is a separate entry point that queues one-time data migration
 * tasks.
 */
package com.huawei.reader.listen.loader;

import android.app.Application;
import android.content.Context;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.reader.common.start.engine.InitiateEngine;
import com.huawei.reader.content.impl.bookstore.DynamicLayoutManager;
import com.huawei.reader.launch.impl.splash.manger.JumpMainScreenObserver;

import unnamed.ThreadPoolUtil;
import unnamed.AppLifeCycleDispatcher;
import unnamed.TraversalManager3;
import unnamed.Migratable;
import unnamed.ComponentManager;
import unnamed.AnalysisApi;
import unnamed.AppLifeCycleImpl;
import unnamed.HrRequestSdk;
import unnamed.CrashHandler2;
import unnamed.AppContext3;
import unnamed.AppLifeCycle;
import unnamed.AppLog2;
import unnamed.SwitchForegroundListener;
import unnamed.MigrateHelper;
import unnamed.TssDeviceIdManager;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.BootListener;
import unnamed.MigrateV1DownloadTasks;
import com.huawei.reader.utils.app.AppStartStatusManager;
import unnamed.BootListener2;
import unnamed.QtDownloadMigrator;
import unnamed.StringUtils4;
import unnamed.MigrateTrafficTipsTask;
import unnamed.PlayHistoryMigrator;
import unnamed.AppSignatureChecker;
import unnamed.DependentComponentRegistrar;

/**
 * 听书SDK的入口类。
 *
 */
public final class ListenSDKLoader extends Application implements Migratable, BootListener {

    /**
     * Must run before onCreate, which reads the application from AppContext3 and calls the
     * AppLifeCycleImpl instance installed here.
     */
    public ListenSDKLoader(final Application application, HwAppInfo info) {
        AppContext3.getInstance().setHwAppInfo(info);
        AppContext3.getInstance().setApp(application);
        // The instance is set before attachBaseContext because the next line fetches it back
        // through getInstance.
        AppLifeCycleImpl.setInstance(new AppLifeCycle(application));
        AppLifeCycleImpl.getInstance().attachBaseContext(application);
    }

    private void registerTaskListener() {
        TraversalManager3.getInstance().addOnTaskListener(new SwitchForegroundListener());
    }

    @Override
    public void afterComponentsCreated(BootListener2 bootFinishListener) {
        AppLog2.i("ListenSDK_ListenSDKLoader", "afterComponentsCreated.");
        // Uses the host application stored by the constructor, then reports boot finish, so
        // bootFinishListener must not be null.
        AppLifeCycleDispatcher.getInstance().onAppCreated(AppContext3.getInstance().getApp());
        bootFinishListener.onBootFinish();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void beforeRegisterComponents() {
        AppLog2.i("ListenSDK_ListenSDKLoader", "beforeRegisterComponents.");
    }

    /**
     * 在华为视频或华为阅读中迁移1.x版本的数据
     */
    public void migrateV1Data() {
        // Migration runs only when the signature check matches one of the two host apps; any other
        // host returns before a task is queued.
        if (!AppSignatureChecker.isHimovieApp() && !AppSignatureChecker.isHwIReaderApp()) {
            AppLog2.i("ListenSDK_ListenSDKLoader", "App is not HiMovie either HwiReader");
            return;
        }

        AppLog2.i("ListenSDK_ListenSDKLoader", "migrate and update data of version 1.x");
        // The completion flag keeps a repeated call from queueing the migrators a second time.
        if (MigrateHelper.isMigrationCompleted()) {
            AppLog2.i("ListenSDK_ListenSDKLoader", "already migrated data of version 1.x");
            return;
        }

        // Each migrator is handed to the thread pool as its own task, in this order.
        ThreadPoolUtil.submit(new MigrateTrafficTipsTask());
        ThreadPoolUtil.submit(new PlayHistoryMigrator());
        ThreadPoolUtil.submit(new MigrateV1DownloadTasks());
        ThreadPoolUtil.submit(new QtDownloadMigrator());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog2.i("ListenSDK_ListenSDKLoader", "onCreate...");
        AppLifeCycleImpl.getInstance().onCreate();
        HiAd.getInstance(AppContext3.getInstance().getApp()).initLog(true, 4);

        // Passes this loader to the framework as its Migratable.
        ComponentManager.boot(this);
        AnalysisApi.initHAAbility();
        CrashHandler2.getInstance().init();
        registerTaskListener();
        AppStartStatusManager.getInstance().setAbnormalStartupListener(new JumpMainScreenObserver());

        HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
        // The request app ids are set only when the host gave app info with a non-empty app type;
        // both appId and XAppId get that same value.
        if (hwAppInfo != null && !StringUtils4.isEmpty(hwAppInfo.getAppType())) {
            HrRequestSdk.getCommonRequestConfig().setAppId(hwAppInfo.getAppType());
            HrRequestSdk.getCommonRequestConfig().setXAppId(hwAppInfo.getAppType());
        }

        InitiateEngine.startLoad();
        DynamicLayoutManager.getInstance().init();
        TssDeviceIdManager.getInstance().initDeviceId(null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifeCycleImpl.getInstance().onLowMemory();
    }

    @Override
    public void onRegisterComponents(DependentComponentRegistrar registrar) {
        AppLog2.i("ListenSDK_ListenSDKLoader", "start register components.");
        // Each call maps a component name to a fully qualified class name given as a string, so
        // renaming or moving one of these classes requires changing its string here; "Content",
        // for example, resolves to ListenContentComponent.
        registrar.register("Content",
            "com.huawei.reader.listen.loader.component.ListenContentComponent");
        registrar.register("User",
            "com.huawei.reader.listen.loader.component.ListenUserComponent");
        registrar.register("Purchase",
            "com.huawei.reader.listen.loader.component.ListenPurchaseComponent");
        registrar.register("Listen",
            "com.huawei.reader.listen.loader.component.ListenComponent");
        registrar.register("Bookshelf",
            "com.huawei.reader.listen.loader.component.ListenBookshelfComponent");
        registrar.register("WearUser",
            "com.huawei.reader.listen.wear.user.Listen4WearUserComponent");
        registrar.register("ChinaCommon",
                "com.huawei.reader.china.common.impl.ChinaCommonComponent");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Forwards the same trim level unchanged.
        AppLifeCycleImpl.getInstance().onTrimMemory(level);
    }
}
