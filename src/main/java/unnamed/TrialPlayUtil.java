/*
 * Decides whether an audio chapter plays as a trial or is owned, and clears trial caches. isTrial
 * defers to isTrialChapterOrdered, which counts a chapter as owned if it was downloaded or passes
 * hasRight. hasRight reads the chapter status and, for some statuses, the expire time. The
 * CacheInfo overload of deleteTrailCacheInfo deletes only trial caches, through the String
 * overload, which removes both the cached file and its player-info record.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerItem;

import java.io.File;

public class TrialPlayUtil {

    public static boolean deleteTrailCacheInfo(CacheInfo cacheInfo, PlayerItem playerItem) {
        if (cacheInfo == null || playerItem == null) {
            AppLog2.warn3("Content_Audio_Player_TrialPlayUtil", "deleteTrailCacheInfo, cacheInfo or playerItem is null");
            return false;
        }

        ChapterInfo4 cacheInfoExt = cacheInfo.getCacheInfoExt();

        // a missing extension is handled like a trial chapter
        boolean isTrial = cacheInfoExt == null || (cacheInfoExt.isTrialMsg() && playerItem.getChapterStatus() == 1);
        if (isTrial) {
            AppLog2.info3("Content_Audio_Player_TrialPlayUtil", "deleteTrailCacheInfo, cache info is trial chapter");
            deleteTrailCacheInfo(cacheInfo.getFileName());
            return true;
        }
        return false;
    }

    public static boolean hasRight(PlayerItem chapterInfo) {
        if (chapterInfo == null) {
            AppLog2.error5("Content_Audio_Player_TrialPlayUtil", "hasRight, chapterInfo is null");
            return false;
        }
        int chapterStatus = chapterInfo.getChapterStatus();
        // Status 1 is owned outright. Statuses 2, 6, 7 and 8 are owned only while the expire time
        // has not passed. Every other status is not owned.
        switch (chapterStatus) {
            case 1:
                return true;
            case 2:
            case 6:
            case 7:
            case 8:
                return TimeUtils5.isNotExpire(chapterInfo.getExpireTime());
        }
        return false;
    }

    public static boolean isTrial(PlayerItem playerItem) {
        if (playerItem == null) {
            AppLog2.error5("Content_Audio_Player_TrialPlayUtil", "isTrial, playerItem is null");
            return false;
        }
        return playerItem.getTrial() == 1 && !isTrialChapterOrdered(playerItem);
    }

    public static boolean isTrialChapterOrdered(PlayerItem chapterInfo) {
        if (chapterInfo == null) {
            AppLog2.error5("Content_Audio_Player_TrialPlayUtil", "isTrialChapterOrdered, chapterInfo is null");
            return false;
        }
        if (chapterInfo.isFromDownload() || hasRight(chapterInfo)) {
            return true;
        }
        return false;
    }

    public static void deleteTrailCacheInfo(String fileName) {
        AppLog2.info3("Content_Audio_Player_TrialPlayUtil", "deleteTrailCacheInfo, delete trial cache info");
        PlayerConfig playerConfig = PlayerConfig.getInstance();
        File dir = new File(playerConfig.getCachePath());
        File cacheFile = new File(dir, fileName);
        if (cacheFile.exists()) {
            FileUtils9.delete(cacheFile);
        }
        // Runs even when the file is absent, so a stale record is still removed.
        PlayerDbHelper.getPlayerInfoDao().delete(fileName);
    }

    public static boolean isTrailPlay(int trial, int lastPlayTime, int allTime) {
        // With trial 1 and allTime 60, lastPlayTime 30 gives true, while lastPlayTime 0 or 60
        // gives false.
        return 1 == trial && lastPlayTime > 0 && lastPlayTime < allTime;
    }
}
