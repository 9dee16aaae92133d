package unnamed;

import java.util.ArrayList;

/**
 * A comment node. replies and childComments start as empty lists.
 */
public class CommentData extends ReplenishBookGroup {

    public String commentId;

    public ArrayList<CommentData> replies = new ArrayList<>();

    public int level;

    public ArrayList<CommentData> childComments = new ArrayList<>();

}
