/*
 * Shows an eye-protection overlay, a ScreenFilterView using the color, intensity and dim from the
 * read config, and keeps it current. A plain start creates the view or pushes the latest config
 * into it. A start with the "update" boolean extra either shows or refreshes the view (true) or
 * hides it when the app is in the background, in multi-window mode or behind the lock screen
 * (false). Static helpers start and stop the service, and onDestroy destroys the view.
 */
package com.torbedor.iReader.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.View.box.ScreenFilterView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

/**
 * 设置绘制护眼时操作
 */
public class ScreenFilterService extends Service {
    /**
     * Owned by this service; null until the first start and set back to null when the service is
     * destroyed.
     */
    public ScreenFilterView filterView;

    /**
     * Reads the application-wide foreground flag.
     */
    public boolean isInFontground() {
        return APP.sIsFontground;
    }

    public boolean running = false;
    public KeyguardManager keyguardManager;

    @Override
    public void onCreate() {
        // With no current activity the service stops itself at once and keyguardManager stays
        // null.
        if (APP.getCurrActivity() == null) {
            stopSelf();
        } else {
            keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            running = true;
            super.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // Only a view that is still shown is destroyed and cleared here.
        if (filterView != null && filterView.isShown()) {
            filterView.destroy();
            filterView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Any Exception or Error from the overlay or config is logged and not rethrown, so a
        // failing draw cannot crash the service.
        try {
            if (intent != null && intent.hasExtra("update")) {
                if (intent.getBooleanExtra("update", false)) {
                    showOrUpdateFilter();
                } else {
                    hideFilterIfNeeded();
                }
            } else {
                // A plain start creates and shows the view on first use; later it passes the
                // current config values through update.
                if (filterView == null) {
                    filterView = new ScreenFilterView(getApplicationContext(), ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                            ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                            ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
                    filterView.show();
                } else {
                    filterView.update(
                            ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                            ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                            ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } catch (Error e) {
            LOG.e(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void showOrUpdateFilter() {
        // Does nothing while the lock screen restricts input.
        if (keyguardManager.inKeyguardRestrictedInputMode()) return;
        if (filterView == null) {
            filterView = new ScreenFilterView(getApplicationContext(), ConfigMgr.getInstance().getReadConfig().mProtectEyesColor,
                    ConfigMgr.getInstance().getReadConfig().mProtectEyesIntensity,
                    ConfigMgr.getInstance().getReadConfig().mProtectEyesDim);
            filterView.show();
        } else {
            // Refreshes the existing view, and shows it again only if it is hidden and eye
            // protection is still on in the config.
            filterView.refresh();
            if (filterView != null && !filterView.isShow() && ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                filterView.updateShow();
            }
        }
    }

    /**
     * 在后台、多窗口或锁屏时隐藏护眼层
     */
    private void hideFilterIfNeeded() {
        // Hides the view only if it is showing and the app is in the background, in multi-window
        // mode or locked.
        if (filterView != null && filterView.isShow() && (!isInFontground() || APP.isInMultiWindowMode
                || keyguardManager.inKeyguardRestrictedInputMode())) {
            filterView.updateHide();
        }
    }

    /**
     * 开启一个Service来更新护眼参数
     */
    public static void startServiceUpdate(Context context, boolean show) {
        // Nothing is sent on devices where isSupportScene is true, or when eye protection is off.
        if (DeviceInfor.isSupportScene()) return;
        if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
            // Without overlay permission a show request turns into a hide request.
            if (show && !PermissionUtils.canDrawOverLay()) {
                show = false;
            }
            Intent intent = new Intent(context, ScreenFilterService.class);
            intent.putExtra("update", show);
            try {
                context.startService(intent);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * 开启一个Service来绘制我们护眼
     */
    public static void startService(Context context) {
        // Throwable is caught so that a start refused by the system is logged instead of crashing
        // the caller.
        try {
            context.startService(new Intent(context, ScreenFilterService.class));
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 停止护眼Service 清理护眼View
     */
    public static void stopService(Context context) {
        try {
            context.stopService(new Intent(context, ScreenFilterService.class));
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

}
