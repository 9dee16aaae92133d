/*
 * Fills a logged playback event with details of the current chapter and book.
 */
package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;

public class PlayerEventLogger {

    public static DownloadRecord3 update104Log(PlayerItemList playerList,
        PlayerItem currentPlayItem, String logEventId) {
        // Returns null when either input is null or when no event exists for logEventId; otherwise
        // the same event object comes back with its fields set.
        if (null == playerList || null == currentPlayItem) {
            AppLog2.e("Content_Audio_Player_PlayerLogUtil",
                "update104Log null == playerList || null == currentPlayItem");
            return null;
        }
        AudioPlayer104Logger audioPlayer104Logger = AudioPlayer104Logger.getInstance();
        DownloadRecord3 event = audioPlayer104Logger.getEvent(logEventId);
        if (event != null) {
            event.setChapterId(currentPlayItem.getChapterId());
            event.setChapterName(currentPlayItem.getChapterName());
            event.setSpId(AudioPlayerUtil.getSpId(playerList));
            event.setContentId(AudioPlayerUtil.getBookId(playerList));
            event.setContentName(AudioPlayerUtil.getBookName(playerList));
            // Start position and duration are stored as strings, so 30 becomes "30".
            event.setPlayOffset(currentPlayItem.getStartSec() + "");
            event.setDuration(currentPlayItem.getDuration() + "");
        }
        return event;
    }
}
