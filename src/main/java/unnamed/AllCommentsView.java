package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;

import java.util.List;

/**
 * The page of all comments of a book, as driven by {@link AllCommentsPresenter}: the book head, the
 * comment count, the comment list (first page / more), the load-more footer, the state views and the
 * user's score.
 */
public interface AllCommentsView extends ViewHost {

    /**
     * Shows the book head (cover, name, score).
     */
    void refreshBookView(BookInfo bookInfo);

    /**
     * Shows the number of comments.
     */
    void refreshCommentsNumber(int commentsNumber);

    /**
     * Replaces the list with the first page of comments.
     */
    void showAllCommentsList(List<Comment> comments);

    /**
     * Appends a further page of comments.
     */
    void showAllCommentsListMore(List<Comment> comments);

    /**
     * @return whether comments are shown already (then errors keep the list instead of an error view)
     */
    boolean hasContent();

    /**
     * Ends the pull-to-refresh / load-more state.
     */
    void stopRefreshState();

    void showLoadingView();

    /**
     * Shows the loading view and loads the first page again.
     */
    void showLoadingViewAndRefresh();

    void showNetErrorView();

    void showServerErrorView();

    void showEmptyView();

    /**
     * Hides the load-more footer.
     */
    void dismissMoreView();

    /**
     * No more pages: the footer stops loading more.
     */
    void disableMoreView();

    /**
     * More pages follow: the footer loads more.
     */
    void enableMoreView();

    /**
     * The user's last score was read (or not).
     *
     * @param isSuccess whether the query succeeded
     * @param lastScore the score, when it succeeded
     */
    default void onScoreQueryResult(boolean isSuccess, int lastScore) {
    }

    /**
     * The user's score was sent (or not).
     *
     * @param isSuccess whether sending succeeded
     * @param lastScore the score now stored
     */
    default void onScoreSendResult(boolean isSuccess, int lastScore) {
    }
}
