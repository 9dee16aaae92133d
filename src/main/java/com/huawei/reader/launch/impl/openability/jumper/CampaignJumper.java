/*
 * Opens one campaign's detail page from an external link. The campaignId query parameter is read
 * at construction and checked both in checkParams and again in doJump. doJump then builds a
 * ChannelInfo from further query parameters describing where the link came from. It passes that
 * ChannelInfo, the id and the activity to ICampaignService.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.operation.v007.V007FromType;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.reader.utils.base.HRIntentUtils;
import unnamed.ComponentManager;

/**
 * 活动详情页外链
 */
public class CampaignJumper extends BaseJumper {
    public String campaignId;

    public CampaignJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
        campaignId = HRIntentUtils.getQueryParameter(mUri, "campaignId");
    }

    @Override
    public void doJump() {
        // Checked again here so that doJump itself finishes the activity instead of launching
        // without an id.
        if (StringUtils.isEmpty(campaignId)) {
            Logger.w("Launch_CampaignJumper", "campaign is null finishActivity");
            finishActivity();
            return;
        }
        ICampaignService iCampaignService = ComponentManager.getService(ICampaignService.class);
        if (iCampaignService == null) {
            Logger.w("Launch_CampaignJumper", "campaignService is null finishActivity");
            finishActivity();
            return;
        }
        Logger.i("Launch_CampaignJumper", "goto campaign page");
        ChannelInfo channelInfo = new ChannelInfo();
        String fromType = HRIntentUtils.getQueryParameter(mUri, "fromType");
        // fromType is kept only when it equals one of six known V007FromType values. Any other
        // value, including a missing parameter, is recorded as OTHER; for example an unrecognised
        // source string is stored as OTHER's fromType.
        if (StringUtils.isEqual(fromType, V007FromType.PUSH_MESSAGE.getFromType()) || StringUtils.isEqual(fromType, V007FromType.DESK_RED.getFromType())
            || StringUtils.isEqual(fromType, V007FromType.DIALOG.getFromType()) || StringUtils.isEqual(fromType, V007FromType.BANNER.getFromType())
            || StringUtils.isEqual(fromType, V007FromType.OPERATE.getFromType()) || StringUtils.isEqual(fromType, V007FromType.FLOATING.getFromType())) {
            channelInfo.setFromType(fromType);
        } else {
            channelInfo.setFromType(V007FromType.OTHER.getFromType());
        }
        channelInfo.setPopType(HRIntentUtils.getQueryParameter(mUri, "popType"));
        channelInfo.setFromCatalogId(HRIntentUtils.getQueryParameter(mUri, "fromCatalogId"));
        channelInfo.setFromColumnId(HRIntentUtils.getQueryParameter(mUri, "fromColumnId"));
        // 0 is the default index given to MathUtils.parseInt for the fromContentIndex parameter.
        channelInfo.setFromContentIndex(MathUtils.parseInt(HRIntentUtils.getQueryParameter(mUri, "fromContentIndex"), 0));

        iCampaignService.launcherCampaignActivity(mActivity, campaignId, channelInfo);
    }

    @Override
    public boolean checkParams() {
        if (StringUtils.isEmpty(campaignId)) {
            Logger.w("Launch_CampaignJumper", "campaignId is null");
            return false;
        }
        return true;
    }
}
