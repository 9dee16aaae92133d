/*
 * Re-requests BeInfo and then refreshes the analysis upload URL. Unlike InitiateEngine, startLoad
 * here has no run-once guard, so each call builds and starts a new chain.
 */
package com.huawei.reader.common.start.engine;

import com.huawei.reader.common.start.impl.AnalysisRefreshUrlImpl;
import com.huawei.reader.common.start.impl.BeInfoImpl;
import com.huawei.reader.utils.system.BuildTypeConfig;

/**
 * 刷新BeInfo信息 刷新埋点联网地址
 *
 */
public class RefreshEngine extends BaseEngine {
    public RefreshEngine() {
        super();
        // 添加子类
        // 请求BeInfo信息
        mAbstractExecutors.add(new BeInfoImpl(this));
        // 刷新埋点联网地址
        mAbstractExecutors.add(new AnalysisRefreshUrlImpl(this));
    }

    public static void startLoad() {
        // 测试环境时使用测试地址启动任务
        if (BuildTypeConfig.getInstance().enableTestUrl()) {
            new TestUrlEngine().start();
        } else {
            new RefreshEngine().start();
        }
    }
}
