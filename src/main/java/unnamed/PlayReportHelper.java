package unnamed;

import com.huawei.reader.common.commonplay.bean.CommonBookInfo;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * Remembers which content and chapter a play that has just been started belongs to, so that a
 * failure of the play-info request (OM104) is reported against them.
 */
public final class PlayReportHelper {
    private static final String TAG = "Content_PlayReportHelper";

    private static volatile String reportPlayContentId;

    private static volatile String reportPlayContentName;

    private static volatile String reportPlayChapterId;

    private static volatile String reportPlayChapterName;

    private PlayReportHelper() {
    }

    /**
     * Takes the book and the chapter that the common player holds now as the ones to report.
     */
    public static void updateNeedToReportPlayChapterId() {
        CommonPlayerProxy proxy = CommonPlayerProxy.getInstance();
        CommonPlayerInfo<?, ?> playList = proxy.getPlayerItemList();
        CommonBookInfo bookInfo = playList == null ? null : playList.getPlayBookInfo();
        CommonChapterInfo chapterInfo = proxy.getPlayerItem();
        reportPlayContentId = bookInfo == null ? null : bookInfo.getBookId();
        reportPlayContentName = bookInfo == null ? null : bookInfo.getBookName();
        reportPlayChapterId = chapterInfo == null ? null : chapterInfo.getChapterId();
        reportPlayChapterName = chapterInfo == null ? null : chapterInfo.getChapterName();
        Logger.i(TAG, "updateNeedToReportPlayChapterId: " + reportPlayContentId + ", " + reportPlayChapterId);
    }

    public static String getReportPlayContentId() {
        return reportPlayContentId;
    }

    public static String getReportPlayContentName() {
        return reportPlayContentName;
    }

    public static String getReportPlayChapterName() {
        return reportPlayChapterName;
    }
}
