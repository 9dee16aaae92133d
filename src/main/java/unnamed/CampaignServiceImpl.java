package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.reader.user.impl.campaign.CampaignWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动服务: opens campaign pages in CampaignWebActivity, by campaign id, by URL or by a whole
 * campaign, with the channel info that the page reports to BI.
 */
public class CampaignServiceImpl implements ICampaignService {
    public static final String TAG = "User_CampaignServiceImpl";

    @Override
    public void launcherCampaignActivity(Context context, String campaignId, ChannelInfo channelInfo) {
        if (context == null || TextUtils.isEmpty(campaignId)) {
            AppLog2.w(TAG, "launcherCampaignActivity, context or campaignId is empty");
            return;
        }
        ActivityUtils2.safeStartActivity(context, getCampaignIntent(context, campaignId, channelInfo));
    }

    @Override
    public Intent getCampaignIntent(Context context, String campaignId, ChannelInfo channelInfo) {
        Intent intent = new Intent(context, CampaignWebActivity.class);
        intent.putExtra("campaignId", campaignId);
        putChannelInfo(intent, channelInfo);
        return intent;
    }

    /**
     * Closes every open campaign page.
     */
    @Override
    public void finishCampaignActivity() {
        List<Activity> activities = new ArrayList<Activity>(TraversalManager.getActivities());
        for (Activity activity : activities) {
            if (activity instanceof CampaignWebActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void launcherCampaignActivity(Context context, CampaignDisplay allCampaign, ChannelInfo opeChannInfo) {
        if (context == null || allCampaign == null) {
            AppLog2.w(TAG, "launcherCampaignActivity, context or campaign is null");
            return;
        }
        Intent intent = new Intent(context, CampaignWebActivity.class);
        intent.putExtra("campaignInfo", allCampaign);
        putChannelInfo(intent, opeChannInfo);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    /**
     * Here the second argument is the page URL of the campaign.
     */
    @Override
    public void launcherCampaignByUrlActivity(Context activity, String campaignId, ChannelInfo channelInfo) {
        if (activity == null || TextUtils.isEmpty(campaignId)) {
            AppLog2.w(TAG, "launcherCampaignByUrlActivity, context or url is empty");
            return;
        }
        Intent intent = new Intent(activity, CampaignWebActivity.class);
        intent.putExtra("campaignUrl", campaignId);
        putChannelInfo(intent, channelInfo);
        ActivityUtils2.safeStartActivity(activity, intent);
    }

    private static void putChannelInfo(Intent intent, ChannelInfo channelInfo) {
        if (channelInfo != null) {
            intent.putExtra(CHANNEL_INFO, channelInfo);
        }
    }
}
