/*
 * Replaces the GRS URL step in test builds. It loads ParameterConfig and points all nine cloud
 * reader URLs at the single test URL it returns. The terms, partner and analysis addresses keep
 * the defaults LocalInfoImpl set.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.config.CloudRequestConfig;
import com.huawei.reader.http.config.ParameterConfig;

/**
 * 获取测试环境地址
 *
 */
public class TestUrlImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_TestUrlImpl";

    public TestUrlImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.e(TAG, "TestUrlImpl execute ");
        CloudRequestConfig requestConfig = HRRequestSDK.getCloudRequestConfig();
        ParameterConfig.getInstance().load();
        String url = ParameterConfig.getInstance().getTestUrl();

        // Every cloud service gets the same host; the value is written as returned, since nothing
        // here checks it for null or blank.
        requestConfig.setUrlReaderOrder(url);
        requestConfig.setUrlReaderProduct(url);
        requestConfig.setUrlReaderUserBehavior(url);
        requestConfig.setUrlReaderContent(url);
        requestConfig.setUrlReaderPlay(url);

        requestConfig.setUrlReaderCampaign(url);
        requestConfig.setUrlReaderRight(url);
        requestConfig.setUrlReaderAssets(url);
        requestConfig.setUrlReaderUserAuth(url);

        // Reports finished synchronously, so BeInfoImpl then runs against the test URLs.
        mIEngineInterface.onExecutorFinished(this);
    }
}
