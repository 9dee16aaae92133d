/*
 * Holds one book group record, made of book fields, a text block, the replenishment comment items
 * and their source; its identity for hashing and equality is the bookId alone.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 补书群
 *
 */
public class ReplenishBookGroup {
    public String bookId;
    public String title;
    public String author;
    public String cover;
    /**
     * 文案
     */
    public String content;
    public ArrayList<CommentItem> replenishBooks = new ArrayList<>();
    public CommentIpInfo source; //评论源信息

    /**
     * Two groups with the same bookId, or both null, are equal whatever their other fields, so
     * sets and maps keep one group per book.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((bookId == null) ? 0 : bookId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ReplenishBookGroup other = (ReplenishBookGroup) obj;
        if (bookId == null) {
            if (other.bookId != null)
                return false;
        } else if (!bookId.equals(other.bookId))
            return false;
        return true;
    }

    /**
     * 获取带补书标签的文本内容
     */
    public String getContentWithReplenishBooks() {
    	// A null content turns into the text "null" in front of the book text.
    	String replenishBooksText = BookUtils.getReplenishBooks(replenishBooks);
    	
        return content + replenishBooksText;
    }
}
