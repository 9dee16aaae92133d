package unnamed;

/**
 * Plain data holder adding title2, type, count and url to ReplenishBookGroup. As a book list comment
 * (BookCommentParser): title2 is the avatar URL, url the avatar frame, type the reply count, count
 * the like count.
 */
public class PendantInfo2 extends ReplenishBookGroup {

    public String title2;
    public int type;
    public int count;
    public String url;

    /** As a book list comment (BookCommentParser.parserComment): the comment's id. */
    public String commentId;

    /** The author's account name, compared with the signed-in account before a delete is offered. */
    public String userName;

    public String nickName;

    /** The posting time, as BookUtils.getYearMonthDay reads it. */
    public String time;

    /**
     * A comment is one row however often a page brings it: comments are equal by commentId (the
     * base's bookId is null for them).
     */
    @Override
    public boolean equals(Object obj) {
        if (commentId == null || obj == null || getClass() != obj.getClass()) {
            return super.equals(obj);
        }
        return commentId.equals(((PendantInfo2) obj).commentId);
    }

    @Override
    public int hashCode() {
        return commentId == null ? super.hashCode() : commentId.hashCode();
    }
}
