package unnamed;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a book detail chapter tab: loads chapter pages of the book for the view, builds the
 * range labels of the range picker and keeps the user's rights on the book. Subclasses open the
 * download page of their book type.
 */
public abstract class ChapterPresenter<V extends ChapterView> {
    private static final String TAG = "Content_ChapterPresenter";

    /**
     * Chapters in one range of the range picker.
     */
    private static final int RANGE_SIZE = 30;

    private final V view;

    /**
     * The list the view shows; the view fills it from getDataSuccess.
     */
    public final List<ChapterInfo> chapters;

    public final ChapterInfoLoader2 chapterLoader = new ChapterInfoLoader2();

    public BookInfo bookInfo;

    public UserBookRight userBookRight;

    public boolean destroyed;

    public ChapterPresenter(@NonNull V view, List<ChapterInfo> chapters) {
        this.view = view;
        this.chapters = chapters;
    }

    public V getView() {
        return view;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Opens the batch download page of the book.
     */
    public abstract void gotoDownloadPage();

    /**
     * Loads count chapters of the book from offset, ascending or descending. The view shows loading
     * first and then the page, the empty state, the error or the network error.
     */
    public void getData(BookInfo bookInfo, int offset, int count, boolean isAsc) {
        this.bookInfo = bookInfo;
        if (bookInfo == null) {
            Logger.e(TAG, "getData bookInfo is null");
            return;
        }
        view.showLoadingView();
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookInfo.getBookId());
        event.setSpId(bookInfo.getSpId());
        event.setSum(bookInfo.getSum());
        event.setOffset(offset);
        event.setCount(count);
        event.setSort(isAsc ? GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort()
                : GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort());
        event.setStartTs(TimeUtils5.getLocalSystemCurrentTimeStr());
        chapterLoader.loadChapterInfo(event,
                new ChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp>() {
                    @Override
                    public void onLoadCallback(GetBookChaptersEvent loadedEvent, GetBookChaptersResp response) {
                        if (destroyed) {
                            Logger.w(TAG, "getData onLoadCallback: destroyed");
                            return;
                        }
                        if (response != null && CollectionUtils.isNotEmpty(response.getChapters())) {
                            view.getDataSuccess(loadedEvent, response);
                        } else {
                            view.showDataEmpty();
                        }
                    }

                    @Override
                    public void onLoadError(GetBookChaptersEvent failedEvent, String errorCode, String errorMsg) {
                        Logger.e(TAG, "getData onLoadError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                        if (destroyed) {
                            return;
                        }
                        if (NetworkChangeMonitor.isNetworkConn()) {
                            view.getDataFailed(failedEvent, FloatUtils.parseInt(errorCode, -1), errorMsg);
                        } else {
                            view.showNetworkErrorView();
                        }
                    }
                }, false);
    }

    /**
     * Labels of the range picker: the "all" label, then one "start-end" label for each 30 chapters
     * of a book with count chapters, from the first range on (range n starts at offset (n - 1) * 30
     * in either order; a descending view reverses each range itself).
     */
    public List<String> getEpisodesListForCount(int count, boolean isAsc) {
        List<String> labels = new ArrayList<>();
        for (EpisodeProgress episode : ChapterUtils.getEpisodesListForCount(count, RANGE_SIZE)) {
            labels.add(episode.getEpisode());
        }
        return labels;
    }

    public UserBookRight getUserBookRight() {
        return userBookRight;
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
    }

    /**
     * Results that arrive later are dropped.
     */
    public void onDestroy() {
        destroyed = true;
    }
}
