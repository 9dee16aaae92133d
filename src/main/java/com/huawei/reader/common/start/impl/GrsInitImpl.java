/*
 * Initialises the GRS SDK with the application context and reports finished at once. GrsUrlImpl,
 * which follows in the first-launch chain, checks GrsSDK.isHasInit() and skips its lookups if this
 * initialisation has not taken effect.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.http.grs.GrsSDK;

/**
 * GRS初始化
 *
 */
public class GrsInitImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_GrsInitImpl";

    public GrsInitImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.i(TAG, "GrsInitImpl execute ");
        GrsSDK.init(AppContext.getContext());
        mIEngineInterface.onExecutorFinished(this);
    }
}
