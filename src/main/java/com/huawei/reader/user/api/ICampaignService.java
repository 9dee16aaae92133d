package com.huawei.reader.user.api;

import android.content.Context;
import android.content.Intent;

import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import unnamed.BaseService;

/**
 * 营销模块服务接口类。
 *
 *
 */
public interface ICampaignService extends BaseService {
    /**
     * 打开限时免费活动页
     *
     * @param context 上下文
     */
    void launcherCampaignActivity(Context context, String campaignId, ChannelInfo channelInfo);

    /**
     * 查找对应的Intent
     *
     * @param context 上下文
     * @param campaignId 活动ID
     * @return 返回对应的Intent
     */
    Intent getCampaignIntent(Context context, String campaignId, ChannelInfo channelInfo);

    /**
     * 结束活动页面。
     */
    void finishCampaignActivity();

    /**
     * 打开活动页，用于公益弹窗
     *
     * @param context 上下文
     * @param allCampaign 活动信息
     * @param opeChannInfo 渠道信息
     */
    void launcherCampaignActivity(Context context, CampaignDisplay allCampaign,
        ChannelInfo opeChannInfo);

    /**
     * 活动页跳转
     * @param activity Activity
     * @param campaignId campaignId
     */
    void launcherCampaignByUrlActivity(Context activity, String campaignId, ChannelInfo channelInfo);

    /**
     * 渠道码
     */
    String CHANNEL_INFO = "campaignChannelInfo";

    /**
     * 详情页跳转
     */
    String FROM_CATALOG = "from_catalog";

    /**
     * H5页跳转
     */
    String FROM_ADVERT = "from_advert";

    /**
     * 福利页面跳转
     */
    String FROM_CAMPAIGN = "from_campaign";

    /**
     * 福利页面跳转
     */
    String FROM_PROMOTIONS_LIST = "from_promotions_list";

    /**
     * 开放能力模块页面跳转
     */
    String FROM_OPEN_ABILITY = "from_open_ability";
}
