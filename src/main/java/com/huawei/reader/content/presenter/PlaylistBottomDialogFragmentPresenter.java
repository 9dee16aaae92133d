/*
 * Presenter for a playlist bottom sheet listing the chapters of the book held by the player.
 * initData may first check a promotion, then loadData either shows the in-memory item list (local
 * mode) or runs a chain: book info, then user book right, then the 30-chapter page that contains
 * the current chapter. Later pages come from pull-down (earlier) and pull-up (later), tracked by
 * firstPageOffset and currentPageOffset. onResume and onPause register and unregister player
 * status and switch listeners, which refresh the highlighted chapter. onDestroy cancels the
 * chapter request still in flight.
 */
package com.huawei.reader.content.presenter;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.account.constant.ThreadMode;
import unnamed.DispatchMode;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.PlayerListener;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import unnamed.BookInfoCallback;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import unnamed.ChapterLoader;
import com.huawei.reader.content.model.impl.BookRightModel;
import unnamed.BookInfoTask;
import com.huawei.reader.content.service.IPlayerSwitchListener;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.PlayerNotifyHelper;
import com.huawei.reader.content.ui.api.playlist.IPlaylistPresenter;
import com.huawei.reader.content.ui.api.playlist.IPlaylistView;
import com.huawei.reader.content.ui.download.utils.PromotionHelper;
import com.huawei.reader.content.utils.AudioBookUtils;
import com.huawei.reader.content.utils.ChapterSourceUtils;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import unnamed.InnerEventListener;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import unnamed.Cancelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistBottomDialogFragmentPresenter implements IPlaylistPresenter {
    /**
     * Snapshot taken at construction, used to locate the current chapter in the list.
     */
    public com.huawei.reader.common.player.model.PlayerItem currentPlayerItem;
    /**
     * Offset of the last page loaded downward in the list; pull-up advances it by 30.
     */
    public int currentPageOffset;
    /**
     * Offset of the earliest page loaded; pull-down lowers it by 30 and stops at 0.
     */
    public int firstPageOffset;
    public boolean localMode;
    public PlayerItemList playerData;
    public IPlaylistView view;
    /**
     * Only the latest chapter request; each requestChapters call overwrites it, and completion or
     * error clears it.
     */
    public Cancelable pendingRequest;
    /**
     * Null while unregistered; the null check stops a second registration.
     */
    public PlayerStatusListener playerStatusListener;
    public PlayerSwitchListener playerSwitchListener;
    /**
     * Index of the current chapter within the first page, from 0 to 29, used to scroll after the
     * FIRST response.
     */
    public int positionInPage;
    public PlayBookInfo playBookInfo = null;
    /**
     * Sent with every chapter request and also applied to the local list.
     */
    public GetBookChaptersEvent.ChaptersSortOrder sortOrder = GetBookChaptersEvent.ChaptersSortOrder.ASC;

    /**
     * playBookInfo and currentPlayerItem are read once here; initData returns early if the book
     * info is null.
     */
    public PlaylistBottomDialogFragmentPresenter(IPlaylistView view, @NonNull PlayerItemList playerItemList, boolean localMode) {
        this.view = view;
        this.playerData = playerItemList;
        this.playBookInfo = this.playerData.getPlayBookInfo();
        this.currentPlayerItem = this.playerData.getCurrentPlayItem();
        this.localMode = localMode;
    }

    private void queryUserBookRight() {
        // The callback always continues to loadChapterPage, whatever right is returned.
        BookRightModel.getInstance().queryUserBookRight(this.playBookInfo.getSpId(), this.playBookInfo.getSpBookIdStr(), new UserBookRightCallback());
    }

    private void loadBookInfo() {
        fetchBookInfo();
    }

    private void registerPlayerListener() {
        Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "registerPlayerListener");
        if (this.playerStatusListener == null) {
            this.playerStatusListener = new PlayerStatusListener();
            // DispatchMode.MAIN delivers player events on the main thread, where the view is
            // touched.
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(DispatchMode.MAIN, this.playerStatusListener);
        }
    }

    private void unregisterPlayerListener() {
        Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "unregisterPlayerListener");
        if (this.playerStatusListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(this.playerStatusListener);
            // Resetting to null lets a later onResume register again.
            this.playerStatusListener = null;
        }
    }

    private void registerPlayerSwitchListener() {
        Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "registerPlayerSwitchListener");
        if (this.playerSwitchListener == null) {
            this.playerSwitchListener = new PlayerSwitchListener();
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).register(DispatchMode.MAIN, this.playerSwitchListener);
        }
    }

    private void unregisterPlayerSwitchListener() {
        Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "unregisterPlayerSwitchListener");
        if (this.playerSwitchListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).unregister(this.playerSwitchListener);
            this.playerSwitchListener = null;
        }
    }

    private void loadLocalData() {
        // Posted to the main thread because the work ends in view calls.
        ThreadPoolUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(PlaylistBottomDialogFragmentPresenter.this.playerData.getPlayerItems())) {
                    Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "loadLocalData: load local data is empty return");
                    PlaylistBottomDialogFragmentPresenter.this.view.onLocalDataFetchFailed();
                    return;
                }
                // Copies the items so that reversing for DESC never reorders the player's own
                // list.
                ArrayList arrayList = new ArrayList(PlaylistBottomDialogFragmentPresenter.this.playerData.getPlayerItems());
                if (GetBookChaptersEvent.ChaptersSortOrder.DESC == PlaylistBottomDialogFragmentPresenter.this.sortOrder) {
                    Collections.reverse(arrayList);
                }
                Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "loadLocalData: load local data success");
                PlaylistBottomDialogFragmentPresenter.this.view.onLocalDataFetchSuccess(arrayList);
                // The scroll index is looked up in the possibly reversed copy, so it matches the
                // order the view shows.
                PlaylistBottomDialogFragmentPresenter.this.view.scrollToPosition(ChapterSourceUtils.getPlayPositionForChapterId(arrayList, PlaylistBottomDialogFragmentPresenter.this.currentPlayerItem.getChapterId()));
            }
        });
    }

    private void loadData() {
        // The view learns the mode before any data arrives.
        this.view.setLocalData(this.localMode);
        if (this.localMode) {
            loadLocalData();
            return;
        }
        // The cached chapter count wins over playBookInfo's sum when the cache is non-empty.
        List<ChapterInfo> chapters = ContentCacheManager.getInstance().getChapters(this.playBookInfo.getBookId());
        if (CollectionUtils.isNotEmpty(chapters)) {
            this.view.setTotalEpisodesNum(chapters.size());
        } else {
            this.view.setTotalEpisodesNum(this.playBookInfo.getSum());
        }
        loadBookInfo();
    }

    private void requestChapters(RequestType requestType, int offset) {
        GetBookChaptersEvent getBookChaptersEvent = new GetBookChaptersEvent();
        getBookChaptersEvent.setBookId(this.playBookInfo.getBookId());
        getBookChaptersEvent.setOffset(offset);
        getBookChaptersEvent.setCount(30);
        getBookChaptersEvent.setSort(this.sortOrder.getSort());
        // Each request asks for 30 chapters in the current sort order. The callback carries the
        // request type so the response is routed to the right view method.
        this.pendingRequest = ChapterLoader.getChapters(getBookChaptersEvent, new ChapterListCallback(requestType));
    }

    private void fetchBookInfo() {
        new BookInfoTask(this.playBookInfo.getBookId(), new BookInfoListener()).startTask();
    }

    /**
     * Builds a PlayerInfo for a chapter from a clone, leaving the converted base unchanged. Url,
     * file size and duration come from the first source entry only. When the source list is empty
     * or its first entry is null, those fields keep the base's values.
     */
    private PlayerInfo buildPlayerInfo(ChapterInfo chapterInfo, PlayerInfo playerInfo) {
        PlayerInfo clone = (PlayerInfo) playerInfo.clone();
        clone.setChapterId(chapterInfo.getChapterId());
        clone.setChapterName(chapterInfo.getChapterName());
        clone.setFree(AudioBookUtils.isFreeChapter(chapterInfo.getChapterPayType()));
        List<ChapterSourceInfo> chapterSourceInfos = chapterInfo.getChapterSourceInfos();
        if (CollectionUtils.isNotEmpty(chapterSourceInfos)) {
            if (chapterSourceInfos.get(0) != null) {
                clone.setUrl(chapterSourceInfos.get(0).getUrl());
                clone.setChapterFileSize(chapterSourceInfos.get(0).getFileSize());
                clone.setDuration(chapterSourceInfos.get(0).getDuration());
            } else {
                Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "chapterSourceInfo is null");
            }
        }
        return clone;
    }

    private void loadChapterPage() {
        // The list item is itself the chapter (a ChapterInfo), as PlayerManager's page-side item wraps it.
        ChapterInfo chapterInfo = this.currentPlayerItem;
        if (chapterInfo == null) {
            Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "fetchChapterData: chapter info is null return");
            return;
        }
        // Same preference as loadData: cached count first, else the book's sum.
        List<ChapterInfo> chapters = ContentCacheManager.getInstance().getChapters(this.playBookInfo.getBookId());
        int chapterSum = this.playBookInfo.getSum();
        if (CollectionUtils.isNotEmpty(chapters)) {
            chapterSum = chapters.size();
        }
        // Worked example: with chapterSum 100 and offset 5 in descending play, offset becomes 100
        // - 5 - 1 = 94, pageStart 30 * (94 / 30) = 90 and positionInPage 4. Ascending with offset
        // 65 gives pageStart 60 and positionInPage 5.
        // chapterIndex counts from 1, the page offset from 0.
        int offset = chapterInfo.getChapterIndex() - 1;
        // Offset counted from the end when the player plays in descending order
        if (!PlayerManager.getInstance().getPlayerAudioHelper().isAsc()) {
            offset = (chapterSum - offset) - 1;
        }
        // Start of the 30-chapter page holding the current chapter
        int pageStart = 30 * (offset / 30);
        // Both edges start at the same page and move apart as pull-down and pull-up load more.
        this.currentPageOffset = pageStart;
        this.firstPageOffset = pageStart;
        this.positionInPage = offset - pageStart;
        requestChapters(RequestType.REQUEST_TYPE_FIRST, pageStart);
    }

    /**
     * Also reached with null on a book info error, so the view may get null. The right query runs
     * on both paths.
     */
    private void onBookInfoFetched(BookInfo bookInfo) {
        this.view.onFetchBookInfoSuccess(bookInfo);
        queryUserBookRight();
    }

    /**
     * FIRST is the initial page and ends with a scroll. DOWN is an earlier page or the restart
     * after a re-sort. UP is the next page appended below.
     */
    public enum RequestType {
        REQUEST_TYPE_FIRST,
        REQUEST_TYPE_DOWN,
        REQUEST_TYPE_UP
    }

    @Override
    public PlayerInfo getCurrentPlayerInfo(ChapterInfo chapterInfo) {
        // Returns null when conversion gives null or no chapter is given. Otherwise the chapter's
        // fields are laid over a clone.
        PlayerInfo convertToPlayerInfo = PlayerInfoConverter.convertToPlayerInfo(this.playerData);
        if (convertToPlayerInfo != null && chapterInfo != null) {
            return buildPlayerInfo(chapterInfo, convertToPlayerInfo);
        }
        Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "getCurrentPlayerInfo: play info or chapterInfo is null return");
        return null;
    }

    @Override
    public void initData() {
        // Three paths: no package id or a free book loads at once. Any other book waits for the
        // promotion result, sets the limit-free flag, then loads.
        if (this.playBookInfo == null) {
            Logger.e("Content_PlaylistBottomDialogFragmentPresenter", "mPlayBookInfo is null");
            return;
        }
        if (StringUtils.isEmpty(this.playBookInfo.getPackageId())) {
            Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "initData package id is null, just load data");
            loadData();
        } else if (this.playBookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            loadData();
        } else {
            PromotionHelper.getPromotion(this.playBookInfo.getBookId(), this.playBookInfo.getPackageId(), new PromotionHelper.PromotionCallback() {
                @Override
                public void onGetPromotion(boolean limitFree) {
                    PlaylistBottomDialogFragmentPresenter.this.view.setLimitFree(limitFree);
                    PlaylistBottomDialogFragmentPresenter.this.loadData();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Only the latest request can be cancelled, since pendingRequest holds one.
        Cancelable cancelable = this.pendingRequest;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onPause() {
        unregisterPlayerListener();
        unregisterPlayerSwitchListener();
    }

    @Override
    public void onResume() {
        registerPlayerListener();
        registerPlayerSwitchListener();
    }

    @Override
    public void pullDownLoadMore() {
        // Offsets are multiples of 30 counted from a page start, so stepping down reaches exactly
        // 0. Example: 90 gives 60, then 30, then 0, after which this returns.
        if (this.firstPageOffset == 0) {
            Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "pullDownLoadMore: is first page return");
            return;
        }
        int offset = this.firstPageOffset - 30;
        this.firstPageOffset = offset;
        requestChapters(RequestType.REQUEST_TYPE_DOWN, offset);
    }

    @Override
    public void pullUpLoadMore() {
        // No upper bound is checked here. An error or empty response for UP subtracts 30 again, so
        // 90 goes to 120 and then back to 90.
        int offset = this.currentPageOffset + 30;
        this.currentPageOffset = offset;
        requestChapters(RequestType.REQUEST_TYPE_UP, offset);
    }

    @Override
    public void refreshCurrentStatus() {
        String chapterId;
        // Reads the player's live item instead of the snapshot, and passes null to the view when
        // nothing is loaded.
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (playerItem != null) {
            Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "refreshCurrentStatus current item is not null");
            chapterId = playerItem.getChapterId();
        } else {
            chapterId = null;
        }
        this.view.refreshPlayStatus(chapterId);
    }

    @Override
    public void resumePlay() {
        // Resumes only when the player is not already playing.
        if (PlayerNotifyHelper.isPlaying()) {
            Logger.i("Content_PlaylistBottomDialogFragmentPresenter", "resumePlay is playing return");
        } else {
            PlayerManager.getInstance().resume();
        }
    }

    @Override
    public void setmSort(GetBookChaptersEvent.ChaptersSortOrder sort) {
        // Changes the order for later requests without reloading anything.
        this.sortOrder = sort;
    }

    @Override
    public void startSort(GetBookChaptersEvent.ChaptersSortOrder sort) {
        this.sortOrder = sort;
        // Local mode just rebuilds the list in the new order.
        if (this.localMode) {
            loadLocalData();
            return;
        }
        // Remote mode restarts at page 0 with both edges reset. It uses DOWN, so the view gets a
        // down-fetch result without the FIRST scroll.
        this.firstPageOffset = 0;
        this.currentPageOffset = 0;
        requestChapters(RequestType.REQUEST_TYPE_DOWN, 0);
    }

    /**
     * Both outcomes continue to onBookInfoFetched, so the chain goes on after an error too.
     */
    public class BookInfoListener implements unnamed.BookInfoListener {
        private BookInfoListener() {
        }

        @Override
        public void onError(String errorCode) {
            Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "load book info failed, errCode : " + errorCode);
            PlaylistBottomDialogFragmentPresenter.this.onBookInfoFetched(null);
        }

        @Override
        public void onFinish(BookInfo bookInfo) {
            PlaylistBottomDialogFragmentPresenter.this.onBookInfoFetched(bookInfo);
        }
    }

    public class PlayerStatusListener implements PlayerListener {
        private PlayerStatusListener() {
        }

        @Override
        public void notifyOnBufferUpdate(@NonNull IPlayerInfo iPlayerInfo, int progress, int total) {
        }

        @Override
        public void notifyOnCompletion(@NonNull IPlayerInfo iPlayerInfo) {
            PlaylistBottomDialogFragmentPresenter.this.view.refreshPlayStatus(iPlayerInfo.getChapterId());
        }

        @Override
        public void notifyOnFailed(@NonNull IPlayerInfo iPlayerInfo, int resultCode) {
            Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "notifyOnFailed,resultCode:" + resultCode);
            // These four codes close the sheet, and 100002 and 100004 only refresh the status. Any
            // other code is just logged.
            if (resultCode == 100001 || resultCode == 100007 || resultCode == 100003 || resultCode == 100005) {
                PlaylistBottomDialogFragmentPresenter.this.view.startDismiss();
            } else if (resultCode == 100002 || resultCode == 100004) {
                PlaylistBottomDialogFragmentPresenter.this.view.refreshPlayStatus(iPlayerInfo.getChapterId());
            }
        }

        @Override
        public void notifyOnLoadSuccess(@NonNull IPlayerInfo iPlayerInfo) {
            PlaylistBottomDialogFragmentPresenter.this.view.refreshPlayStatus(iPlayerInfo.getChapterId());
        }

        @Override
        public void notifyOnPause(@NonNull IPlayerInfo iPlayerInfo) {
            PlaylistBottomDialogFragmentPresenter.this.view.refreshPlayStatus(iPlayerInfo.getChapterId());
        }

        @Override
        public void onCacheAvailable(@NonNull IPlayerInfo iPlayerInfo, int percent) {
        }
    }

    /**
     * One instance per request; requestType decides how the response is delivered and whether a
     * failed UP undoes its offset step.
     */
    public class ChapterListCallback implements InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> {
        public RequestType requestType;

        public ChapterListCallback(RequestType requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(GetBookChaptersEvent getBookChaptersEvent, String errorCode, String errorMessage) {
            Logger.e("Content_PlaylistBottomDialogFragmentPresenter", "load chapter info failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMessage);
            PlaylistBottomDialogFragmentPresenter.this.pendingRequest = null;
            // Only UP undoes its step here, so a retried pull-up asks for the same page.
            // firstPageOffset stays where pullDownLoadMore moved it.
            if (RequestType.REQUEST_TYPE_UP == this.requestType) {
                PlaylistBottomDialogFragmentPresenter.this.currentPageOffset -= 30;
            }
            PlaylistBottomDialogFragmentPresenter.this.view.onFetchChapterInfoFailed();
        }

        @Override
        public void onComplete(GetBookChaptersEvent getBookChaptersEvent, GetBookChaptersResp getBookChaptersResp) {
            PlaylistBottomDialogFragmentPresenter.this.pendingRequest = null;
            // An empty page is treated like an error, including the UP rollback.
            if (CollectionUtils.isEmpty(getBookChaptersResp.getChapters())) {
                Logger.w("Content_PlaylistBottomDialogFragmentPresenter", "chapter info data is empty return");
                if (RequestType.REQUEST_TYPE_UP == this.requestType) {
                    PlaylistBottomDialogFragmentPresenter.this.currentPageOffset -= 30;
                }
                PlaylistBottomDialogFragmentPresenter.this.view.onFetchChapterInfoFailed();
                return;
            }
            boolean hasNextPage = false;
            // hasNextPage is true only when the response flag equals HAS_NEXT. FIRST and DOWN both
            // use the down-fetch method, and FIRST then scrolls to positionInPage.
            if (RequestType.REQUEST_TYPE_FIRST == this.requestType) {
                IPlaylistView playlistView = PlaylistBottomDialogFragmentPresenter.this.view;
                List<ChapterInfo> chapters = getBookChaptersResp.getChapters();
                if (getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                    hasNextPage = true;
                }
                playlistView.onDownFetchChapterInfoSuccess(chapters, hasNextPage);
                PlaylistBottomDialogFragmentPresenter.this.view.scrollToPosition(PlaylistBottomDialogFragmentPresenter.this.positionInPage);
            } else if (RequestType.REQUEST_TYPE_DOWN == this.requestType) {
                IPlaylistView playlistView = PlaylistBottomDialogFragmentPresenter.this.view;
                List<ChapterInfo> chapters = getBookChaptersResp.getChapters();
                if (getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                    hasNextPage = true;
                }
                playlistView.onDownFetchChapterInfoSuccess(chapters, hasNextPage);
            } else {
                IPlaylistView playlistView = PlaylistBottomDialogFragmentPresenter.this.view;
                List<ChapterInfo> chapters = getBookChaptersResp.getChapters();
                if (getBookChaptersResp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                    hasNextPage = true;
                }
                playlistView.onUpFetchChapterInfoSuccess(chapters, hasNextPage);
            }
        }
    }

    /**
     * The chapter page is requested only after this callback, so it follows book info and the
     * right query in order.
     */
    public class UserBookRightCallback implements IGetUserBookRightCallBack {
        private UserBookRightCallback() {
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent getUserBookRightEvent, UserBookRight userBookRight, String result) {
            // The right is passed on as given, whatever the result string says.
            PlaylistBottomDialogFragmentPresenter.this.view.onFetchUserBookRightSuccess(userBookRight);
            PlaylistBottomDialogFragmentPresenter.this.loadChapterPage();
        }
    }

    public class PlayerSwitchListener implements IPlayerSwitchListener {
        private PlayerSwitchListener() {
        }

        @Override
        public void onSwitchNotify(PlayerItem playerItem) {
            // Null switches are ignored, so the highlighted chapter stays as it was.
            if (playerItem != null) {
                PlaylistBottomDialogFragmentPresenter.this.view.refreshPlayStatus(playerItem.getChapterId());
            }
        }
    }
}
