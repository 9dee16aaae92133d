package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.PlayerListener;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.content.service.IPlayerSwitchListener;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.ui.detail.fragment.base.BaseSoundChapterFragment;
import com.huawei.reader.content.ui.download.AudioBatchDownloadActivity;
import com.huawei.reader.content.ui.download.entity.BookParams;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.List;

/**
 * Presenter of an audio book's chapter tab. Besides the chapter pages it plays or pauses a chapter in
 * place, opens the player page or the batch download page, and, while the tab is resumed, hands the
 * player's events of this book to the tab as positions in its list.
 */
public class SoundChapterPresenter extends ChapterPresenter<BaseSoundChapterFragment> {
    private static final String TAG = "Content_SoundChapterPresenter";

    private PlayerStatusListener playerStatusListener;

    private PlayerSwitchListener playerSwitchListener;

    public SoundChapterPresenter(@NonNull BaseSoundChapterFragment view, List<ChapterInfo> chapters) {
        super(view, chapters);
    }

    @Override
    public void gotoDownloadPage() {
        Activity activity = getView().getViewActivity();
        BookParams bookParams = PlayerInfoConverter2.covertBookInfo2BookParams(bookInfo);
        if (activity == null || bookParams == null) {
            Logger.e(TAG, "gotoDownloadPage activity or bookInfo is null");
            return;
        }
        AudioBatchDownloadActivity.launchBatchDownloadActivity(activity, bookParams);
    }

    private PlayerInfo toPlayerInfo(ChapterInfo chapterInfo) {
        if (bookInfo == null || chapterInfo == null) {
            return null;
        }
        PlayerInfo playerInfo = PlayerInfoConverter.convert2PlayerInfo(bookInfo, chapterInfo);
        if (playerInfo != null) {
            playerInfo.setNeedPlay(true);
        }
        return playerInfo;
    }

    /**
     * Opens the player page playing the chapter.
     */
    public void gotoPlayPage(ChapterInfo chapterInfo) {
        PlayerInfo playerInfo = toPlayerInfo(chapterInfo);
        if (playerInfo == null) {
            Logger.e(TAG, "gotoPlayPage bookInfo or chapterInfo is null");
            return;
        }
        PlayerNavigator.launcherAudioPlayActivity(getView().getViewActivity(), playerInfo,
                WhichToPlayer.BOOK_DETAIL.getPlaySource());
    }

    /**
     * Plays the chapter at position of the list without leaving the page.
     */
    public void play(int position) {
        PlayerInfo playerInfo = toPlayerInfo(position >= 0 && position < chapters.size() ? chapters.get(position) : null);
        if (playerInfo == null) {
            Logger.e(TAG, "play bookInfo or chapter is null, position: " + position);
            return;
        }
        PlayerManager.getInstance().play(playerInfo, WhichToPlayer.BOOK_DETAIL, new PlayerItemListCallback() {
            @Override
            public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
                Logger.i(TAG, "play onGetPlayerItemListBack");
            }

            @Override
            public void onGetPlayerItemListError(String errorCode, String errorMessage) {
                Logger.e(TAG, "play failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMessage);
                getView().onPause(position);
            }

            @Override
            public void onNetworkError() {
                Logger.e(TAG, "play failed, no network");
                getView().onPause(position);
            }
        });
    }

    public void pause() {
        PlayerManager.getInstance().pause();
    }

    /**
     * Starts passing the player's events on to the tab.
     */
    public void onResume() {
        if (playerStatusListener == null) {
            playerStatusListener = new PlayerStatusListener();
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(DispatchMode.MAIN, playerStatusListener);
        }
        if (playerSwitchListener == null) {
            playerSwitchListener = new PlayerSwitchListener();
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).register(DispatchMode.MAIN, playerSwitchListener);
        }
    }

    /**
     * Stops passing the player's events on.
     */
    public void onPause() {
        if (playerStatusListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(playerStatusListener);
            playerStatusListener = null;
        }
        if (playerSwitchListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).unregister(playerSwitchListener);
            playerSwitchListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onPause();
    }

    /**
     * Position in the list of the player's chapter, or -1 when it is of another book or not listed.
     */
    private int getPosition(IPlayerInfo playerInfo) {
        if (bookInfo == null || !StringUtils.isEqual(bookInfo.getBookId(), playerInfo.getBookId())) {
            return -1;
        }
        return ChapterUtils.getPlayPositionForChapterId(chapters, playerInfo.getChapterId());
    }

    public class PlayerStatusListener implements PlayerListener {
        @Override
        public void notifyOnFailed(@NonNull IPlayerInfo iPlayerInfo, int errorMsg) {
            notifyStopped(iPlayerInfo);
        }

        @Override
        public void notifyOnLoadSuccess(@NonNull IPlayerInfo iPlayerInfo) {
            int position = getPosition(iPlayerInfo);
            if (position != -1) {
                getView().onPlay(position);
            }
        }

        @Override
        public void notifyOnBufferUpdate(@NonNull IPlayerInfo iPlayerInfo, int startSec, int duration) {
            int position = getPosition(iPlayerInfo);
            if (position != -1) {
                getView().onProgress(position, duration, startSec);
            }
        }

        @Override
        public void notifyOnPause(@NonNull IPlayerInfo iPlayerInfo) {
            notifyStopped(iPlayerInfo);
        }

        @Override
        public void notifyOnCompletion(@NonNull IPlayerInfo iPlayerInfo) {
            notifyStopped(iPlayerInfo);
        }

        @Override
        public void onCacheAvailable(@NonNull IPlayerInfo iPlayerInfo, int percent) {
        }

        private void notifyStopped(IPlayerInfo iPlayerInfo) {
            int position = getPosition(iPlayerInfo);
            if (position != -1) {
                getView().onPause(position);
            }
        }
    }

    public class PlayerSwitchListener implements IPlayerSwitchListener {
        @Override
        public void onSwitchNotify(PlayerItem item) {
            if (item != null && bookInfo != null && StringUtils.isEqual(bookInfo.getBookId(), item.getBookId())) {
                getView().onPlayerSwitchNotify(item);
            }
        }
    }
}
