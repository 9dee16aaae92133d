/*
 * Fetches service URLs from GRS and writes each non-blank one into the cloud request config,
 * replacing the defaults LocalInfoImpl set earlier. Two lookups start together. Only the
 * server-URL callback advances the engine; the terms-URL callback just stores its URL and may
 * arrive before or after the chain has moved on. If GRS has not been initialised, the step
 * finishes at once and the defaults stay.
 */
package com.huawei.reader.common.start.impl;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.start.api.IEngineInterface;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.grs.GrsSDK;
import com.huawei.reader.http.grs.IGrsUrlCallback;
import com.huawei.reader.http.grs.ReadCloudUrls;

import unnamed.GrsUrlsHelper;

/**
 * 获取Grs地址
 *
 */
public class GrsUrlImpl extends AbstractExecutor {
    public static final String TAG = "ReaderCommon_GrsUrlImpl";

    public GrsUrlImpl(@NonNull IEngineInterface iEngineInterface) {
        super(iEngineInterface);
    }

    @Override
    public void execute() {
        Logger.e(TAG, "GrsUrlImpl execute ");
        // Both lookups are asynchronous, so execute() returns before either callback, and the
        // chain waits on MyServerUrlCallback alone.
        if (GrsSDK.isHasInit()) {
            GrsSDK.getReadCloudUrls(new MyServerUrlCallback());
            GrsSDK.getTmsUrlFromGrs(new MyTermsUrlCallback());
        } else {
            mIEngineInterface.onExecutorFinished(this);
        }
    }

    /**
     * This is an inner, non-static class so that it can reach mIEngineInterface and pass
     * GrsUrlImpl.this as the finished executor.
     */
    public class MyServerUrlCallback implements IGrsUrlCallback<ReadCloudUrls> {
        private MyServerUrlCallback() {
        }

        /**
         * 读取Grs地址后的回调
         *
         * @param map       当前地址map
         * @param errorCode 错误码
         */
        @Override
        public void onCallback(ReadCloudUrls map, int errorCode) {
            // A null map still finishes the step, so a failed lookup does not hold up the chain;
            // the error code is only logged.
            if (map != null) {
                // Each field is checked on its own: a blank getReaderOrder() keeps the previous
                // order URL, while the other non-blank fields are still applied.
                if (StringUtils.isNotBlank(map.getReaderOrder())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderOrder(map.getReaderOrder());
                }

                if (StringUtils.isNotBlank(map.getReaderProduct())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderProduct(map.getReaderProduct());
                }

                if (StringUtils.isNotBlank(map.getReaderUserBehavior())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderUserBehavior(map.getReaderUserBehavior());
                }

                if (StringUtils.isNotBlank(map.getReaderContent())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderContent(map.getReaderContent());
                }

                if (StringUtils.isNotBlank(map.getReaderPlay())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderPlay(map.getReaderPlay());
                }

                if (StringUtils.isNotBlank(map.getReaderCampaign())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderCampaign(map.getReaderCampaign());
                }

                if (StringUtils.isNotBlank(map.getReaderRight())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderRight(map.getReaderRight());
                }

                if (StringUtils.isNotBlank(map.getReaderAsset())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderAssets(map.getReaderAsset());
                }

                if (StringUtils.isNotBlank(map.getReaderAuth())) {
                    HRRequestSDK.getCloudRequestConfig().setUrlReaderUserAuth(map.getReaderAuth());
                }
                // the cloud requests (CloudRequest) read their hosts from HrRequestSdk's config
                GrsUrlsHelper.saveReadCloudUrls(map);
                // 请求完子任务后同步到父类
                mIEngineInterface.onExecutorFinished(GrsUrlImpl.this);
            } else {
                // The step finishes before the warning is logged, so the following steps may
                // already have run by the time the warning is written.
                mIEngineInterface.onExecutorFinished(GrsUrlImpl.this);
                Logger.w(TAG, "getReadCloudUrls map is null, error: " + errorCode);
            }
        }
    }

    /**
     * This class is static and cannot advance the engine. A blank URL leaves the terms sign-up URL
     * unchanged and only logs the error code.
     */
    public static class MyTermsUrlCallback implements IGrsUrlCallback<String> {
        private MyTermsUrlCallback() {
        }

        /**
         * 读取Grs地址后的回调
         *
         * @param url       当前地址
         * @param errorCode 错误码
         */
        @Override
        public void onCallback(String url, int errorCode) {
            if (StringUtils.isBlank(url)) {
                Logger.w(TAG, "getTmsUrlFromGrs url is empty, error: " + errorCode);
                return;
            }
            HRRequestSDK.getTmsRequestConfig().setUrlStatementSignUp(url);
        }
    }
}
