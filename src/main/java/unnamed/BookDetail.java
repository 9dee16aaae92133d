/*
 * Book-detail list item whose flags are stored as strings and read back as booleans.
 */
package unnamed;

public class BookDetail extends BaseBookListItem {
    public String getISBNId() {
        return "ISBN:" + mBookId;
    }

    /**
     * Only the exact lowercase "true" counts here, while isISBN ignores case.
     */
    public boolean canAddToShelf() {
        return "true".equals(mCanAddShelf);
    }

    public boolean isISBN() {
        return "true".equalsIgnoreCase(mIsISBN);
    }

    public class TempData {
        public boolean enabled;

        public String text;
    }

    public String mBookCoverUrl;

    public String mBookIntruduce;

    public String mCanAddShelf = "true";

    public boolean mIsExpanded = false;

    public String mIsISBN = "false";

    public int mLikeNumber;

    public String mReferee;

    public TempData temp = new TempData();
}
