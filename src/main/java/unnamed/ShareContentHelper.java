/*
 * Builds the text for a system share: the item's title, or a stock share string from resources
 * when the title is empty, followed directly by the description with no separator. A null
 * ShareInfo yields null.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;

/**
 * 获取分享内容
 */
public class ShareContentHelper {
    /**
     * 系统分享时调用此方法获取分享内容
     *
     * @param shareInfo 需要的分享内容信息
     * @return 返回分享内容
     */
    public static String getShareSystemContent(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return null;
        }

        return buildShareText(shareInfo);
    }

    public static String buildShareText(ShareInfo shareInfo) {
        String prefTitle;
        if (!StringUtils.isEmpty(shareInfo.getTitle())) {
            prefTitle = shareInfo.getTitle();
        } else {
            prefTitle = ResUtils.getString(R.string.content_detail_book_share);
        }

        return prefTitle + shareInfo.getDescription();
    }
}
