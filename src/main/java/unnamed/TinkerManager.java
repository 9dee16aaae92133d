/*
 * Holds the Tinker hot-fix application object and installs Tinker once per process with this app's
 * reporters, listener, result service and upgrade patch. installTinker does not store the object
 * it receives, so setUpgradeRetryEnable only takes effect after setTinkerApplicationLike has been
 * called.
 */
package unnamed;

import android.content.Context;

import com.huawei.reader.common.hotfix.HotfixResultService;
import com.huawei.reader.common.hotfix.reporter.HotfixLoadReporter;
import com.huawei.reader.common.hotfix.reporter.HotfixPatchListener;
import com.huawei.reader.common.hotfix.reporter.HotfixPatchReporter;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * 热修复管理类
 */
public class TinkerManager {
    public static ApplicationLike tinkerApplicationLike;

    /**
     * Set to true only after an install call goes through; a null argument leaves it false, so a
     * later call can still install.
     */
    public static boolean tinkerInstalled = false;

    /**
     * 获取tinkerApplicationLike
     *
     * @return tinkerApplicationLike
     */
    public static ApplicationLike getTinkerApplicationLike() {
        return tinkerApplicationLike;
    }

    /**
     * 设置tinkerApplicationLike
     *
     * @param applicationLike tinker 的 ApplicationLike
     */
    public static void setTinkerApplicationLike(ApplicationLike applicationLike) {
        tinkerApplicationLike = applicationLike;
    }

    /**
     * 设置是否允许重试更新
     *
     * @param retryEnable 是否允许重试
     */
    public static void setUpgradeRetryEnable(boolean retryEnable) {
        // Does nothing before an application object is stored.
        if (tinkerApplicationLike != null) {
            UpgradePatchRetry.getInstance(tinkerApplicationLike.getApplication())
                .setRetryEnable(retryEnable);
        }
    }

    /**
     * 安装 tinker 热更新
     */
    public static void installTinker(ApplicationLike applicationLike) {
        if (tinkerInstalled) {
            AppLog2.warn3("ReaderCommon_Hotfix_HotfixManager", "install tinker, but has installed, ignore");
            return;
        }
        if (applicationLike == null) {
            AppLog2.error5("ReaderCommon_Hotfix_HotfixManager", "install tinker, but appLike is null");
            return;
        }
        // The reporters and the listener are all built on the application context from the object
        // passed in.
        Context applicationContext = applicationLike.getApplication();
        TinkerInstaller.install(applicationLike,
            new HotfixLoadReporter(applicationContext), new HotfixPatchReporter(applicationContext),
            new HotfixPatchListener(applicationContext), HotfixResultService.class,
            new UpgradePatch());
        tinkerInstalled = true;
    }
}
