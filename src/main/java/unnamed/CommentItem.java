/*
 * Holds one book review entry as plain public fields: id, nickname, avatar URL and like count; the
 * avatar URL starts empty, not null.
 */
package unnamed;

public class CommentItem extends BaseBookListItem {
    /**
     * 书评ID
     */
    public String mCommentId;

    /**
     * 书评昵称
     */
    public String mNickName;

    /**
     * 书评头像地址
     */
    public String mCoverUrl = "";

    /**
     * 点赞数
     */
    public String mLikeNumber;
}
