package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the bookshelf: either a group (its header entity of type "group" and the books
 * filed under it) or a single book (no group entity, group id "0", the book as the only entry),
 * or the add button / "other books" slot, which the sort comparators leave in place.
 */
public class BookshelfGroup {
    private String groupId = "0";

    private BookshelfEntity groupEntity;

    private List<BookshelfEntity> bookShelfInfoList = new ArrayList<>();

    private boolean isAddButtonOrOtherBooks;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public BookshelfEntity getGroupEntity() {
        return groupEntity;
    }

    public void setGroupEntity(BookshelfEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public List<BookshelfEntity> getBookShelfInfoList() {
        return bookShelfInfoList;
    }

    public void setBookShelfInfoList(List<BookshelfEntity> bookShelfInfoList) {
        this.bookShelfInfoList = bookShelfInfoList;
    }

    public boolean isAddButtonOrOtherBooks() {
        return isAddButtonOrOtherBooks;
    }

    public void setAddButtonOrOtherBooks(boolean isAddButtonOrOtherBooks) {
        this.isAddButtonOrOtherBooks = isAddButtonOrOtherBooks;
    }

    /**
     * The group's name, from its header entity; null for a single book.
     */
    public String getGroupName() {
        return groupEntity == null ? null : groupEntity.getName();
    }

    /**
     * The name of the first book; null when the item holds none.
     */
    public String getBookName() {
        BookshelfEntity first = getFirstBook();
        return first == null ? null : first.getName();
    }

    /**
     * The book source of the group's header entity, or of the single book; -1 when there is none,
     * so that the comparators' rules for sources 0 and 1 don't apply to it.
     */
    public int getBookSource() {
        BookshelfEntity entity = groupEntity != null ? groupEntity : getFirstBook();
        return entity == null ? -1 : entity.getBookSource();
    }

    private BookshelfEntity getFirstBook() {
        return bookShelfInfoList == null || bookShelfInfoList.isEmpty() ? null : bookShelfInfoList.get(0);
    }
}
