package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the audio chapter lists (detail page and player sheet). It loads chapter pages by
 * offset or around a chapter id, hands the book's downloaded, unexpired chapters to the list, plays a
 * picked chapter through the audio player, and passes the player's events of this book on to the list.
 */
public class AudioChapterPresenter extends CommonPlayerPresenter<ChapterCallbacks.ChapterListener, PlayerItem> {
    private static final String TAG = "Content_Audio_AudioChapterPresenter";

    /**
     * Width of one chapter page; a page holds the chapters with index (n * 30 + 1) to (n * 30 + 30).
     */
    private static final int PAGE_SIZE = 30;

    private static final String INVALID_CHAPTER_ID = "401102";

    private static final String CHAPTER_NOT_FOUND = "404027";

    private final ChapterInfoLoader2 chapterLoader = new ChapterInfoLoader2();

    private final ChapterInfoLoader chapterByIdLoader = new ChapterInfoLoader();

    private BookInfo bookInfo;

    private List<ChapterInfo> localChapters = new ArrayList<>();

    public AudioChapterPresenter(@NonNull ChapterCallbacks.ChapterListener listener) {
        super(listener, PlayerManager.getInstance(), PlayerListenerManager.RegisterType.AUDIO);
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    @Override
    public String getBookId() {
        return bookInfo == null ? null : bookInfo.getBookId();
    }

    private static String getSort(boolean isSortAsc) {
        return isSortAsc ? GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort()
                : GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort();
    }

    /**
     * Loads count chapters from offset in the given order. The downloaded chapters are read first, so
     * that an offline failure can still show them.
     */
    public void getChapterList(int offset, int count, boolean isSortAsc) {
        if (bookInfo == null) {
            Logger.e(TAG, "getChapterList bookInfo is null");
            return;
        }
        final GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookInfo.getBookId());
        event.setSpId(bookInfo.getSpId());
        event.setSum(bookInfo.getSum());
        event.setOffset(offset);
        event.setCount(count);
        event.setSort(getSort(isSortAsc));
        event.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        loadLocalChapters(isSortAsc, () -> chapterLoader.loadChapterInfo(event,
                new ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp>() {
                    @Override
                    public void onLoadCallback(GetBookChaptersEvent loadedEvent, GetBookChaptersResp response) {
                        ThreadUtils.postToMain(() -> getView().onGetChapter(response, true, "0"));
                    }

                    @Override
                    public void onLoadError(GetBookChaptersEvent failedEvent, String errorCode, String errorMsg) {
                        ThreadUtils.postToMain(() -> onChapterError(errorCode, errorMsg));
                    }
                }, false));
    }

    /**
     * Loads the 30-chapter page that holds chapterId, in the given order.
     */
    public void getChapterById(final String chapterId, final boolean isSortAsc) {
        if (bookInfo == null || StringUtils.isBlank(chapterId)) {
            Logger.e(TAG, "getChapterById bookInfo or chapterId is null");
            return;
        }
        final GetBookChaptersByIdEvent event = new GetBookChaptersByIdEvent();
        event.setBookId(bookInfo.getBookId());
        event.setSpId(bookInfo.getSpId());
        event.setChapterId(chapterId);
        event.setCountNext(PAGE_SIZE);
        event.setCountPrevious(PAGE_SIZE);
        event.setSum(bookInfo.getSum());
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        event.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        loadLocalChapters(isSortAsc, () -> chapterByIdLoader.loadChapterInfo(event,
                new ChapterLoader.ChapterLoadListener<GetBookChaptersByIdEvent, GetBookChaptersByIdResp>() {
                    @Override
                    public void onLoadCallback(GetBookChaptersByIdEvent loadedEvent, GetBookChaptersByIdResp response) {
                        GetBookChaptersResp page = buildTargetPage(response == null ? null : response.getChapters(),
                                chapterId, isSortAsc);
                        if (page == null) {
                            ThreadUtils.postToMain(() -> onChapterError(CHAPTER_NOT_FOUND,
                                    "target chapter not in response"));
                        } else {
                            ThreadUtils.postToMain(() -> getView().onGetChapter(page, true, "0"));
                        }
                    }

                    @Override
                    public void onLoadError(GetBookChaptersByIdEvent failedEvent, String errorCode, String errorMsg) {
                        ThreadUtils.postToMain(() -> onChapterError(errorCode, errorMsg));
                    }
                }, false));
    }

    /**
     * Offline, the downloaded chapters stand in for the page; an invalid chapter id is passed on so
     * the list reloads from the start; any other error is a data error.
     */
    private void onChapterError(String errorCode, String errorMsg) {
        Logger.e(TAG, "load chapters failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        if (!NetworkChangeMonitor.isNetworkConn()) {
            if (CollectionUtils.isNotEmpty(localChapters)) {
                GetBookChaptersResp localResp = new GetBookChaptersResp();
                localResp.setChapters(new ArrayList<>(localChapters));
                localResp.setHasNextPage(GetBookChaptersResp.NextFlag.NOT_NEXT.getHasNext());
                localResp.setHasPreviousPage(GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS.getHasPrevious());
                getView().onGetChapter(localResp, false, errorCode);
            } else {
                getView().onNetworkError();
            }
            return;
        }
        if (StringUtils.isEqual(INVALID_CHAPTER_ID, errorCode) || StringUtils.isEqual(CHAPTER_NOT_FOUND, errorCode)) {
            getView().onGetChapter(null, false, errorCode);
        } else {
            getView().onDataError(errorCode);
        }
    }

    /**
     * The chapters whose index lies in the target's 30-wide page, in the requested order; null when
     * the target is not among them.
     */
    private static GetBookChaptersResp buildTargetPage(List<ChapterInfo> chapters, String chapterId, boolean isSortAsc) {
        if (CollectionUtils.isEmpty(chapters)) {
            return null;
        }
        int targetIndex = -1;
        for (ChapterInfo chapter : chapters) {
            if (chapter != null && StringUtils.isEqual(chapterId, chapter.getChapterId())) {
                targetIndex = chapter.getChapterIndex();
                break;
            }
        }
        if (targetIndex < 1) {
            return null;
        }
        int pageStart = (targetIndex - 1) / PAGE_SIZE * PAGE_SIZE + 1;
        List<ChapterInfo> page = new ArrayList<>();
        for (ChapterInfo chapter : chapters) {
            if (chapter != null && chapter.getChapterIndex() >= pageStart
                    && chapter.getChapterIndex() < pageStart + PAGE_SIZE) {
                page.add(chapter);
            }
        }
        Collections.sort(page, (o1, o2) -> Integer.compare(o1.getChapterIndex(), o2.getChapterIndex()));
        // indexFlag 1 marks the book's first chapter and 2 its last.
        boolean hasLater = page.get(page.size() - 1).getIndexFlag() != 2;
        boolean hasEarlier = page.get(0).getIndexFlag() != 1;
        if (!isSortAsc) {
            Collections.reverse(page);
        }
        GetBookChaptersResp resp = new GetBookChaptersResp();
        resp.setChapters(page);
        boolean hasNext = isSortAsc ? hasLater : hasEarlier;
        boolean hasPrevious = isSortAsc ? hasEarlier : hasLater;
        resp.setHasNextPage(hasNext ? GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()
                : GetBookChaptersResp.NextFlag.NOT_NEXT.getHasNext());
        resp.setHasPreviousPage(hasPrevious ? GetBookChaptersResp.PreviousFlag.HAS_PREVIOUS.getHasPrevious()
                : GetBookChaptersResp.PreviousFlag.NOT_PREVIOUS.getHasPrevious());
        return resp;
    }

    /**
     * Reads the book's downloaded chapters off the main thread, keeps those whose expiry time has not
     * passed (no expiry time: kept), hands them to the list and then runs next on the main thread.
     */
    private void loadLocalChapters(final boolean isSortAsc, @NonNull final Runnable next) {
        final String bookId = getBookId();
        final IDownLoadHistoryService historyService = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (historyService == null || StringUtils.isBlank(bookId)) {
            next.run();
            return;
        }
        ThreadUtils.submit(() -> {
            Map<String, BookChapter> downloaded = historyService.getLocalChaptersMap(bookId, true);
            List<BookChapter> valid = new ArrayList<>();
            if (downloaded != null) {
                for (BookChapter chapter : downloaded.values()) {
                    if (chapter != null && (StringUtils.isBlank(chapter.getExpireTime())
                            || TimeUtils5.isNotExpire(chapter.getExpireTime()))) {
                        valid.add(chapter);
                    }
                }
            }
            final List<ChapterInfo> chapters = ChapterLoadHelper.buildChapterInfoList(valid, null, bookId);
            if (!isSortAsc) {
                Collections.reverse(chapters);
            }
            ThreadUtils.postToMain(() -> {
                localChapters = chapters;
                getView().onDownloadChapterList(chapters);
                next.run();
            });
        });
    }

    /**
     * Plays the chapter of this book through the audio player, as a play started from the detail page.
     */
    public void playChapter(ChapterInfo chapterInfo) {
        PlayerInfo playerInfo = AudioBeanConvertUtil.convert2PlayerInfo(bookInfo, chapterInfo);
        if (playerInfo == null) {
            Logger.e(TAG, "playChapter bookInfo or chapterInfo is null");
            return;
        }
        playerInfo.setNeedPlay(true);
        PlayerManager.getInstance().play(playerInfo, PlayerSource.BOOK_DETAIL, new PlayerItemListListener() {
            @Override
            public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
                Logger.i(TAG, "playChapter onGetPlayerItemListBack");
            }

            @Override
            public void onGetPlayerItemListError(String errorCode, String errorMsg) {
                Logger.e(TAG, "playChapter failed, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            }

            @Override
            public void onNetworkError() {
                getView().onNetworkError();
            }
        });
    }
}
