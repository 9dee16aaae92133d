package unnamed;

import com.huawei.reader.http.bean.Comment;

/**
 * 评论用view
 */
public interface CommentView extends ViewHost {
    /**
     * 刷新评论信息
     *
     * @param comment 评论信息
     */
    void refreshCommentInfo(Comment comment);

    /**
     * 展示加载view
     */
    void showLoadingView();

    /**
     * 展示网络view
     */
    void showNetworkView();

    /**
     * 展示错误view
     *
     * @param errorMsg 错误信息
     */
    void showErrorView(String errorMsg);
}
