/*
 * Static helpers for an audio book's chapter list and player. They split a chapter count into
 * pages labelled start-end after an "all" entry and apply the book's stored play order to that
 * page list. They also map a chapter index to its page, find chapters by id, check free and
 * purchased status, and read a chapter's first source URL. The bookId overload of
 * getEpisodesListForCount builds pages of 30 and then calls setEpisodesOrder, which reverses the
 * pages but keeps the "all" entry first when the book is stored as descending.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public class ChapterUtils {
    private static final String TAG = "Content_ChapterUtils";

    /**
     * 按每页集数划分集数区间 X-Y，首项为"全部"
     *
     * @param episodesCount episodesCount
     * @param pageSize 每页集数
     * @return List<EpisodeProgress>
     */
    public static List<EpisodeProgress> getEpisodesListForCount(int episodesCount, int pageSize) {
        AppLog2.i(TAG, "getEpisodesListForCount(episodesCount)");
        List<EpisodeProgress> episodesList = new ArrayList<>();
        int start;
        int end;
        // The first entry is the "all" tab with stop size -1, so page sums in
        // getPositionForEpisodes skip it.
        EpisodeProgress itemTitle = new EpisodeProgress();
        itemTitle.setEpisode(ResUtils.getString(R.string.content_audio_detail_tab_all));
        itemTitle.setStopSize(-1);
        episodesList.add(itemTitle);

        // Page count is the episode count divided by page size, rounded up. Example: 65 episodes
        // at 30 per page give 3 pages, 1-30, 31-60 and 61-65, with stop sizes 30, 30 and 5. Zero
        // episodes give no pages, only the "all" entry.
        double ceil = Math.ceil((float) episodesCount / pageSize);
        int pagerCount = Double.valueOf(ceil).intValue();
        for (int i = 0; i < pagerCount; i++) {
            EpisodeProgress item = new EpisodeProgress();
            start = i * pageSize + 1;
            // Only the last page ends at the episode count; the others end at a multiple of
            // pageSize.
            if (i + 1 != pagerCount) {
                end = (i + 1) * pageSize;
            } else {
                end = episodesCount;
            }
            item.setEpisode(start + "-" + end);
            // Stop size holds how many episodes the page covers.
            item.setStopSize(end - start + 1);
            episodesList.add(item);
        }
        return episodesList;
    }

    /**
     * getEpisodesListForCount
     *
     * @param episodesCount int
     * @param bookId bookId
     * @return List<EpisodeProgress>
     */
    public static List<EpisodeProgress> getEpisodesListForCount(int episodesCount, String bookId) {
        AppLog2.i(TAG, "getEpisodesListForCount");
        // Pages of 30 episodes each.
        List<EpisodeProgress> episodesList = getEpisodesListForCount(episodesCount, 30);
        setEpisodesOrder(episodesList, bookId);
        return episodesList;
    }

    /**
     * getPlayPositionForChapterId
     *
     * @param chapterInfos 章节信息列表
     * @param chapterId 章节Id
     * @return int 位置
     */
    public static int getPlayPositionForChapterId(List<? extends ChapterInfo> chapterInfos, String chapterId) {
        // Returns the first index whose chapter id matches, or -1 for a blank id, an empty list or
        // no match.
        if (StringUtils.isNotBlank(chapterId) && CollectionUtils.isNotEmpty(chapterInfos)) {
            for (int i = 0; i < chapterInfos.size(); i++) {
                if (StringUtils.isEqual(chapterId, chapterInfos.get(i).getChapterId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取指定集数所在的区间位置
     *
     * @param episodesList episodesList
     * @param index int 集数下标
     * @return int
     */
    public static int getPositionForEpisodes(List<EpisodeProgress> episodesList, int index) {
        if (CollectionUtils.isEmpty(episodesList)) {
            AppLog2.w(TAG, "getPositionForEpisodes episodesList is empty");
            return -1;
        }

        int count = 0;
        // Adds up the stop sizes in list order and returns the first position whose running total
        // reaches index + 1. Example: with [all, 30, 30, 5] and index 45 the totals are 0, 30, 60,
        // so position 2 is returned; on the reversed list [all, 5, 30, 30] they are 0, 5, 35, 65,
        // giving position 3.
        for (int position = 0; position < episodesList.size(); position++) {
            if (episodesList.get(position).getStopSize() > 0) {
                count = count + episodesList.get(position).getStopSize();
            }
            if (count >= index + 1) {
                return position;
            }
        }
        // Reached when the index lies past the last page.
        return -1;
    }

    /**
     * getTargetChapterInfo
     *
     * @param chapterList 章节信息列表
     * @param chapterId 章节Id
     * @return ChapterInfo 指定章节
     */
    public static ChapterInfo getTargetChapterInfo(List<? extends ChapterInfo> chapterList, String chapterId) {
        ChapterInfo targetChapterInfo = null;
        // Null entries are skipped; the first match wins, and null is returned when there is none.
        if (StringUtils.isNotBlank(chapterId) && CollectionUtils.isNotEmpty(chapterList)) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterList.get(i) != null && StringUtils.isEqual(chapterId, chapterList.get(i).getChapterId())) {
                    targetChapterInfo = chapterList.get(i);
                    break;
                }
            }
        }
        return targetChapterInfo;
    }

    /**
     * 校验所有章节是不是都是免费的
     *
     * @param chapterInfos 章节信息
     * @return true 都是免费的  false 有收费的章节
     */
    public static boolean isAllChapterFree(List<ChapterInfo> chapterInfos) {
        // A null or empty list counts as not all free.
        if (CollectionUtils.isEmpty(chapterInfos)) {
            AppLog2.w(TAG, "isAllChapterFree chapterInfos is empty");
            return false;
        }

        for (int i = 0; i < chapterInfos.size(); i++) {
            // Any chapter with pay type 1 makes the result false.
            if (1 == chapterInfos.get(i).getChapterPayType()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验所有付费章节是不是都是购买了的
     *
     * @param chapterInfos 章节信息
     * @param purchaseChapterMap 是否购买章节信息
     * @return true 都是购买的  false 有未购买的章节
     */
    public static boolean isAllChapterPurchased(List<ChapterInfo> chapterInfos,
        Map<Integer, Boolean> purchaseChapterMap) {
        // A chapter fails only if its pay type is 1 and its serial maps to null or false; chapters
        // with other pay types pass whatever the map holds, and an empty list gives true.
        for (int i = 0; i < chapterInfos.size(); i++) {
            Boolean isPurchased = purchaseChapterMap.get(chapterInfos.get(i).getChapterSerial());
            if (1 == chapterInfos.get(i).getChapterPayType()
                    && (isPurchased == null || !isPurchased)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否与当前播放的是同一个章节
     *
     * @param chapterId 章节id
     * @return true 是同一章节 false 不是
     */
    public static boolean isSameChapterId(String chapterId) {
        // False when the player holds no item; otherwise the ids are compared with
        // StringUtils.isEqual.
        PlayerItem playerItem = (PlayerItem) PlayerManager.getInstance().getPlayerItem();
        return playerItem != null && StringUtils.isEqual(chapterId, playerItem.getChapterId());
    }

    /**
     * 获取对应bookId的播放顺序 升序 降序
     *
     * @param episodesList 数据
     * @param bookId bookId
     */
    public static void setEpisodesOrder(List<EpisodeProgress> episodesList, String bookId) {
        RecordPlaybackOrder recordPlaybackOrder = RecordPlaybackOrderManager.getInstance()
                                                                            .getPlaySortForBookId(bookId);
        // Only an explicit false counts as descending; a missing record or a null flag keeps
        // ascending order. The "all" entry is taken off, the pages are reversed in place, and it
        // is put back first, so [all, 1-30, 31-60, 61-65] becomes [all, 61-65, 31-60, 1-30].
        if (recordPlaybackOrder != null && recordPlaybackOrder.getAsc() != null && !recordPlaybackOrder.getAsc()) {
            AppLog2.i(TAG, "setEpisodesOrder .desc");
            EpisodeProgress episodeProgress = episodesList.remove(0);
            Collections.reverse(episodesList);
            episodesList.add(0, episodeProgress);
        }
    }

    /**
     * 获取章节按升序排列时的位置
     *
     * @param bookInfo bookInfo
     * @param playerItem playerItem
     * @return int 章节顺序
     */
    public static int getAscChapterPosition(BookInfo bookInfo, PlayerItem playerItem) {
        // Returns -1 when either argument is null.
        if (bookInfo == null || playerItem == null) {
            AppLog2.e(TAG, "getAscChapterPosition bookInfo or playerItem is null");
            return -1;
        }

        int index;
        // 获取播放顺序 正向逆向
        RecordPlaybackOrder recordPlaybackOrder = RecordPlaybackOrderManager.getInstance()
                                                                            .getPlaySortForBookId(bookInfo.getBookId());
        // A null or missing order counts as ascending. Example for chapterIndex 3 of sum 10:
        // ascending gives 2, descending gives 7.
        if (recordPlaybackOrder != null && recordPlaybackOrder.getAsc() != null && !recordPlaybackOrder.getAsc()) {
            index = bookInfo.getSum() - playerItem.getChapterIndex();
        } else {
            // 顺序
            index = playerItem.getChapterIndex() - 1;
        }
        return index;
    }

    /**
     * getChapterSourceInfo
     *
     * @param chapterInfo 章节信息
     * @return ChapterSourceInfo
     */
    public static ChapterSourceInfo getChapterSourceInfo(ChapterInfo chapterInfo) {
        // Only the first source is used; null for a missing chapter or an empty source list.
        if (chapterInfo == null || CollectionUtils.isEmpty(chapterInfo.getChapterSourceInfos())) {
            AppLog2.w(TAG, "getChapterSourceInfo chapterInfo is null or ChapterSourceInfos is empty");
            return null;
        }
        return chapterInfo.getChapterSourceInfos().get(0);
    }

    /**
     * getChapterUrl
     *
     * @param chapterInfo 章节信息
     * @return String
     */
    public static String getChapterUrl(ChapterInfo chapterInfo) {
        // Returns an empty string rather than null when there is no source; the URL itself goes
        // through trimNonNullStr with an empty default.
        ChapterSourceInfo chapterSourceInfo = getChapterSourceInfo(chapterInfo);
        if (chapterSourceInfo == null) {
            AppLog2.e(TAG, "getChapterUrl chapterSourceInfo is null");
            return "";
        }
        return StringUtils.trimNonNullStr(chapterSourceInfo.getUrl(), "");
    }

    /**
     * True while the device shows its lock screen (keyguard); the player service and the lock-screen player page ask
     * this before showing or keeping the lock-screen player.
     */
    public static boolean isSystemLock(Context context) {
        // A null context counts as unlocked.
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
