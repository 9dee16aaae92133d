/*
 * Last step of the first-launch and test chains. It initialises the analysis configuration and
 * returns without calling onExecutorFinished, so the engine runs no further step after it.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.AnalysisAPI;
import com.huawei.reader.common.start.api.IEngineInterface;

/**
 * 首次安装埋点中心初始化配置项
 *
 */
public class AnalysisInstallImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_AnalysisInstallImpl";

    public AnalysisInstallImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.i(TAG, "AnalysisInstallImpl execute ");
        AnalysisAPI.initHAConfig();
    }
}
