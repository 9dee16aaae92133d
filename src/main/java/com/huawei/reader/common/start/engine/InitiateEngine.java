/*
 * Builds the first-launch chain in a fixed order: DNS setup, local default URLs, GRS init, GRS
 * URLs, the BeInfo request and analysis setup. startLoad runs this chain, or the test-URL chain in
 * its place. Once INITIALIZED is true, later calls return early.
 */
package com.huawei.reader.common.start.engine;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.start.impl.AnalysisInstallImpl;
import com.huawei.reader.common.start.impl.BeInfoImpl;
import com.huawei.reader.common.start.impl.DNKeeperImpl;
import com.huawei.reader.common.start.impl.GrsInitImpl;
import com.huawei.reader.common.start.impl.GrsUrlImpl;
import com.huawei.reader.common.start.impl.LocalInfoImpl;
import com.huawei.reader.utils.system.BuildTypeConfig;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首次启动初始化方法集
 *
 */
public class InitiateEngine extends BaseEngine {
    public static final String TAG = "ReaderCommon_InitiateEngine";
    /**
     * Set to true on the first startLoad and never reset here, so later calls only log a warning.
     */
    public static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    public InitiateEngine() {
        super();
        // 添加子类
        // DNKeeper
        mAbstractExecutors.add(new DNKeeperImpl(this));
        // 初始化默认地址
        mAbstractExecutors.add(new LocalInfoImpl(this));
        // GRS 初始化
        mAbstractExecutors.add(new GrsInitImpl(this));
        // 初始化Grs地址
        mAbstractExecutors.add(new GrsUrlImpl(this));
        // 请求BeInfo信息
        mAbstractExecutors.add(new BeInfoImpl(this));
        // 初始化埋点地址
        mAbstractExecutors.add(new AnalysisInstallImpl(this));
    }

    public static void startLoad() {
        if (INITIALIZED.get()) {
            Logger.w(TAG, "startLoad() called has initialized");
            return;
        }

        Logger.i(TAG, "startLoad() called do init");
        INITIALIZED.set(true);

        // 首次启动初始化方法集
        if (BuildTypeConfig.getInstance().enableTestUrl()) {
            new TestUrlEngine().start();
        } else {
            new InitiateEngine().start();
        }
    }
}
