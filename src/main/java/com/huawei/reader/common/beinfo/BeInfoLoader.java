/*
 * Fetches backend BeInfo configuration and copies the result into shared singletons used by later
 * requests. requestBeInfo builds a GetBeInfoReq with a fresh GetBeInfoCallback. On success the
 * callback syncs server time, dispatches each operation parameter to OperParameterHandlers, starts
 * the QingTing SDK and updates its host, saves the session id fields, and finally writes BeInfo
 * ids, brand, site, currency and country values into request and custom config. On error it
 * retries once, guarded by the shared retried flag; a later failure only starts the SDK.
 */
package com.huawei.reader.common.beinfo;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.LoginConfig;
import com.huawei.reader.common.partner.qingting.QTSDKUtils;
import com.huawei.reader.common.utils.UpdateBeInfoUtils;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.bean.BeInfo;
import com.huawei.reader.http.bean.OperParameter;
import com.huawei.reader.http.config.BeInfoConfig;
import com.huawei.reader.http.event.GetBeInfoEvent;
import com.huawei.reader.http.request.GetBeInfoReq;
import com.huawei.reader.http.response.GetBeInfoResp;
import com.huawei.reader.utils.base.TimeSyncUtils;

import unnamed.CountryManager;

/**
 * BeInfo数据加载类
 */
public class BeInfoLoader {
    /**
     * Shared by every request made through the singleton and never reset here, so only the first
     * failure in the process gets a retry. It is volatile so a write in one callback thread is
     * seen by callbacks on other threads.
     */
    public volatile boolean retried = false;

    private BeInfoLoader() {
    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialised, which happens on the
     * first getInstance call, giving lazy, thread-safe singleton creation.
     */
    public static class InstanceHolder {
        public static final BeInfoLoader INSTANCE = new BeInfoLoader();

        public static BeInfoLoader getInstance() {
            return INSTANCE;
        }
    }

    public static BeInfoLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 发起请求
     *
     * @param isNeedRetry 是否需要重试 true 需要，false不需要
     */
    public void requestBeInfo(boolean isNeedRetry) {
        Logger.d("ReaderCommon_BeInfoLoader", "requestBeInfo ------start--------");
        // Each call makes a new callback and request, so overlapping calls are not merged and each
        // delivers its own result.
        GetBeInfoCallback getBeInfoCallback = new GetBeInfoCallback();
        GetBeInfoReq beInfoReq = new GetBeInfoReq(getBeInfoCallback);
        beInfoReq.getBeInfo(isNeedRetry);
    }

    /**
     * 获取beInfo回调
     */
    public class GetBeInfoCallback implements BaseHttpCallBackListener<GetBeInfoEvent, GetBeInfoResp> {
        private GetBeInfoCallback() {
        }

        @Override
        public void onComplete(GetBeInfoEvent event, GetBeInfoResp response) {
            Logger.i("ReaderCommon_BeInfoLoader", "onComplete get beInfo success");
            // Operation parameters are applied before updateHost runs, so a
            // qingting_server_address sent in this same response is already stored in the partner
            // request config.
            applyResponse(response);
            QTSDKUtils.init(AppContext.getContext());
            QTSDKUtils.updateHost();
            // A null response still gets the SDK started above, but no sid, BeInfo or update time
            // is saved.
            if (response != null) {
                saveSid(response.getSid(), response.getSidVer(), response.getSidTime());
                final BeInfo infoBean = response.getBeInfo();
                if (infoBean != null) {
                    applyBeInfo(infoBean);
                    // The update time is stamped only when a BeInfo object arrived, not for a
                    // response that carries only parameters.
                    UpdateBeInfoUtils.setUpdateTime();
                }
            }
        }

        @Override
        public void onError(GetBeInfoEvent event, String errCode, String errMsg) {
            Logger.e("ReaderCommon_BeInfoLoader", "getBeInfo error:" + errCode);
            // First failure: request again with isNeedRetry true; every later failure goes to the
            // else branch.
            if (!retried) {
                //重试一次
                requestBeInfo(true);
                retried = true;
            } else {
                // Once the retry is used up the SDK is still started so partner features can run,
                // but without the host update done on success.
                QTSDKUtils.init(AppContext.getContext());
            }
        }
    }

    /**
     * 处理请求返回值
     * @param response 返回值
     */
    private void applyResponse(GetBeInfoResp response) {
        if (response == null) {
            return;
        }

        // Time is synced before the parameter check, so a response with no operation parameters
        // still updates the clock.
        TimeSyncUtils.getInstance().syncTime(response.getTimestamp());

        // Covers both a null and an empty parameter list.
        if (!CollectionUtils.isNotEmpty(response.getOperParameters())) {
            return;
        }

        for (OperParameter operParameter : response.getOperParameters()) {
            // Null entries are skipped because OperParameterHandlers.handle requires a non-null
            // parameter.
            if (operParameter != null) {
                OperParameterHandlers.handle(operParameter);
            }
        }
    }

    /**
     * 保存返回的sid等信息到本地
     * @param sid 会话id
     * @param sidVer sid version
     * @param sidTime sid time
     */
    private void saveSid(String sid, String sidVer, String sidTime) {
        // A blank value leaves the previously saved sid field as it was rather than clearing it.
        if (StringUtils.isNotBlank(sid)) {
            BeInfoConfig.getInstance().setSid(sid);
        }
        if (StringUtils.isNotBlank(sidVer)) {
            BeInfoConfig.getInstance().setSidVer(sidVer);
        }
        if (StringUtils.isNotBlank(sidTime)) {
            BeInfoConfig.getInstance().setSidTime(sidTime);
        }
    }

    /**
     * 将返回值中的beInfo的数据保存到本地
     * @param beInfo beInfo返回对象
     */
    private void applyBeInfo(final BeInfo beInfo) {
        // beId and beType are overwritten only with non-blank values, while the four custom config
        // writes below are unconditional and store whatever the getters return.
        if (StringUtils.isNotBlank(beInfo.getBeId())) {
            HRRequestSDK.getCommonRequestConfig().setBeId(beInfo.getBeId());
        }
        if (StringUtils.isNotBlank(beInfo.getBeType())) {
            HRRequestSDK.getCommonRequestConfig().setBeType(beInfo.getBeType());
        }

        LoginConfig.getInstance().getCustomConfig()
                .setConfig("request_config_brand_id", beInfo.getBrandId());
        LoginConfig.getInstance().getCustomConfig()
                .setConfig("request_config_site_id", beInfo.getSiteId());
        LoginConfig.getInstance().getCustomConfig()
                .setConfig("currency_flag", beInfo.getCurrencyFlag());
        LoginConfig.getInstance().getCustomConfig()
                .setConfig("exchange_rate", beInfo.getExchangeRate());

        // 保存币种及国家信息
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(
                beInfo.getCountryInfo().getCurrencyCode())) {
            LoginConfig.getInstance().getCustomConfig()
                    .setConfig("currency_code", beInfo.getCountryInfo().getCurrencyCode());
        }
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(
                beInfo.getCountryInfo().getCountryCode())) {
            LoginConfig.getInstance().getCustomConfig()
                    .setConfig("country_code", beInfo.getCountryInfo().getCountryCode());
            // The country-change check runs only when a country code is present, and only after
            // the new code has been saved.
            CountryManager.getInstance().checkCountryIsChange(beInfo.getCountryInfo().getCountryCode());
        }
        if (beInfo.getCountryInfo() != null && StringUtils.isNotBlank(
                beInfo.getCountryInfo().getFractionalCurrencyRate())) {
            LoginConfig.getInstance().getCustomConfig()
                    .setConfig("fractional_currency_rate", beInfo.getCountryInfo()
                            .getFractionalCurrencyRate());
        }
    }

}
