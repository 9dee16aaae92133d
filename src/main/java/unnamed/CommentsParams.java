/*
 * Holds the parameters of a comment request: the book, an int comment type and the comments. The
 * comment list is final and owned here; setCommentList copies the caller's entries into it, and
 * input that CollectionUtils.isEmpty reports as empty is logged and leaves the current contents
 * unchanged.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Comment;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Class Name: CommentsParams
 * Description: 评论请求参数
 */
public class CommentsParams {
    public final List<Comment> commentList = new ArrayList<>();

    public BookInfo bookInfo;

    public int commentDataType;

    /**
     * 获取评论对应的图书
     *
     * @return 评论对应的图书
     */
    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * 获取评论类型
     *
     * @return 评论类型
     */
    public int getCommentDataType() {
        return commentDataType;
    }

    /**
     * 获取评论列表
     *
     * @return 评论列表
     */
    public List<Comment> getCommentList() {
        // Returns the live internal list, so a caller's changes to it change this object.
        return commentList;
    }

    /**
     * 设置评论对应的图书
     *
     * @param bookInfo 图书信息
     */
    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * 设置评论类型
     *
     * @param commentDataType 评论类型
     */
    public void setCommentDataType(int commentDataType) {
        this.commentDataType = commentDataType;
    }

    /**
     * 设置评论列表
     *
     * @param newCommentList 评论列表
     */
    public void setCommentList(List<Comment> newCommentList) {
        if (CollectionUtils.isEmpty(newCommentList)) {
            AppLog2.e("Hr_Content_CommentsParams", "setCommentList: commentList is empty");
            return;
        }

        // Clearing first makes the call replace the contents; without it comments would accumulate
        // across calls.
        commentList.clear();
        commentList.addAll(newCommentList);
    }
}
