/*
 * Runs the same chain as InitiateEngine, except that TestUrlImpl takes the place of the GRS URL
 * step, so the cloud URLs come from the test URL rather than from GRS. Both startLoad methods pick
 * this engine when the build enables test URLs.
 */
package com.huawei.reader.common.start.engine;

import com.huawei.reader.common.start.impl.AnalysisInstallImpl;
import com.huawei.reader.common.start.impl.BeInfoImpl;
import com.huawei.reader.common.start.impl.DNKeeperImpl;
import com.huawei.reader.common.start.impl.GrsInitImpl;
import com.huawei.reader.common.start.impl.LocalInfoImpl;
import com.huawei.reader.common.start.impl.TestUrlImpl;

/**
 * 用于引入测试环境启动任务（请注意，不要把测试环境导到正式包）
 *
 */
public class TestUrlEngine extends BaseEngine {
    public TestUrlEngine() {
        super();
        // 添加子类
        // DNKeeper
        mAbstractExecutors.add(new DNKeeperImpl(this));
        // 地址配置文件加载
        mAbstractExecutors.add(new LocalInfoImpl(this));
        // GRS 初始化
        mAbstractExecutors.add(new GrsInitImpl(this));
        // 获取测试环境地址
        mAbstractExecutors.add(new TestUrlImpl(this));
        // 请求BeInfo信息
        mAbstractExecutors.add(new BeInfoImpl(this));
        // 初始化埋点
        mAbstractExecutors.add(new AnalysisInstallImpl(this));
    }
}
