package unnamed;

import com.huawei.reader.http.bean.Comment;

import java.util.List;

/**
 * 评论列表数据监听类
 *
 */
public interface CommentDataListener {

    /**
     * 删除评论结果
     *
     * @param resp 删除评论的结果
     */
    void deleteCommentResult(boolean resp);

    /**
     * 初始化数据
     *
     * @param commentList  评论列表数据
     * @param totalComment 评论总数
     */
    void initDataResult(boolean hasLike, List<Comment> commentList,
        int totalComment);

    /***comment updated **/
    void updateCommentsActivity(boolean isLiked, List<Comment> comments);
}
