/*
 * Shows a book's paginated audio chapter list and keeps it in step with the player. onCreate reads
 * the arguments written by newInstance. setListeners creates AudioChapterPresenter, wires the list
 * view's callbacks to it, then calls scrollChapter, which either scrolls to chapterId or requests
 * the first page. Presenter and player results come back through the ChapterListener overrides,
 * which refresh the list and the adapter's play markers. chapterId, pendingScroll and rangeClicked
 * carry a scroll target across asynchronous page loads. The presenter is registered after
 * super.onCreateView and unregistered in onDestroyView, so it must already exist when
 * super.onCreateView returns.
 */
package com.huawei.reader.content.impl.detail.audio.chapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.detail.audio.chapter.adapter.AudioChapterAdapter;
import com.huawei.reader.content.impl.detail.audio.player.view.SlideAudioChapterListView;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AudioBookUtils;
import unnamed.AudioChapterPresenter;
import unnamed.AudioPlayerUtils;
import unnamed.CastUtils;
import unnamed.ChapterCallbacks;
import unnamed.ChapterListListener;
import unnamed.ChapterUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayerManager;
import unnamed.ResultCallback11;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AudioChapterFragment extends BaseFragment implements ChapterCallbacks.ChapterListener {
    private static final String TAG = "Content_Audio_Play_AudioChapterFragment";

    /**
     * Number of chapters requested per page on the normal load paths.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Start value for retryCounter. With decrementAndGet() > 0, a value of 2 allows one retry: the
     * first invalid-id error drops it to 1 and retries, and the second drops it to 0 and falls
     * through.
     */
    private static final int MAX_REFRESH_RETRY_COUNT = 2;

    /**
     * Non-null defaults used until onCreate replaces them with the values cast from the arguments.
     */
    public BookInfo bookInfo = new BookInfo();

    public UserBookRight userBookRight = new UserBookRight();

    public SlideAudioChapterListView chapterListView;

    public int screenType;

    /**
     * True when a chapter response has arrived for a target chapterId but the list has not yet
     * scrolled to it. It is cleared once the scroll happens.
     */
    public boolean pendingScroll;

    /**
     * 等待获取章节id
     */
    public String chapterId;

    public AudioChapterPresenter chapterPresenter;

    public boolean freeBook;

    public boolean vipFree;

    public ResultCallback11<ChapterInfo> firstChapterCallback;

    public View.OnClickListener itemClickListener;

    /**
     * 是否选章
     */
    public boolean rangeClicked;

    /**
     * 第一次默认选择章节
     */
    public boolean firstChapterPending = true;

    public final AtomicInteger retryCounter = new AtomicInteger(MAX_REFRESH_RETRY_COUNT);

    /**
     * Packs every value into the arguments bundle. onCreate reads them back under the same keys.
     */
    public static AudioChapterFragment newInstance(BookInfo bookInfo, UserBookRight userBookRight, boolean freeBook,
        boolean vipFree, String chapterId) {
        AudioChapterFragment fragment = new AudioChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_free_book", freeBook);
        bundle.putBoolean("key_vip_free", vipFree);
        bundle.putSerializable("key_user_book_right", userBookRight);
        bundle.putSerializable("bookInfo", bookInfo);
        bundle.putString("chapterId", chapterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root is not attached here.
        return inflater.inflate(R.layout.content_fragment_chapter, null);
    }

    @Override
    public void initViews(View view) {
        chapterListView = ViewUtils.findViewById(view, R.id.slideAudioChapterListView);
        updateLayoutPadding();
    }

    @Override
    public void setListeners(View view) {
        chapterPresenter = new AudioChapterPresenter(this);
        chapterPresenter.setBookInfo(bookInfo);
        chapterListView.setBookInfo(bookInfo);
        chapterListView.setUserBookRight(userBookRight);
        chapterListView.setFreeBook(freeBook);
        chapterListView.setVipFree(vipFree);
        // Sort clicks are only logged. Page requests, plays and pauses go to the presenter or the
        // player.
        chapterListView.setOnChapterViewListener(new ChapterListListener() {
            @Override
            public void onSortClick(boolean isSortAsc) {
                Logger.i(TAG, "sort isSortAsc:" + isSortAsc);
            }

            @Override
            public void onGetChapterList(BookInfo bookInfo, int offset, int pageSize, boolean isSortAsc) {
                Logger.i(TAG, "getChapterList offset:" + offset + ",pageSize:" + pageSize + ",isSortAsc:" + isSortAsc);
                chapterPresenter.getChapterList(offset, pageSize, isSortAsc);
            }

            @Override
            public void onItemClick(String chapterId) {
                Logger.i(TAG, "onItemClick chapterId:" + chapterId);
                // Plays the chapter first, then notifies itemClickListener with a null view.
                onPlay(chapterId);
                if (itemClickListener != null) {
                    itemClickListener.onClick(null);
                }
            }

            @Override
            public void onPlay(String chapterId) {
                Logger.i(TAG, "onPlay chapterId:" + chapterId);
                int position = ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
                // -1 means the chapter is not in the loaded list, so nothing is played.
                if (position == -1) {
                    Logger.e(TAG, "onItemClick not found position");
                    return;
                }
                chapterPresenter.playChapter(CollectionUtils
                    .getListElement(chapterListView.getChapterInfoList(), position));
            }

            @Override
            public void onPause(String chapterId) {
                PlayerManager.getInstance().pause();
            }

            @Override
            public void onChaptersRangeClickChange() {
                // The flag is read and cleared by the next onChapterList, which scrolls to the
                // target chapter or to the top.
                rangeClicked = true;
            }
        });
        // Runs with the chapterId taken from the arguments in onCreate, now that chapterListView
        // and the presenter exist.
        scrollChapter(chapterId);
    }

    private void updateLayoutPadding() {
        // screenType is cached so that onMultiWindowModeChanged can tell whether the padding needs
        // to be recomputed.
        screenType = ScreenUtils.getScreenType(getActivity());
        if (chapterListView != null) {
            AudioBookUtils.resetLayoutPadding(chapterListView, AudioBookUtils.getDetailDistances(screenType));
        }
    }

    @Override
    public void initData(View view) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutPadding();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        SafeBundle safeBundle = new SafeBundle(getArguments());
        bookInfo = CastUtils.cast(safeBundle.getSerializable("bookInfo"), BookInfo.class);
        userBookRight = CastUtils.cast(safeBundle.getSerializable("key_user_book_right"), UserBookRight.class);
        freeBook = safeBundle.getBoolean("key_free_book");
        vipFree = safeBundle.getBoolean("key_vip_free");
        // An id already set by an earlier scrollChapter call takes priority over the argument.
        if (StringUtils.isBlank(chapterId)) {
            chapterId = safeBundle.getString("chapterId");
        }
    }

    @Override
    public String getPageId() {
        return "3";
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        chapterListView.scrollToTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        chapterPresenter.register();
        return view;
    }

    @Override
    public void onDestroyView() {
        chapterPresenter.unregister();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
    }

    public void scrollChapter(String chapterId) {
        // The id is stored before the null check, so a call made before the views exist is still
        // honoured later when setListeners calls scrollChapter.
        this.chapterId = chapterId;
        if (chapterListView == null) {
            Logger.e(TAG, "scrollChapter: audio chapter listView is null");
            return;
        }

        // Only logged. The same-book result does not affect which branch runs.
        boolean isPlayingTheSameBook = AudioPlayerUtils.isSameBook(bookInfo.getBookId());
        Logger.i(TAG, "scrollChapter: scroll to mChapterId = " + this.chapterId + ", isSameBook = "
            + isPlayingTheSameBook);
        // With no target id, the first 30 chapters are requested in the list's current sort order.
        if (StringUtils.isNotBlank(this.chapterId)) {
            scrollToCurrentChapter();
        } else {
            chapterPresenter.getChapterList(0, PAGE_SIZE, chapterListView.isSortAsc());
        }
    }

    private void scrollToCurrentChapter() {
        int currentChapterPosition = ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
        // If the chapter is already loaded, the list scrolls now. Otherwise the presenter fetches
        // it by id, and the reply arrives in onGetChapter, where the scroll is kept pending.
        if (currentChapterPosition != -1) {
            chapterListView.scrollToChapter(currentChapterPosition, chapterId);
            pendingScroll = false;
        } else {
            chapterPresenter.getChapterById(chapterId, chapterListView.isSortAsc());
        }
    }

    public void setFreeBook(boolean freeBook) {
        // The value is stored even without a view, so setListeners can apply it once the view
        // exists. The same applies to the next two setters.
        this.freeBook = freeBook;
        if (chapterListView != null) {
            chapterListView.setFreeBook(freeBook);
        }
    }

    public void setVipFree(boolean vipFree) {
        this.vipFree = vipFree;
        if (chapterListView != null) {
            chapterListView.setVipFree(vipFree);
        }
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
        if (chapterListView != null) {
            chapterListView.setUserBookRight(userBookRight);
        }
    }

    public void setOnGetFirstChapterCallback(ResultCallback11<ChapterInfo> callback) {
        firstChapterCallback = callback;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onGetChapter(GetBookChaptersResp bookChaptersResp, boolean isSuccess, String errorCode) {
        // 章节id无效时重新获取章节列表
        if ((StringUtils.isEqual(errorCode, String.valueOf(401102))
            || StringUtils.isEqual(errorCode, "404027"))
            && retryCounter.decrementAndGet() > 0) {
            // Falls back to the first page. The next invalid-id reply reaches the normal path,
            // because the counter has then run out.
            Logger.e(TAG, "onGetChapter: chapterId invalid, retry get chapters");
            chapterPresenter.getChapterList(0, PAGE_SIZE, chapterListView.isSortAsc());
            return;
        }
        // Restores the counter so the next invalid-id sequence gets its one retry again.
        retryCounter.set(MAX_REFRESH_RETRY_COUNT);
        // The scroll stays pending only when there is a target id and either the request succeeded
        // or downloaded chapters are stored locally. It is set before the null and empty checks,
        // so a later page can still fulfil it.
        pendingScroll =
            chapterId != null && (isSuccess || CollectionUtils.isNotEmpty(((AudioChapterAdapter) chapterListView.getAdapter()).getLocalChapterList()));

        if (bookChaptersResp == null) {
            Logger.e(TAG, "onGetChapter: bookChaptersResp is null");
            return;
        }

        List<ChapterInfo> chapterList = bookChaptersResp.getChapters();
        if (CollectionUtils.isEmpty(chapterList)) {
            Logger.e(TAG, "onGetChapter: chapters is empty");
            return;
        }
        // The range state comes from the chapter in this page that matches chapterId, together
        // with whether local chapters exist.
        if (isSuccess || CollectionUtils.isNotEmpty(((AudioChapterAdapter) chapterListView.getAdapter()).getLocalChapterList())) {
            chapterListView.setRangeState(ChapterUtils.getTargetChapterInfo(chapterList, chapterId),
                CollectionUtils.isNotEmpty(((AudioChapterAdapter) chapterListView.getAdapter()).getLocalChapterList()));
        }
        // The page is treated as having more pages only when the flag equals HAS_NEXT.
        boolean hasNext = bookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext();
        onChapterList(chapterList, hasNext);
    }

    /**
     * Works in a fixed order: clear the markers, report the first chapter once, load the list,
     * then scroll. A range click takes priority over a pending scroll.
     */
    private void onChapterList(List<ChapterInfo> chapters, boolean hasNext) {
        Logger.i(TAG, "onChapterList");

        // 每次获取章节列表都清除选中及播放标记
        clearSelectionFlags(chapters);

        // 获取第一个章节的信息
        if (firstChapterPending && firstChapterCallback != null) {
            firstChapterCallback.callback(CollectionUtils.getListElement(chapters, 0));
            firstChapterPending = false;
        }

        chapterListView.setChapterList(chapters, hasNext);
        if (rangeClicked) {
            int currentChapterPosition =
                ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
            Logger.d(TAG, "onChapterList: scroll to mChapterId = " + chapterId);
            if (currentChapterPosition != -1) {
                chapterListView.scrollToChapter(currentChapterPosition, chapterId);
                pendingScroll = false;
            } else {
                // The range click landed on a page without the target chapter, so the list goes
                // back to the top.
                chapterListView.scrollToTop();
            }
            rangeClicked = false;
        } else if (pendingScroll) {
            int currentChapterPosition =
                ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
            Logger.d(TAG, "onChapterList: scroll to mChapterId = " + chapterId);
            // If the target is not on this page, pendingScroll stays true so that a later page can
            // complete the scroll.
            if (currentChapterPosition != -1) {
                chapterListView.scrollToChapter(currentChapterPosition, chapterId);
                pendingScroll = false;
            }
        }

    }

    /**
     * Removes the selected and playing markers from each chapter's custom fields. The adapter then
     * marks them again from player events.
     */
    private static void clearSelectionFlags(List<ChapterInfo> chapters) {
        if (CollectionUtils.isNotEmpty(chapters)) {
            for (ChapterInfo chapter : chapters) {
                chapter.fetchAllCustomField().remove("key_is_selected");
                chapter.fetchAllCustomField().remove("key_is_playing");
            }
        }
    }

    @Override
    public void onDataError(String errorMsg) {
        // For this error code the target id is dropped, so later pages no longer try to scroll to
        // it, and the first 60 chapters are requested.
        if (StringUtils.isEqual(errorMsg, String.valueOf(401102))) {
            chapterId = null;
            chapterPresenter.getChapterList(0, 60, chapterListView.isSortAsc());
        } else {
            chapterListView.onFailed();
        }
    }

    @Override
    public void onNetworkError() {
        chapterListView.showNetworkErrorView();
    }

    @Override
    public void onDownloadChapterList(List<ChapterInfo> chapters) {
        // The downloaded chapters are kept in the adapter. onGetChapter reads them back to decide
        // whether to scroll and to set the range state.
        Logger.i(TAG, "onDownloadChapterList");
        ((AudioChapterAdapter) chapterListView.getAdapter()).setLocalChapterList(chapters);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Padding is recomputed only when the screen type differs from the one cached by
        // updateLayoutPadding.
        if (screenType != ScreenUtils.getScreenType(getActivity())) {
            updateLayoutPadding();
        }
    }

    @Override
    public void onPlayerLoadingStatus(boolean isLoading) {
    }

    @Override
    public void onPlayerProgress(PlayerItem playerItem, int playTimes, int totalTime) {
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull PlayerItem playerItem, int percentsAvailable) {

    }

    @Override
    public void onPlayerSwitchNotify(@NonNull PlayerItem playerItem) {
        Logger.i(TAG, "onPlayerSwitchNotify");
        // Tracks the new chapter so later scrolls use it, and marks its row with the player's
        // current playing state.
        chapterId = playerItem.getChapterId();
        int position = ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
        if (position != -1) {
            chapterListView.getAdapter().updatePlayStatus(position, PlayerManager.getInstance().isPlaying());
        }
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull PlayerItem info) {
        Logger.i(TAG, "onPlayerLoadSuccess");
        // The loaded chapter's row is marked as playing. Nothing changes if it is not in the
        // loaded list.
        chapterId = info.getChapterId();
        int position = ChapterUtils.getPlayPositionForChapterId(chapterListView.getChapterInfoList(), chapterId);
        if (position != -1) {
            chapterListView.getAdapter().updatePlayStatus(position, true);
        }
    }

    @Override
    public void onPlayerPause(PlayerItem playerItem) {
        Logger.i(TAG, "onPlayerPause");
        // Pausing clears the playing state in the adapter, whichever chapter is playing.
        chapterListView.getAdapter().pause();
    }

    @Override
    public void onPlayerResultCode(@NonNull PlayerItem info, int playResultCode) {
        // Any result code stops the playing state in the adapter.
        chapterListView.getAdapter().stopPlay();
    }

    @Override
    public void onPlayerCompleted(@NonNull PlayerItem info) {
        chapterListView.getAdapter().pause();
    }

    @Override
    public void onPlayerServiceClose() {
        Logger.i(TAG, "onServiceClose");
        // The player service has closed, so every row leaves the playing state.
        chapterListView.getAdapter().stopPlay();
    }
}
