/*
 * Tracks whether the app is in the foreground by counting started and stopped activities through
 * an Application.ActivityLifecycleCallbacks registered once by init. A counted start that brings
 * the count to 1 runs the init listener, then every registered callback, then the task manager's
 * foreground hook. A non-configuration stop that brings the count to 0 or below runs the
 * background listener and callbacks. A stop caused by a configuration change is offset against the
 * next start, so a rotation raises no event. Resume and create events also replay pending push
 * badge data, apply gray styling, set the main-process flag, and may relaunch the app.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.ActivityBluePush;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.online.ui.ActivityOutsideWeb;
import com.torbedor.iReader.online.ui.PrivacyStatementWebPageActivity;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeSettingPage;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.ProtectEyesDialogControl;

import java.util.ArrayList;

/**
 * Application级别的生命周期管理器，管理整个应用的前后台状态
 * 
 */
public class AppLifecycleManager {

    public static final String TAG =  "ApplicationLifeManager";

    /**
     * Extra listeners, notified after the listener given to init; registerAppCallback keeps
     * duplicates out through contains.
     */
    public ArrayList<ApplicationStateListener> callbacks = new ArrayList<ApplicationStateListener>();

    /**
     * Started activities that have not yet stopped, not counting stops caused by configuration
     * changes; background fires when it drops to 0 or below.
     */
    public int activityCount = 0;
    /**
     * Falls by one for each configuration-change stop, so the next start only raises it back and
     * is not counted. For example, on a rotation with one activity, the stop gives pending -1 and
     * the count stays 1; the restart gives pending 0, the count is still 1, and no foreground
     * event fires.
     */
    public int pendingStartCount = 0;

    public static AppLifecycleManager instance;
    /**
     * Set at the end of init(Application, listener); later calls return at once, so lifecycle
     * callbacks are registered only once.
     */
    public boolean initialized = false;

    /**
     * Written on resume from the launcher badge data, and read when the delayed push runnable
     * runs, to report the click and cancel the notification.
     */
    public String pushId = null;

    /**
     * Returns the shared manager, constructing it when the static field is still null.
     */
    public static AppLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleManager.class) {
                instance = new AppLifecycleManager();
            }
        }
        return instance;
    }

    /**
     * Recolors the status bar only when the activity's local class name contains
     * PersonalCenterActivity and night mode is on.
     */
    private void applyPersonalCenterStatusBar(Activity activity) {
        if (activity != null && activity.getLocalClassName().contains("PersonalCenterActivity") && PluginRely.getEnableNight()) {
            StatusBarHelper.setWindowStatusBarColor(activity, R.color.color_33000000);
        }
    }

    /**
     * Null entries in the list are skipped.
     */
    private void notifyBackground() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ApplicationStateListener app : callbacks) {
                if (app != null) {
                    app.onApplicationBackgroud();
                }
            }
        }
    }

    private void notifyForeground() {
        if (callbacks != null && callbacks.size() > 0) {
            for (ApplicationStateListener app : callbacks) {
                if (app != null) {
                    app.onApplicationForground();
                }
            }
        }
        // Exceptions from the task manager are caught and logged, so they never escape the
        // lifecycle callback that triggered the foreground switch.
        try {
            TaskManager taskManager = APP.getTaskManager();
            if (taskManager != null) {
                taskManager.onAppForeground();
            }
        } catch (Exception e) {
            LOG.E(TAG, "触发热启动广告配置任务时发生异常",e);
        }
    }

    /**
     * Starts WelcomeActivity from the application context, which needs FLAG_ACTIVITY_NEW_TASK, and
     * then kills the current process, so the app comes back in a fresh process.
     */
    private void relaunchApp() {
        Intent intent = new Intent(IreaderApplication.getInstance(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IreaderApplication.getInstance().startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public void init(Application app) {
        // Default listener: background pauses alarms and WebView timers and schedules
        // lowMemoryTask for 8000 ms later; foreground removes that task, so the image cache is
        // trimmed only if the app stays in the background for 8 seconds.
        this.init(app, new ApplicationStateListener() {
            @Override
            public void onApplicationBackgroud() {
                ActivityBase.mCurrentTime = System.currentTimeMillis();

                LOG.E("ad_AdManager", "-----后台 ----");
                 APP.sIsFontground = false;

                Util.switchScene(false);
                if (APP.isInited()) {
                    AlarmTaskManager.getInstance().stopAlarmChannel();
                    if (AlarmLooper.isInited()) {
                        AlarmLooper.getInstance().pauseAlarm();
                    }
                    APP.pauseWebViewTimers();
                    IreaderApplication.getInstance().getHandler().postDelayed(lowMemoryTask, 8000);
                    LogTracker.trackLog("EventLog", "onApplicationBackground", false);
                }

                TeenagerModeManager.getInstance().stopTeenagerModeService(true);
            }

            @Override
            public void onApplicationForground() {
                Handler handler = APP.getCurrHandler();
                if (handler != null) {
                    // ActivityBase.mCurrentTime keeps the background timestamp for 250 ms after
                    // returning, then becomes -1.
                    handler.postDelayed(() -> ActivityBase.mCurrentTime = -1, 250);
                }

                LOG.E("ad_AdManager", "-----前台 1 ----");
               APP.sIsFontground = true;

                APP.countFontground();

                // While a welcome activity exists, the special scene is used only if the
                // eye-protection switch is on or the device lacks scene support, and never in
                // multi-window mode; otherwise any enabled eye protection in the read config is
                // turned off.
                if (APP.welcomeActivity != null) {

                    if(ProtectEyesDialogControl.whetherOpenProEyesModeSwitch() || !DeviceInfor.isSupportScene()){//如果 开关开启
                        if (!APP.isInMultiWindowMode) {
                            Util.switchSceneSpecial();
                        }
                    }else {
                        if(ConfigMgr.getInstance().getReadConfig().mProtectEyes){
                            ConfigMgr.getInstance().getReadConfig().changeProtectEyes(false);
                        }
                    }
                } else {
                    Util.switchScene(!APP.isInMultiWindowMode);
                }

                if (APP.isInited()) {
                    IreaderApplication.getInstance().getHandler().removeCallbacks(lowMemoryTask);
                    if (AlarmLooper.isInited()) {
                        AlarmLooper.getInstance().resumeAlarm();
                    }
                    APP.resumeWebViewTimers();
                    LogTracker.trackLog("EventLog", "onApplicationForeground", false);
                }

                TeenagerModeManager.getInstance().startTeenagerModeService();
                AdUtil.onAppResumeCheckLoadSchedule();
            }
        });
    }

    /**
     * A null list or listener is ignored; a listener already present by equals is not added twice.
     */
    public void registerAppCallback(ApplicationStateListener listener) {
        if (callbacks == null || listener == null) {
            return;
        }
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    /**
     * Removes the first entry equal to the listener; a listener that is absent leaves the list
     * unchanged.
     */
    public void unregisterAppCallback(ApplicationStateListener listener) {
        if (callbacks == null || listener == null) {
            return;
        }
        callbacks.remove(listener);
    }

    /**
     * Posted on the application handler 8000 ms after going to the background and removed on
     * return; it releases image-loader memory only if a loader exists.
     */
    public Runnable lowMemoryTask = new Runnable() {

        @Override
        public void run() {
            if (VolleyLoader.getInstance().getImageLoader() != null) {
                VolleyLoader.getInstance().getImageLoader().onLowMemory();
            }
        }
    };

    /**
     * The given listener always runs before the callbacks list, for both background and
     * foreground.
     */
    public void init(Application app, final ApplicationStateListener listener) {
        if (initialized) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // A configuration-change stop does not lower activityCount, so the app does not
                // appear to go to the background.
                if (activity.isChangingConfigurations()) {
                    // 配置变更引起的停止不计入前后台切换
                    pendingStartCount--;
                } else {
                    activityCount--;
                    if (activityCount <= 0) {
                        listener.onApplicationBackgroud();
                        notifyBackground();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A negative pendingStartCount means an earlier configuration-change stop; this
                // start cancels it and returns before counting or firing foreground.
                if (pendingStartCount < 0) {
                    pendingStartCount++;
                    return;
                } else {
                    activityCount++;
                }

                // The foreground callbacks fire on a counted start that leaves the count at exactly 1.
                if (activityCount == 1) {
                    listener.onApplicationForground();
                    notifyForeground();

                    applyPersonalCenterStatusBar(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Push replay runs only while exactly one activity is counted. Returning from a
                // third-party app just clears that flag. Otherwise, when badge data exists, a push
                // bundle is built and parsed 1000 ms later.
                if (activityCount == 1) {
                    if (Util.isGobackFromThird(activity)) {
                        PluginRely.setGotoThirdApp(activity, false);
                    } else if (Util.needAutoJump(activity)) { // 需要的话自动跳转

                        String data = LauncherBadge.getInstance().getPushBadgeData();
                        if (!TextUtils.isEmpty(data)) {
                            Bundle pushBundle = new Bundle();
                            pushBundle.putString("action", String.valueOf(2));
                            pushBundle.putString("data", data);
                            AppLifecycleManager.this.pushId = LauncherBadge.getInstance().getPushIdData();
                            pushBundle.putString("pushId", AppLifecycleManager.this.pushId);
                            pushBundle.putString("pushName", LauncherBadge.getInstance().getPushTitle());
                            pushBundle.putLong("pushTime", LauncherBadge.getInstance().getPushTime());
                            pushBundle.putString("showPos", "2");
                            // The runnable skips the push once, clearing the flag, if the current
                            // fragment is a WebFragment with shownFlag set. It reads the pushId
                            // field when it runs, and Integer.parseInt throws on a non-numeric id,
                            // which the catch logs.
                            APP.getCurrHandler().postDelayed(() -> {
                                BaseFragment base = APP.getCurrFragment();
                                if (base instanceof WebFragment && ((WebFragment) base).shownFlag) {
                                    ((WebFragment) base).shownFlag = false;
                                    return;
                                }
                                try {
                                    BSUtil.onParserPush(activity, pushBundle);

                                    PushManager2.getInstance().notifyPushClicked(pushId, null, PushChannelManager.getInstance().getAppKey());
                                    PushManager2.getInstance().cancelNotification(Integer.parseInt(pushId));
                                } catch (Throwable e) {
                                    LOG.e(e);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Gray styling is applied only after the privacy dialog is accepted, and only to
                // an activity that has a window and is not finishing.
                if (PrivacyDialogHelper.isAgreePrivacyDialog()&& activity!= null){
                    if (activity.getWindow() != null && !activity.isFinishing()) {
                        GrayStyleHelper.request(activity.getWindow().getDecorView());
                    }
                }

                // For the listed entry-type activities, or any class name containing
                // SelectBookAbility, the main-process flag is cleared, which also keeps the
                // relaunch check below from firing for them.
                if(activity!= null && (activity instanceof WelcomeActivity || activity instanceof ActivityBluePush|| activity instanceof ActivityOutsideWeb
                    || activity instanceof PrivacyStatementWebPageActivity
                || activity instanceof ActivityTeenagerModeSettingPage ||activity.getClass()!= null && activity.getClass().getName() !=null && activity.getClass().getName().contains("SelectBookAbility"))){

                    IreaderApplication.isMainProcess = false;
                }
                // When ContentDetailActivity is created, the activity APP reports as current, if
                // it is an ActivityBase, is told not to show an ad on start.
                if(activity !=null && activity.getClass() !=null && activity.getClass().getSimpleName()!=null && activity.getClass().getSimpleName().equals("ContentDetailActivity")&& APP.getCurrActivity() instanceof ActivityBase){
                    ((ActivityBase) APP.getCurrActivity()).setCanShowAdWhenOnstart(false);
                }
                // Without external storage permission, any creation while the main-process flag is
                // still true restarts through WelcomeActivity and kills this process.
                if (IreaderApplication.isMainProcess && !PermissionUtils.hasExternalStoragePermission()) {
                    relaunchApp();
                }
            }
        });
        initialized = true;
    }
}
