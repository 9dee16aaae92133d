/*
 * Declares a scheduler service that launches a campaign activity either by id or by detail URL,
 * each time with a ChannelInfo; CHANNEL_INFO is a shared string key.
 */
package com.huawei.reader.user.api.campaign;

import android.content.Context;

import com.huawei.reader.user.api.entity.ChannelInfo;

import com.huawei.xcom.scheduler.IService;

public interface ICampaignService extends IService {
    String CHANNEL_INFO = "campaignChannelInfo";

    void launcherCampaignActivity(Context context, String id, ChannelInfo channelInfo);

    void launcherCampaignByUrlActivity(Context context, String detailUrl, ChannelInfo channelInfo);
}
