/*
 * Public field holder for one list item; mNickName and mCommentId start null, the other strings
 * empty.
 */
package unnamed;

public class CommentItem3 extends BaseBookListItem {

    public String mCoverUrl = "";

    public String mNickName;

    public String mFrom = "";

    public int mLikeNumber;

    public PendantInfo2 mBeanComment = new PendantInfo2();

    public String mCommentId;

    public String mId = "";
}
