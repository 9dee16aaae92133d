package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.service.PlayerDataHelper;

/**
 * The play controls' state from the audio book player that its callers command (the service PlayerManager, read
 * through PlayerDataHelper): playing or not, and whether the previous and next buttons have a chapter to go to.
 */
public final class PlayControlUtils {
    /**
     * Bit of getButtonStatus: there is a previous chapter.
     */
    public static final int ENABLE_PLAY_PRE = 0x01;

    /**
     * Bit of getButtonStatus: there is a next chapter.
     */
    public static final int ENABLE_PLAY_NEXT = 0x02;

    private PlayControlUtils() {
    }

    public static boolean isPlaying() {
        return PlayerDataHelper.isPlaying();
    }

    public static boolean hasPlayNext() {
        return PlayerDataHelper.hasPlayNext();
    }

    public static boolean hasPlayPrevious() {
        return PlayerDataHelper.hasPlayPrevious();
    }

    /**
     * @return ENABLE_PLAY_PRE and ENABLE_PLAY_NEXT bits of the buttons that have a chapter to go to
     */
    public static int getButtonStatus() {
        int status = 0;
        if (hasPlayPrevious()) {
            status |= ENABLE_PLAY_PRE;
        }
        if (hasPlayNext()) {
            status |= ENABLE_PLAY_NEXT;
        }
        return status;
    }

    /**
     * @return true when the item is not one of the play list's items (the player's state is not settled yet)
     */
    public static boolean checkPlayItem(PlayerItemList playerItemList, PlayerItem playItem) {
        if (playerItemList == null || playItem == null || playerItemList.getPlayerItems() == null) {
            return true;
        }
        return !playerItemList.getPlayerItems().contains(playItem);
    }
}
