package unnamed;

import com.huawei.reader.http.bean.Comment;

import java.util.List;

/**
 * The view of a book detail's comment tab that BookCommentPresenter fills (the comment fragment of the
 * book detail page implements it).
 */
public interface BookCommentView {
    void refreshCommentsData(List<Comment> comments);

    void refreshCommentsNum(int commentsNumber);

    void scrollToTop();

    void showDataGetErrorView();

    void showNetworkErrorView();

    void showNoDataView();
}
