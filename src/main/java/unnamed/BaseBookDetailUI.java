package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.content.api.bean.ContentConstant;
import com.huawei.reader.content.ui.api.order.BookOrderView;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

/**
 * The book detail screen as its presenter (DetailPresenter) and its tab fragments drive it: the
 * loaded book, the loading and error states, the shelf/collect state, the order state
 * (BookOrderView) and the title fading in while the header scrolls away.
 */
public interface BaseBookDetailUI extends BookOrderView {

    void loadDetailDataSuccess(BookInfo bookInfo);

    void refreshCommentsNum(int totalNum);

    void loadChaptersInfo(List<ChapterInfo> chapters);

    void showLoadingView();

    void hideLoadingView();

    void showDataErrorView(@NonNull ContentConstant.UIErrorType errorType);

    /**
     * @param isInBookshelf whether the book is on the shelf
     * @param from what the answer comes from (a query or an add)
     */
    void showBookShelfStatus(boolean isInBookshelf, int from);

    /**
     * @param isCollected whether the book is collected (saved)
     * @param from what the answer comes from (a query or a collect)
     */
    void onCollect(boolean isCollected, int from);

    FragmentActivity getFragmentActivity();

    String getBookType();

    void setTitleAlpha(float alpha);

    void notifyBookInfoChanged(@NonNull BookInfo bookInfo);

    /**
     * @return the book the screen shows, null before it has loaded
     */
    BookInfo getBookInfo();

    /**
     * @return the chapter that reading/playing starts from, may be null
     */
    ChapterInfo getFirstChapter();
}
