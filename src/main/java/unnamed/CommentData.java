package unnamed;

import java.util.ArrayList;

/**
 * A comment node. replies and childComments start as empty lists.
 */
public class CommentData extends ReplenishBookGroup {

    public String commentId;

    /** The comment's id, as the detail page and its replies are requested and matched by. */
    public String id;

    /** For a reply: the id of the comment it answers. */
    public String replyId;

    public String userName;

    public String nickName;

    /** The posting time, as BookUtils.getYearMonthDay reads it. */
    public String time;

    public CommentIpInfo location;

    /** The server's count of replies; may exceed the replies loaded so far. */
    public int replyCount;

    /** The detail's page of replies. */
    public ArrayList<CommentData> replyList;

    /** The comments of the detail, that replies are matched against by replyId. */
    public ArrayList<CommentData> comments;

    public ArrayList<CommentData> replies = new ArrayList<>();

    public int level;

    public ArrayList<CommentData> childComments = new ArrayList<>();

    /** Replies are equal by id (the base's bookId is null for them), so a reply is shown once. */
    @Override
    public boolean equals(Object obj) {
        if (id == null || obj == null || getClass() != obj.getClass()) {
            return super.equals(obj);
        }
        return id.equals(((CommentData) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? super.hashCode() : id.hashCode();
    }

}
