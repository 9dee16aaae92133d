/*
 * Turns bookshelf entities into two flat shapes: deletion records for books whose source value is
 * 1, and one ordered list that puts each group's header entity ahead of that group's books. Both
 * methods return new lists. The second method also changes the book entities it is given by
 * overwriting their group id and position.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.DeletedBooksEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookshelfDataUtils {
    public static List<DeletedBooksEntity> convertToDeleteBook(List<BookshelfEntity> bookshelfEntityList) {
        List<DeletedBooksEntity> deletedBooksEntityList = new ArrayList();
        // An empty input logs a warning and returns a new empty list, so the caller never gets
        // null back.
        if (CollectionUtils.isEmpty(bookshelfEntityList)) {
            AppLog2.warn3("Bookshelf_Local_BookShelfDataCommonUtils", "convertToDeleteBook bookshelfEntityList is empty");
            return deletedBooksEntityList;
        } else {
            Iterator entityIterator = bookshelfEntityList.iterator();

            while(entityIterator.hasNext()) {
                BookshelfEntity entity = (BookshelfEntity)entityIterator.next();
                // Entities with any other source value are skipped, so the result can be shorter
                // than the input, or empty.
                if (entity.getBookSource() == 1) {
                    DeletedBooksEntity deletedBooksEntity = new DeletedBooksEntity();
                    deletedBooksEntity.setBookId(entity.getOwnId());
                    deletedBooksEntity.setDeleteFlag(StringUtils4.trimAndToString(1));
                    deletedBooksEntity.setBookType(entity.getType());
                    // A blank update mark falls back to the creation time, formatted with the
                    // pattern yyyyMMddHHmmss.
                    deletedBooksEntity.setUpdateMark(StringUtils4.isBlank(entity.getUpdateMark())
                            ? TimeUtils3.formatUTTimeForShow(entity.getCreateTime(), "yyyyMMddHHmmss") : entity.getUpdateMark());
                    deletedBooksEntityList.add(deletedBooksEntity);
                }
            }

            return deletedBooksEntityList;
        }
    }

    public static List<BookshelfEntity> covertBookShelfEntityList(List<BookshelfGroup> bookshelfGroups) {
        if (CollectionUtils.isEmpty(bookshelfGroups)) {
            return new ArrayList(0);
        } else {
            List<BookshelfEntity> headerList = new ArrayList();
            Iterator groupIterator = bookshelfGroups.iterator();

            while (groupIterator.hasNext()) {
                BookshelfGroup bookshelfGroup = (BookshelfGroup) groupIterator.next();
                // Null entries in the group list are skipped instead of failing.
                if (bookshelfGroup == null) {
                    continue;
                }

                String groupId = bookshelfGroup.getGroupId();
                // Any group whose id is not "0", including one with a null id, adds its group
                // entity ahead of its books; group "0" adds only its books.
                if (!"0".equals(groupId)) {
                    headerList.add(bookshelfGroup.getGroupEntity());
                }

                List<BookshelfEntity> itemList = bookshelfGroup.getBookShelfInfoList();
                if (CollectionUtils.isEmpty(itemList)) {
                    continue;
                }

                Iterator itemIterator = itemList.iterator();

                while (itemIterator.hasNext()) {
                    BookshelfEntity bookshelfEntity = (BookshelfEntity) itemIterator.next();
                    // Books of a group with a null id are tagged "0", even though that group's own
                    // entity was still added as a header. For example, groups "5" with two books
                    // and "0" with one book give [header, book, book, book] at positions 0 to 3.
                    if (groupId == null) {
                        groupId = "0";
                    }
                    bookshelfEntity.setGroupId(groupId);
                    headerList.add(bookshelfEntity);
                }
            }

            // Positions follow the flattened order of groups and books
            for (int i = 0; i < headerList.size(); ++i) {
                headerList.get(i).setPosition(i);
            }
            return headerList;
        }
    }
}
