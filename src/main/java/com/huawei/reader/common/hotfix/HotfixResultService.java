/*
 * Handles Tinker's patch result: it stops the patch service process and prepares an app restart
 * when a successful patch needs one. It then forwards the result to the registered hotfix service.
 */
package com.huawei.reader.common.hotfix;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import unnamed.AppRestartManager;
import unnamed.ComponentManager;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * tinker热更新结果回调处理
 */
public class HotfixResultService extends DefaultTinkerResultService {
    private static final String TAG = "ReaderCommon_Hotfix_HotfixResultService";

    @Override
    public void onPatchResult(PatchResult patchResult) {
        if (patchResult == null) {
            Logger.e(TAG, "HotfixResultService received null result!!!!");
            return;
        }
        Logger.i(TAG, "HotfixResultService receive result: " + patchResult.toString());

        // 删除热更新服务进程
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // A failed patch skips the restart but still falls through to the report below.
        if (patchResult.isSuccess) {
            if (checkIfNeedKill(patchResult)) {
                Logger.i(TAG, "install a new version,you need to restart");
                // 准备杀进程重启
                AppRestartManager.getInstance().prepareRestart();
            } else {
                Logger.i(TAG, "already install the newly patch version!");
            }
        }
        // 通知热更新插件服务
        IHotfixService reportService = ComponentManager.getService(IHotfixService.class);
        if (reportService != null) {
            reportService.onPatchResult(patchResult);
        }
    }
}
