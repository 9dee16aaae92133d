/*
 * Handles the AppStartStatusManager startup-listener callback. As the listen SDK it closes every
 * activity; otherwise it asks the main component service to open the main screen.
 */
package com.huawei.reader.launch.impl.splash.manger;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.utils.app.AppStartStatusManager;
import com.huawei.reader.utils.appinfo.PluginUtils;
import unnamed.ComponentManager;

public final class JumpMainScreenObserver implements AppStartStatusManager.AbnormalStartupListener {
    public static final String TAG = "Launch_JumpMainScreenObserver";

    @Override
    public void jump2MainActivity() {
        Logger.i(TAG, "jump2MainActivity");
        // In the listen SDK build no main screen is launched, and the method returns before the
        // service lookup.
        if (PluginUtils.isListenSDK()) {
            Logger.i(TAG, "listen SDK finishAllActivities");
            TraversalManager.getInstance().finishAllActivities();
            return;
        }
        // If ComponentManager has no IMainService, only an error is logged and nothing is
        // launched.
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null) {
            Logger.i(TAG, "launchMainActivity");
            mainService.launchMainActivity(AppContext.getContext());
        } else {
            Logger.e(TAG, "MainService is null");
        }
    }
}
