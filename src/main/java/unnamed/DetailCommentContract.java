package unnamed;

import com.huawei.reader.hrwidget.base.BaseUI;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;

import java.util.List;

/**
 * The comment part of the book detail sheet: the view shows the comment count, the user's score
 * and the latest comments; the presenter loads them and sends a score.
 */
public interface DetailCommentContract {

    interface DetailCommentView extends BaseUI {

        /** Shows the total number of comments of the book. */
        void refreshCommentsNum(int number);

        /** Shows whether the user has scored the book and the score. */
        void refreshScoreData(boolean hasScored, int score);

        /** Shows the latest comments; null or empty shows the no-comment state. */
        void refreshCommentsData(List<Comment> comments);

        /** Shows the error state of the comment list. */
        void showCommentErrorView(ErrorKind error);
    }

    interface CommentPresenterContract {

        /** Loads up to latestTotal of the latest comments. */
        void loadComments(int latestTotal);

        /** Loads the comment count. */
        void loadCommentsNum();

        /** Loads the user's last score of the book. */
        void queryLastedScore();

        /** The book the comments and scores are about. */
        void setBookInfo(BookInfo bookInfo);

        /** Sends the user's score. */
        void sendScore(int score);

        /** Stops listening for score results. */
        void release();
    }
}
