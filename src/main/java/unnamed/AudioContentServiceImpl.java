package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.api.IAudioContentService;
import com.huawei.reader.content.impl.bookstore.cataloglist.AudioStoreFragment;
import com.huawei.reader.content.ui.screenlock.ScreenLockPlayerActivity;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.Date;

/**
 * Audio playback control for the listen SDK, served through the shared PlayerManager.
 */
public class AudioContentServiceImpl implements IAudioContentService {
    public static final String TAG = "Content_AudioContentServiceImpl";

    /**
     * Plays the book. isReversed sorts its chapter list newest first, so the latest chapter comes
     * first.
     */
    @Override
    public void start(String cpBookId, boolean isReversed) {
        if (TextUtils.isEmpty(cpBookId)) {
            AppLog2.w(TAG, "start, cpBookId is empty");
            return;
        }
        PlayerManager.getInstance().setPlayOrder(!isReversed, cpBookId);
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setBookId(cpBookId);
        start(playerInfo, PlayerSource.LISTEN_SDK);
    }

    @Override
    public void start(PlayerInfo playerInfo, PlayerSource playerSource) {
        if (playerInfo == null || TextUtils.isEmpty(playerInfo.getBookId())) {
            AppLog2.w(TAG, "start, playerInfo or bookId is empty");
            return;
        }
        PlayerManager.getInstance().play(playerInfo, playerSource == null ? PlayerSource.LISTEN_SDK : playerSource,
            new PlayerItemListCallback());
    }

    @Override
    public void pause() {
        PlayerManager.getInstance().pause();
    }

    @Override
    public void stop() {
        PlayerManager.getInstance().stop();
    }

    /**
     * The player seeks in milliseconds.
     */
    @Override
    public void seekTo(Context context, int playSeconds) {
        if (playSeconds < 0) {
            AppLog2.w(TAG, "seekTo, playSeconds < 0");
            return;
        }
        PlayerManager.getInstance().seekTo(playSeconds * 1000);
    }

    @Override
    public void playNext() {
        PlayerManager.getInstance().playNext();
    }

    @Override
    public void playPrevious() {
        PlayerManager.getInstance().playPrevious();
    }

    /**
     * Null while nothing is playing or paused.
     */
    @Override
    public ChapterPlayState getPlayInfo() {
        PlayerState2 status = PlayerManager.getInstance().getPlayerStatus();
        if (status == PlayerState2.IDLE || status == PlayerState2.END) {
            AppLog2.i(TAG, "getPlayInfo, player is not active: " + status);
            return null;
        }
        return buildPlayState();
    }

    @Override
    public ChapterPlayState getPlayBookInfo() {
        return buildPlayState();
    }

    @Override
    public Fragment createAudioStoreFragment(@Nullable String hwColumnId) {
        AudioStoreFragment fragment = new AudioStoreFragment();
        if (!TextUtils.isEmpty(hwColumnId)) {
            Bundle args = new Bundle();
            args.putString("catalogId", hwColumnId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public boolean isScreenLockPlayerActivity(Activity activity) {
        return activity instanceof ScreenLockPlayerActivity;
    }

    private ChapterPlayState buildPlayState() {
        PlayerService2 playerManager = PlayerManager.getInstance();
        PlayerItemList itemList = playerManager.getPlayerItemList();
        if (itemList == null || itemList.getPlayBookInfo() == null) {
            AppLog2.w(TAG, "buildPlayState, no player list");
            return null;
        }
        PlayBookInfo playBookInfo = itemList.getPlayBookInfo();
        BookInfo2 bookInfo = ListenSdkUtils.convertToAudioBookInfo(playBookInfo);
        PlayerItem item = playerManager.getPlayerItem();
        if (item == null) {
            item = itemList.getCurrentPlayItem();
        }
        ChapterPlayState state = item == null
            ? new ChapterPlayState(bookInfo, null, null)
            : new ChapterPlayState(bookInfo, item.getChapterId(), item.getChapterName());
        state.setPlayState(AudioPlayerStateHelper.getInstance().getCurrentPlayerState());
        state.setChapterCount(playBookInfo.getSum());
        if (item != null) {
            state.setChapterIndex(item.getChapterIndex());
            state.setChapterSize(item.getChapterSize());
            state.setPlayDuration(item.getDuration());
            state.setCachedPercent(item.getCachePercent());
        }
        state.setPlayProgress(playerManager.getPosition());
        state.setPlayTime(new Date());
        float speed = SPStoreUtil.getFloat("user_sp", "key_play_speed_setting", CommonPlayerUtil.getPlaySpeeds()[1]);
        state.setPlaySpeed((int) (speed < CommonPlayerUtil.getPlaySpeeds()[0] ? speed * 100 : speed));
        state.setHasNextChapter(playerManager.hasNext());
        state.setHasPrevChapter(playerManager.hasPrevious());
        return state;
    }

    /**
     * Logs the result of loading the chapter list; playback itself reports through the player's
     * listeners.
     */
    private static class PlayerItemListCallback implements PlayerItemListListener {
        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            AppLog2.i(TAG, "onGetPlayerItemListBack");
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMsg) {
            AppLog2.e(TAG, "onGetPlayerItemListError ErrorCode : " + errorCode + " ErrorMsg : " + errorMsg);
        }

        @Override
        public void onNetworkError() {
            AppLog2.e(TAG, "onNetworkError");
        }
    }
}
