/*
 * Turns a launch URI into a jump to a campaign page. The constructor reads campaignId from the URI
 * query and isJumpAllowed reports whether it is present. executeJump repeats that check, gets the
 * campaign service, closes the current campaign activity and starts a new one with a ChannelInfo
 * built from further query parameters. Each failure path finishes the launcher instead of jumping.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

public class CampaignJumper extends BaseJumper {
    public String campaignId;

    public CampaignJumper(Activity currActivity, IJumpInterface.OutCallback jumperCallBack, boolean needJumpMine,
        @NonNull Uri data) {
        super(currActivity, jumperCallBack, needJumpMine, data);
        campaignId = ReaderIntentUtils.getQueryParameter(uri, "campaignId");
    }

    @Override
    public boolean isJumpAllowed() {
        if (StringUtils.isEmpty(campaignId)) {
            AppLog.w("Launch_CampaignJumper", "campaignId is null");
            return false;
        }
        return true;
    }

    @Override
    public void executeJump() {
        // Rechecked here so that executeJump never launches with an empty id, even when called on
        // its own; it finishes the launcher instead.
        if (StringUtils.isEmpty(campaignId)) {
            AppLog.w("Launch_CampaignJumper", "campaign is null");
            finishLauncher();
            return;
        }
        ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
        if (campaignService == null) {
            AppLog.w("Launch_CampaignJumper", "campaignService is null");
            finishLauncher();
            return;
        }
        // Closes the current campaign activity before the new one is started.
        campaignService.finishCampaignActivity();
        AppLog.i("Launch_CampaignJumper", "goto campaign page");

        ChannelInfo channelInfo = new ChannelInfo();
        String fromType = ReaderIntentUtils.getQueryParameter(uri,"fromType");
        //不在范围内的类型，简单处理成“其他”
        boolean b = StringUtils.isEqual(fromType,PopupFromType.PUSH_MESSAGE.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.DESK_RED.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.DIALOG.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.BANNER.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.OPERATE.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.FLOATING.getFromType())
                || StringUtils.isEqual(fromType,PopupFromType.LAUNCHER_SHORTCUT.getFromType());
        // Any fromType outside the seven listed values is reported as OTHER. For example,
        // fromType=xyz becomes OTHER's value, while a PUSH_MESSAGE value passes through unchanged.
        channelInfo.setFromType(b ? fromType : PopupFromType.OTHER.getFromType());
        channelInfo.setPopType(ReaderIntentUtils.getQueryParameter(uri,"popType"));
        channelInfo.setFromCatalogId(ReaderIntentUtils.getQueryParameter(uri,"fromCatalogId"));
        channelInfo.setFromColumnId(ReaderIntentUtils.getQueryParameter(uri,"fromColumnId"));
        // 0 is given to parseInt as the default value for when the fromContentIndex parameter
        // cannot be used as a number.
        channelInfo.setFromContentIndex(NumberUtils.parseInt(ReaderIntentUtils.getQueryParameter(uri,"fromContentIndex"),0));
        // 跳转活动页面。
        campaignService.launcherCampaignActivity(activity,campaignId,channelInfo);
    }
}
