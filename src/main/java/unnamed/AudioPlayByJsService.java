/*
 * Lets a JavaScript-side caller drive and query the shared audio player by forwarding each call to
 * the PlayerManager and AudioPlayerStateHelper singletons. Queries read live player state on every
 * call and hold no state of their own. play builds a minimal PlayerInfo, tags the request with the
 * JS source and attaches a PlayerItemListCallback, which reports item-list failures back to JS as
 * numeric player statuses.
 */
package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.api.IAudioPlayByJSService;
import com.huawei.reader.http.bean.PlayerInfo;

public class AudioPlayByJsService implements IAudioPlayByJSService {
    public static final String TAG = "Content_AudioPlayByJSServiceImpl";

    @Override
    public void addPlayerStatus(IntCallback intCallback) {
        PlayerManager.getInstance().addPlayerStatusListener(intCallback);
    }

    @Override
    public String getBookId() {
        return PlayerManager.getInstance().getPlayBookId();
    }

    @Override
    public String getChapterId() {
        // The chapter is read from the PlayerInfo that getPlayInfo converts from the full player
        // item list on each call, so this returns null whenever that conversion yields null.
        PlayerInfo playerInfo = getPlayInfo();
        if (playerInfo == null) {
            AppLog2.error5(TAG, "PlayerInfo is null");
            return null;
        }
        return playerInfo.getChapterId();
    }

    @Override
    public int getOffset() {
        PlayerItem item = PlayerManager.getInstance().getPlayerItem();
        if (item == null) {
            AppLog2.error5(TAG, "PlayerItem is null");
            // A return of 0 cannot be told apart from an item that starts at second 0.
            return 0;
        }
        return item.getStartSec();
    }

    @Override
    public PlayerInfo getPlayInfo() {
        return AudioBeanConvertUtil.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
    }

    @Override
    public int getPlayStatus() {
        return AudioPlayerStateHelper.getInstance().getCurrentPlayerState();
    }

    @Override
    public String getPlayerType() {
        // The numeric status is returned as its decimal text, so status 3 becomes "3".
        return String.valueOf(PlayerManager.getInstance().getPlayerStatus());
    }

    @Override
    public int getTotal() {
        return PlayerManager.getInstance().getDuration();
    }

    @Override
    public void pause() {
        PlayerManager.getInstance().pause();
    }

    @Override
    public void play(String bookId, String chapterId) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(bookId);
        // A null chapterId leaves the chapter field unset instead of writing null into it.
        if (chapterId != null) {
            playerInfo.setChapterId(chapterId);
        }
        // Each play request gets its own callback instance.
        PlayerManager.getInstance().play(playerInfo, PlayerSource.JS, new PlayerItemListCallback());
    }

    @Override
    public void resume() {
        PlayerManager.getInstance().resume();
    }

    @Override
    public void stop() {
        PlayerManager.getInstance().stop();
    }

    public static class PlayerItemListCallback implements PlayerItemListListener {

        public PlayerItemListCallback() {
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            AppLog2.info3(TAG, "onGetPlayerItemListBack");
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "onGetPlayerItemListError ErrorCode : " + errorCode + " ErrorMsg : " + errorMsg);
            // Only these two codes, compared as trimmed strings, push status 4 to JS; any other
            // error code is only logged.
            if (StringUtils4.isEqual(StringUtils4.trimAndToString(401027), errorCode) || StringUtils4.isEqual(StringUtils4.trimAndToString(100040), errorCode)) {
                PlayerManager.getInstance().sendPlayerStatusToJS(4);
            }
        }

        @Override
        public void onNetworkError() {
            AppLog2.error5(TAG, "onNetworkError");
            // Every network failure pushes status 7 to JS.
            PlayerManager.getInstance().sendPlayerStatusToJS(7);
        }
    }
}
