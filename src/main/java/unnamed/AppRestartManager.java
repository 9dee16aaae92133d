package unnamed;

import android.app.Activity;

import com.huawei.reader.common.hotfix.IHotfixService;
import com.huawei.reader.http.bean.PluginInfo;
import com.huawei.reader.http.event.GetPluginListEvent;
import com.huawei.reader.http.response.GetPluginListResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.Collections;
import java.util.List;

/**
 * Hot-fix upgrade and restart, from its callers: checkUpgrade (MainActivity) asks the plugin list for the hot-fix
 * plugins (PluginInfo.PLUGIN_TYPE_HOT_FIX) and hands them to IHotfixService.downloadFixPlugin; prepareRestart
 * (HotfixResultService, "准备杀进程重启" after a new Tinker patch) ends the process once the app is in the background,
 * so that the next start loads the patch.
 */
public final class AppRestartManager {
    private static final String TAG = "ReaderCommon_Hotfix_AppRestartManager";

    private static final AppRestartManager INSTANCE = new AppRestartManager();

    private boolean restartPrepared;

    private AppRestartManager() {
    }

    public static AppRestartManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the content server for the hot-fix plugins; those it returns go to the hot-fix plugin service.
     */
    public void checkUpgrade() {
        final IHotfixService hotfixService = ComponentManager.getService(IHotfixService.class);
        if (hotfixService == null) {
            AppLog.w(TAG, "checkUpgrade, no hotfix service");
            return;
        }
        GetPluginListEvent event = new GetPluginListEvent();
        event.setPluginTypes(Collections.singletonList(PluginInfo.PLUGIN_TYPE_HOT_FIX));
        new PluginListRequest(new InnerEventListener<GetPluginListEvent, GetPluginListResp>() {
            @Override
            public void onComplete(GetPluginListEvent listEvent, GetPluginListResp response) {
                List<PluginInfo> patchList = response.getPluginList();
                if (CollectionUtils.isEmpty(patchList)) {
                    AppLog.i(TAG, "checkUpgrade, no hotfix plugin");
                    return;
                }
                hotfixService.downloadFixPlugin(patchList);
            }

            @Override
            public void onError(GetPluginListEvent listEvent, String errorCode, String errorMsg) {
                AppLog.e(TAG, "checkUpgrade, get plugin list failed: " + errorCode + " " + errorMsg);
            }
        }).getPluginListReqAsync(event);
    }

    /**
     * Ends the app now when it is in the background, else when it next goes there (once).
     */
    public synchronized void prepareRestart() {
        if (restartPrepared) {
            return;
        }
        restartPrepared = true;
        if (TraversalManager3.getInstance().isBackground()) {
            AppLifeCycleImpl.getInstance().terminateApp(null);
            return;
        }
        TraversalManager3.getInstance().addOnTaskListener(new TraversalManager3.ForegroundListener() {
            @Override
            public void switchToForeground(Activity activity) {
                // the restart waits until the user leaves the app
            }

            @Override
            public void switchToBackground(Activity activity) {
                AppLog.i(TAG, "app in background, restart for the new patch");
                AppLifeCycleImpl.getInstance().terminateApp(null);
            }
        });
    }
}
