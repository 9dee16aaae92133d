/*
 * First step of the first-launch and test chains. It initialises the DNS keeper with the
 * application instance and the analysis service tag, then reports finished synchronously, so the
 * next step starts inside this call.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.http.dns.DNKeeper;

import unnamed.AppContext3;

/**
 * DNKeeper初始化
 *
 */
public class DNKeeperImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_DNKeeperImpl";

    public DNKeeperImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.i(TAG, "DNKeeperImpl execute ");
        DNKeeper.getInstance().init(AppContext3.getInstance().getApp(), AnalysisUtil.getServiceTag());
        mIEngineInterface.onExecutorFinished(this);
    }
}
