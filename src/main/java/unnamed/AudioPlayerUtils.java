/*
 * Compares a book or chapter with what the shared player is currently playing, and sets a player
 * view's download icon and enabled flag from a download state. The book checks read the current
 * play item from the player manager's item list. They return false, with an error log, when the
 * input, the item list or the current item is missing. resetDownloadDrawable writes both the
 * view's icon and its stored download flag, so the two stay in step.
 */
package unnamed;

import com.huawei.reader.content.impl.detail.audio.base.view.BasePlayerView;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;

public class AudioPlayerUtils {
    public static boolean isSameBook(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            AppLog.e("Content_Audio_Play_AudioPlayerUtils", "isSameBook, playerInfo is null");
            return false;
        }
        // Delegates to the string overload, so both overloads share its handling of a missing
        // player list or current item.
        return isSameBook(playerInfo.getBookId());
    }

    public static boolean isSameBook(String bookId) {
        if (PlayerManager.getInstance().getPlayerItemList() == null) {
            AppLog.e("Content_Audio_Play_AudioPlayerUtils", "isSameBook, getPlayerItemList is null");
            return false;
        }

        ChapterInfo current = PlayerManager.getInstance().getPlayerItemList().getCurrentPlayItem();
        if (current != null) {
            return StringUtils3.isEqual(current.getBookId(), bookId);
        } else {
            AppLog.e("Content_Audio_Play_AudioPlayerUtils", "isSameBook, current is null");
            return false;
        }
    }

    public static boolean isSameChapterId(PlayerInfo playerInfo, String chapterId) {
        if (playerInfo == null) {
            AppLog.e("Content_Audio_Play_AudioPlayerUtils", "isSameChapterId, playerInfo is null");
            return false;
        }

        // Only chapter ids are compared; the book id in playerInfo is not checked.
        return StringUtils3.isEqual(playerInfo.getChapterId(), chapterId);
    }

    public static void resetDownloadDrawable(LoadState downLoadStatus, BasePlayerView basePlayerView, String bookId) {
        // Stays true for the pending, pause, starting and complete states; only the default branch
        // clears it.
        boolean isDownload = true;
        if (downLoadStatus == null || basePlayerView == null) {
            AppLog.e("Content_Audio_Play_AudioPlayerUtils", "resetDownloadDrawable, downLoadStatus or basePlayerView is null");
            return;
        }
        switch (downLoadStatus) {
            case PENDING:
            case PAUSE:
            case STARTING:
                basePlayerView.getIvAudioDownload().setImageResource(R.drawable.content_ic_download_enable_false);
                basePlayerView.setDownloadEnable(false);
                break;
            case COMPLETE:
                basePlayerView.getIvAudioDownload().setImageResource(R.drawable.content_audio_ic_downloaded);
                basePlayerView.setDownloadEnable(false);
                break;
            // Any other state shows the plain download icon, and the button is enabled only when
            // the player's current book matches bookId. For example, a view for a book other than
            // the one playing stays disabled.
            default:
                basePlayerView.getIvAudioDownload().setImageResource(R.drawable.content_audio_ic_download);
                PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
                if (playerItemList == null || playerItemList.getPlayBookInfo() == null
                        || !StringUtils3.isEqual(playerItemList.getPlayBookInfo().getBookId(), bookId)) {
                    basePlayerView.setDownloadEnable(false);
                } else {
                    basePlayerView.setDownloadEnable(true);
                }
                isDownload = false;
                break;
        }

        // Runs after every branch except the early null return, so the view data records whether a
        // download is queued, running or finished.
        basePlayerView.getPlayerViewData().setIsDownload(isDownload);
    }
}
