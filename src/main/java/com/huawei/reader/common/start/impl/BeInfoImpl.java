/*
 * Hands the BeInfo request to a thread pool and reports finished at once, so the next step runs
 * without waiting for the BeInfo response.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.beinfo.BeInfoLoader;
import com.huawei.reader.common.start.api.IEngineInterface;

/**
 * 请求BeInfo信息
 *
 */
public class BeInfoImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_BeInfoImpl";

    public BeInfoImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.i(TAG, "BeInfoImpl execute ");
        // 在线程池中请求BeInfo
        ThreadPoolUtil.submit(new BeInfoRunnable());
        mIEngineInterface.onExecutorFinished(this);
    }

    /**
     * The constructor is private, so only BeInfoImpl creates instances. run() makes the request on
     * a pool thread, off the engine's call chain.
     */
    public static class BeInfoRunnable implements Runnable {
        private BeInfoRunnable() {
        }

        @Override
        public void run() {
            BeInfoLoader.getInstance().requestBeInfo(false);
        }
    }
}
