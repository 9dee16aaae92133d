/*
 * Adapts an application lifecycle base for this app. It reports a fixed channel id, initializes
 * the two ability SDK entry points and the shared context holder, and sets up the advert manager
 * with a default config. After the base onCreate, it starts the download managers on a worker
 * thread. Feedback initialization is left empty.
 */
package unnamed;

import com.huawei.hvi.ability.component.init.HVIAbilitySDK;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.common.download.PluginDownloadManager;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AppLifeCycle extends AppLifeCycleImpl {
    public AppLifeCycle(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getChannelId() {
        return String.valueOf(90000003);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化下载模块
        this.initDownload();
    }

    @Override
    public void initFeedback() {
    }

    @Override
    public void initModules() {
        // Database config is set up and loaded only once; later calls skip it while the SDK
        // reports it is already initialized.
        if (!HviAbilitySdk.isDBConfigInit()) {
            HviAbilitySdk.initDBConfig(null);
            DaoSessionManager.getInstance().loadDatabaseConfig();
        }
    }

    @Override
    public void initAppEnvironment(Application application) {
        // The two SDK classes each keep their own context flag, so each is checked and initialized
        // on its own, both with the application held by AppContext3.
        if (!HviAbilitySdk.isContextInit()) {
            HviAbilitySdk.initContext(AppContext3.getInstance().getApp());
        }
        if (!HVIAbilitySDK.isContextInit()) {
            HVIAbilitySDK.initContext(AppContext3.getInstance().getApp());
        }
        AppContextHolder.init(application);
        AdvertManager.getInstance().init("", "listen",
            createDefaultConfig());
    }

    private Map<String, Object> createDefaultConfig() {
        // A new map is built on each call, with all three flags set to false.
        Map<String, Object> config = new HashMap<>();
        config.put("IS_CHINA_REPLACE_ALI", Boolean.FALSE);
        config.put("ENABLE_TEST_URL", Boolean.FALSE);
        config.put("DEBUG_LOG", Boolean.FALSE);
        return config;
    }

    private void initDownload() {
        // Runs on the thread pool so download setup does not hold up onCreate; the two managers
        // are initialized in order within the same task.
        ThreadPoolUtil.submit(() -> {
            AppLog2.i("ListenSDK_ListenSDKAppLifeCycle", "initDownload");
            HRDownloadManagerUtil.getInstance().init();
            PluginDownloadManager.getInstance().init();
        });
    }
}
