/*
 * Plain holder pairing a book identity with a page index and the time it was added; each getter
 * returns its field and each setter stores its argument unchanged.
 */
package unnamed;

public class BookmarkRecord {

    public int pageIndex;

    public String bookIdentity;

    public long addedTime;

    public String getBookidentity() {
        return bookIdentity;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setBookidentity(String bookIdentity) {
        this.bookIdentity = bookIdentity;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }
}
