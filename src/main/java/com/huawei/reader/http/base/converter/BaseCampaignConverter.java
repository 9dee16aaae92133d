/*
 * Abstract base for campaign-service converters. It adds nothing to CloudServiceMsgConverter
 * except the choice of host.
 */
package com.huawei.reader.http.base.converter;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * 活动模块消息转换器基类
 */
public abstract class BaseCampaignConverter<E extends BaseInnerEvent, R extends BaseCloudRESTfulResp> extends
    CloudServiceMsgConverter<E, R> {
    /**
     * Reads the campaign URL from the shared cloud request config on each call instead of caching
     * it in a field.
     */
    @Override
    public String getHost() {
        return HRRequestSDK.getCloudRequestConfig().getUrlReaderCampaign();
    }
}
