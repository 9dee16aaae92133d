/*
 * Builds and submits an OM104 share maintenance event. onReportOM104 copies the share details from
 * a ShareInfo, adds the error code and result passed in, and stamps the end time as now. It then
 * hands the event to MaintenanceAPI. getOM104IfType supplies the interface-type field by mapping
 * the share content type.
 */
package unnamed;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;

import com.huawei.reader.common.analysis.maintenance.om104.OM104ShareEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 分享上报om104util类
 *
 */
public class OM104ShareEventUtils {
    private static final String TAG = "ReaderCommon_OM104ShareEventUtils";

    /**
     * 获取分享上报中if_type字段  根据ShareContentType来获取
     * @param shareContentType 分享类型
     * @return ifType 跳转类型、行为类型
     */
    public static String getOM104IfType(ShareContentType shareContentType) {
        Logger.i(TAG, "getOM104IfType");
        if (shareContentType == null) {
            Logger.e(TAG, "getOM104IfType shareContentType is null");
            return null;
        }

        String ifType;
        // Only book and campaign shares map to a value. Any other type yields null with a warning,
        // and a null type also yields null.
        switch (shareContentType) {
            case SHARE_BOOK:
                ifType = ReaderActionType.SHARE_BOOK.getIfType();
                break;
            case SHARE_CAMPAIGN:
                ifType = ReaderActionType.SHARE_CAMPAIGN.getIfType();
                break;
            default:
                Logger.w(TAG, "getOM104IfType other shareContentType");
                ifType = null;
                break;
        }
        return ifType;
    }

    /**
     * 上报分享事件
     *
     * @param shareMessage 分享信息
     * @param errorCode 错误码
     * @param shareResult 分享结果
     */
    public static void onReportOM104(ShareInfo shareMessage, String errorCode, String shareResult) {
        Logger.i(TAG, "onReportOM104");

        if (shareMessage == null) {
            Logger.e(TAG, "onReportOM104 shareMessage is null");
            return;
        }

        OM104ShareEvent shareUserActionEvent = new OM104ShareEvent();
        // The model is the fixed "M17" only for a sound share when
        // AppSignatureChecker.isSelfVersion() is true; every other case uses the HA model.
        boolean isSound = (shareMessage.getShareBookType() == ShareBookType.SHARE_SOUND);
        boolean isSoundLimitGrey = isSound && AppSignatureChecker.isSelfVersion();
        shareUserActionEvent.setModel(isSoundLimitGrey ? "M17" : AnalysisUtil.getHAModel());
        // This may be null for unmapped content types, and the event is still reported.
        shareUserActionEvent.setIfType(getOM104IfType(shareMessage.getShareContentType()));
        shareUserActionEvent.setUserAccountId(AnalysisUtil.getUserId());
        // The start time comes from the share message, while the end time is the local current
        // time taken when the report is made.
        shareUserActionEvent.setStartTs(shareMessage.getStartTime());
        shareUserActionEvent.setEndTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        shareUserActionEvent.setErrorCode(errorCode);
        shareUserActionEvent.setContentId(shareMessage.getShareContentId());
        shareUserActionEvent.setContentName(shareMessage.getTitle());
        // The share channel is derived from the share way through ShareUtils.
        shareUserActionEvent.setShareChannel(ShareUtils.getShareChannel(shareMessage.getShareWay()));
        shareUserActionEvent.setShareUrl(shareMessage.getUrl());
        shareUserActionEvent.setShareResult(shareResult);
        shareUserActionEvent.setShareDeepLink(shareMessage.getShareDeepLink());

        Logger.i(TAG,"onReportOM104 to onReportOM104UserAction");
        MaintenanceAPI.onReportOM104UserAction(shareUserActionEvent);
    }
}
