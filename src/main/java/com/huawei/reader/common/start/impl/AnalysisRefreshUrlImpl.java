/*
 * Final step of RefreshEngine. It re-initialises the analysis upload URL, then reports finished;
 * that would call onStop only if the engine had a callback.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.AnalysisAPI;
import com.huawei.reader.common.start.api.IEngineInterface;

/**
 * 刷新埋点地址
 *
 */
public class AnalysisRefreshUrlImpl extends AbstractExecutor {

    public static final String TAG = "ReaderCommon_AnalysisRefreshUrlImpl";

    public AnalysisRefreshUrlImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.e(TAG, "AnalysisRefreshUrlImpl execute ");
        AnalysisAPI.initHAUrl();

        // Because this executor is last in the list, the call reaches the else-branch of
        // onExecutorFinished.
        mIEngineInterface.onExecutorFinished(this);
    }
}
