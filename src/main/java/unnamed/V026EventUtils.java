/*
 * Builds and reports V026 share analytics events. reportShare maps the share content type to a
 * share-type code with getV026ShareType and fills in the channel and deep link. It adds the search
 * query only when the shared content is the book held by ReaderHelper, and adds an experiment id
 * from the cached recommendation value.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v026.V026Event;

public class V026EventUtils {
    private static final String TAG = "ReaderCommon_V026EventUtils";

    /**
     * Only book and campaign shares map to a code. A null or any other type returns null, and
     * reportShare passes that null into the event as is.
     */
    public static String getV026ShareType(ShareContentType shareContentType) {
        AppLog.i(TAG, "getV026ShareType shareContentType：" + shareContentType);
        if (null == shareContentType) {
            AppLog.e(TAG, "getV026ShareType shareContentType is null");
            return null;
        }

        switch (shareContentType) {
            case SHARE_BOOK:
                return ShareType.SHARE_BOOK.getShareType();
            case SHARE_CAMPAIGN:
                return ShareType.SHARE_CAMPAIGN.getShareType();
            default:
                AppLog.w(TAG, "getV026ShareType other shareContentType");
                return null;
        }
    }

    /**
     * True only when both ids are non-empty and equal. shareInfo must be non-null, because it is
     * read without a check.
     */
    public static boolean isCurrentBook(ShareInfo shareInfo) {
        String playingBookId = ReaderHelper.getHelper().getBookId();
        String shareBookId = shareInfo.getShareContentId();
        return StringUtils3.isNotEmpty(playingBookId) && StringUtils3.isNotEmpty(shareBookId)
                && StringUtils3.isEqual(shareBookId, playingBookId);
    }

    /**
     * 上报分享
     *
     * @param shareInfo  分享信息
     * @param actionType 操作类型
     */
    public static void reportShare(ShareInfo shareInfo, ShareResult actionType) {
        AppLog.i(TAG, "reportShare actionType：" + actionType);
        if (null == shareInfo || null == actionType) {
            AppLog.e(TAG, "reportShare shareMessage or actionType is null");
            return;
        }

        V026Event v026 =
                new V026Event(actionType.getActionType(), getV026ShareType(shareInfo.getShareContentType()),
                        shareInfo.getShareContentId(), shareInfo.getTitle(), shareInfo.getUrl());

        v026.setShareChannel(ShareUtils.getShareChannel(shareInfo.getShareWay()));
        v026.setShareDeepLink(shareInfo.getShareDeepLink());
        // The model tag is set only for sound shares, and only when DeviceUtils.isSelfVersion
        // returns true.
        if (DeviceUtils.isSelfVersion()) {
            if (ShareBookType.SHARE_SOUND == shareInfo.getShareBookType()) {
                v026.setModel("M17");
            }
        }
        String query = ReaderHelper.getHelper().getSearchQuery();
        // Unlike the V005 reports, an empty but non-null query passes this check and is set when
        // the book matches.
        if (null != query) {
            if (isCurrentBook(shareInfo)) {
                v026.setSearchQuery(query);
            }
        }
        RecommendEventValue recommendEventValue = ContentCacheManager.getInstance().getRecommendEventValue();
        // A blank experiment id is skipped, so the field stays unset.
        if (null != recommendEventValue && StringUtils3.isNotBlank(recommendEventValue.getExptId())) {
            v026.setExperiment(recommendEventValue.getExptId());
        }

        AppLog.i(TAG, "reportShare to onReportV026Share");
        AnalysisReporter.onReportV026Share(v026);
    }
}
