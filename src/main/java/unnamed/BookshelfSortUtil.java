/*
 * Sorts bookshelf items, and the books inside folder groups, by a chosen sort type on a worker
 * task, then asks the UI to refresh on the main thread. sortBookShelf picks one entity comparator
 * and one item comparator per SortTag and hands them to sortAndRefresh, or to sortAndPersist for
 * the update sort, which also writes the reordered entities to the database. Entity lists are
 * sorted before the item list because several item comparators read a group's first book.
 * TitleComparator, ItemSourceComparator and ItemCompositeComparator put add-button or other-books
 * items last, and many comparators break ties by title and then by creation time.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;

import java.io.Serializable;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import com.huawei.reader.utils.base.CollectionUtils;

public class BookshelfSortUtil {
    /**
     * Shared, stateless comparator instances handed out by the getters below; sortBookShelf
     * creates fresh comparator objects instead of using them.
     */
    public static final CreateTimeComparator createTimeComparator = new CreateTimeComparator();

    /**
     * Locale-sensitive Collator for the China locale that orders titles and book names;
     * getCollator returns it as a raw Comparator.
     */
    public static final Comparator<Object> collator = Collator.getInstance(Locale.CHINA);

    public static final TitleComparator titleComparator = new TitleComparator();

    public static final EntityNameComparator nameComparator = new EntityNameComparator();

    /**
     * Sorts the books inside each group and then the shelf items off the main thread,
     * then refreshes the UI on the main thread.
     */
    public static void sortAndRefresh(List<BookshelfGroup> bookShelfItemCollection,
            BookshelfRefreshCallback refreshResult, Comparator<BookshelfEntity> entityComparator,
            Comparator<BookshelfGroup> itemComparator) {
        // The task sorts the caller's lists in place, so the list passed in is reordered when the
        // task runs, not when this method returns.
        Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                // Only folder groups, which carry a group entity, have their book lists sorted;
                // single-book items and null entries are skipped. This must come before the item
                // sort, because item comparators such as ItemCompositeComparator read the first
                // book of a group.
                for (BookshelfGroup bookGroup : bookShelfItemCollection) {
                    if (bookGroup != null && bookGroup.getGroupEntity() != null) {
                        Collections.sort(bookGroup.getBookShelfInfoList(), entityComparator);
                    }
                }

                Collections.sort(bookShelfItemCollection, itemComparator);

                Runnable uiRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        if (refreshResult != null) {
                            refreshResult.refreshBookShelfUI();
                        }
                    }
                };

                // The UI callback is posted only after both sorts finish, so the refresh sees the
                // final order; a null callback is skipped.
                ThreadPoolUtil.postToMain(uiRefreshTask);
            }
        };
        ThreadPoolUtil.submit(refreshTask);
    }

    /**
     * Items with read progress come first, the most recently read first; then items from
     * book source 1 come before items from book source 0.
     */
    public static int compareItemsByReadState(BookshelfGroup leftItem, BookshelfGroup rightItem) {
        // Only the first book of each item is inspected; an empty list on either side makes the
        // pair equal so the caller's later stages decide.
        List<BookshelfEntity> leftEntityList = leftItem.getBookShelfInfoList();
        List<BookshelfEntity> rightEntityList = rightItem.getBookShelfInfoList();
        if (CollectionUtils.isEmpty(leftEntityList) || CollectionUtils.isEmpty(rightEntityList)) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "bookShelfInfoListFirst or bookShelfInfoListSecond is empty");
            return 0;
        }

        // Example: left progress blank and right progress non-blank returns 1, moving the left
        // item after the right one.
        if (StringUtils3.isBlank(leftEntityList.get(0).getReadProgress())
                && !StringUtils3.isBlank(rightEntityList.get(0).getReadProgress())) {
            return 1;
        }

        if (!StringUtils3.isBlank(leftEntityList.get(0).getReadProgress())
                && StringUtils3.isBlank(rightEntityList.get(0).getReadProgress())) {
            return -1;
        }

        if (!StringUtils3.isBlank(leftEntityList.get(0).getReadProgress())
                && !StringUtils3.isBlank(rightEntityList.get(0).getReadProgress())) {
                // The arguments are swapped so the larger time comes first: left time 200 and
                // right 100 gives Long.compare(100, 200) = -1 and the left item goes first. Pairs
                // reaching this branch never get to the book source checks.
                return Long.compare(getEntityTime(rightEntityList.get(0)), getEntityTime(leftEntityList.get(0)));
        }

        // Reached only when neither first book has read progress.
        if (leftItem.getBookSource() == 0 && 1 == rightItem.getBookSource()) {
            return 1;
        }

        if (1 == leftItem.getBookSource() && rightItem.getBookSource() == 0) {
            return -1;
        }

        return 0;
    }

    /**
     * A group shows its group name and a single-book item its book name.
     */
    public static String getTitle(@NonNull BookshelfGroup item) {
        if (item.getGroupEntity() != null) {
            return item.getGroupName();
        }

        return item.getBookName();
    }

    public static String getTitleOf(BookshelfGroup bookShelfItemBean) {
        return getTitle(bookShelfItemBean);
    }

    /**
     * Like {@link #sortAndRefresh}, but also stores the sorted entities afterwards.
     */
    public static void sortAndPersist(List<BookshelfGroup> bookShelfItemCollection, BookshelfRefreshCallback resultRes,
            Comparator<BookshelfEntity> entityComparator, Comparator<BookshelfGroup> itemComparator) {

                // Same sorting as sortAndRefresh, after which the reordered items are flattened
                // into entities and written through BookshelfDbManager on the same worker task.
                Runnable sortRefreshTask = new Runnable() {
            @Override
            public void run() {

                        for (BookshelfGroup bookGroup : bookShelfItemCollection) {
                    if (bookGroup != null && bookGroup.getGroupEntity() != null) {
                                Collections.sort(bookGroup.getBookShelfInfoList(), entityComparator);
                    }
                }

                Collections.sort(bookShelfItemCollection, itemComparator);

                // The UI refresh is posted before the database write starts, so the bookshelf may
                // be redrawn before the stored order is updated.
                ThreadPoolUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (resultRes != null) {
                            resultRes.refreshBookShelfUI();
                        }
                    }
                });

                        // Built from the collection after sorting, so the list handed to the
                        // database follows the new order.
                        List<BookshelfEntity> bookShelfList = BookshelfDataUtils.covertBookShelfEntityList(
                                bookShelfItemCollection);

                        // The callback only logs the outcome; on failure the on-screen order stays
                        // as sorted and nothing is rolled back.
                        BookshelfCallbacks.BookshelfListCallback localCallback =
                                new BookshelfCallbacks.BookshelfListCallback() {
                            @Override
                            public void onSuccess(List<BookshelfEntity> entityList) {

                                AppLog2.i("Bookshelf_Sort_BookshelfSortUtil",
                                        "BookshelfEntityListCallback onSuccess");
                            }

                            @Override
                            public void onFailure(String errorCode) {

                                AppLog2.e("Bookshelf_Sort_BookshelfSortUtil",
                                        "BookshelfEntityListCallback onFailure, ErrorCode: " + errorCode);
                            }
                        };

                        BookshelfDbManager.getInstance().insertOrUpdateBookshelfEntityList(bookShelfList,
                                localCallback);
            }
        };

        ThreadPoolUtil.submit(sortRefreshTask);
    }

    /**
     * Persists the tag through BookshelfSortPrefs; sortBookShelf does not save the tag it is
     * given.
     */
    public static void saveBookShelfSortType(SortTag sortTag) {
        BookshelfSortPrefs.saveBookShelfSortType(sortTag);
    }

    public static CreateTimeComparator getCreateTimeComparator() {
        return createTimeComparator;
    }

    /**
     * Reads the stored sort type from BookshelfSortPrefs and maps it to a SortTag through
     * SortTag.getSortTagEnum.
     */
    public static SortTag getBookShelfSortType() {

        return SortTag.getSortTagEnum(BookshelfSortPrefs.getBookShelfSortType());
    }

    public static long getEntityOnlineTime(BookshelfEntity entity) {
        return getOnlineOrCreateTime(entity);
    }

    public static TitleComparator getTitleComparator() {
        return titleComparator;
    }

    /**
     * A group uses its group entity's creation time and a single item its first book's; null
     * items, empty lists and a null first book all give 0, which sorts last under the descending
     * comparators.
     */
    public static long getCreateTimeOfItem(BookshelfGroup bookShelfItemBean) {
        if (bookShelfItemBean == null) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "bookShelfItemBean is null");
            return 0;
        }

        if (bookShelfItemBean.getGroupEntity() != null) {
            return bookShelfItemBean.getGroupEntity().getCreateTime();
        }

        if (CollectionUtils.isNotEmpty(bookShelfItemBean.getBookShelfInfoList())) {
            BookshelfEntity entity = bookShelfItemBean.getBookShelfInfoList().get(0);

            return entity != null ? entity.getCreateTime() : 0;
        }
        return 0;
    }

    public static long getCreateTimeOfItemAlt(BookshelfGroup bookShelfItemBean) {
        return getCreateTimeOfItem(bookShelfItemBean);
    }

    public static Comparator getCollator() {
        return collator;
    }

    /**
     * Read time for books that have been read, creation time otherwise.
     */
    public static long getEntityTime(BookshelfEntity bookShelfItemBean) {
        // A null entity gives 0; hasRead must equal BookshelfConstants.INTEGER_ONE, so any other
        // value, including null, falls back to the creation time.
        if (bookShelfItemBean != null) {
            if (BookshelfConstants.INTEGER_ONE.equals(bookShelfItemBean.getHasRead())) {
                return bookShelfItemBean.getReadTime();
            } else {
                return bookShelfItemBean.getCreateTime();
            }
        }
        return 0;
    }

    /**
     * Null on either side logs a warning and gives false.
     */
    public static boolean isAddOrOtherPair(BookshelfGroup leftItem, BookshelfGroup rightItem) {
        if (leftItem == null || rightItem == null) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
            return false;
        }
        return leftItem.isAddButtonOrOtherBooks() || rightItem.isAddButtonOrOtherBooks();
    }

    /**
     * Alias of isAddOrOtherPair used by the comparators below.
     */
    public static boolean isSpecialPair(BookshelfGroup leftItem, BookshelfGroup rightItem) {
        return isAddOrOtherPair(leftItem, rightItem);
    }

    /**
     * Compares against the stored type, so it follows the last value saved with
     * saveBookShelfSortType.
     */
    public static boolean isSortBy(SortTag sortTag) {
        return getBookShelfSortType() == sortTag;
    }

    public static void sortBookShelf(List<BookshelfGroup> bookShelfItemCollection, BookshelfRefreshCallback refreshResult,
            SortTag sortTag) {
        // An empty list or a null tag returns early without calling refreshResult, so no UI
        // refresh happens in those cases.
        if (CollectionUtils.isEmpty(bookShelfItemCollection)) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "bookShelfItemBeanList is empty");
            return;
        }

        if (sortTag == null) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "sortTagEnum is null");
            return;
        }

        AppLog2.i("Bookshelf_Sort_BookshelfSortUtil", "sort Type: " + sortTag.getSortType());

        Comparator<BookshelfEntity> entityComparator;
        Comparator<BookshelfGroup> itemComparator;

        // Each tag pairs an entity comparator for books inside groups with an item comparator for
        // the shelf; only UPDATE_SORT also persists the result.
        switch (sortTag) {
            case TIME_SORT:
                entityComparator = new EntityTimeComparator();
                itemComparator = new ItemCompositeComparator();

                sortAndRefresh(bookShelfItemCollection, refreshResult, entityComparator, itemComparator);
                return;
            case NAME_SORT:
                entityComparator = new EntityNameComparator();
                itemComparator = new TitleComparator();

                sortAndRefresh(bookShelfItemCollection, refreshResult, entityComparator, itemComparator);
                return;
            case FOLDER_SORT:
                entityComparator = new EntityNameComparator();
                itemComparator = new GroupFirstComparator();

                sortAndRefresh(bookShelfItemCollection, refreshResult, entityComparator, itemComparator);
                return;
            case IMPORT_SORT:
                entityComparator = new EntitySourceComparator();
                itemComparator = new ItemSourceComparator();

                sortAndRefresh(bookShelfItemCollection, refreshResult, entityComparator, itemComparator);
                return;
            case UPDATE_SORT:
                entityComparator = new EntityTimeDescComparator();
                itemComparator = new GroupTimeDescComparator();

                sortAndPersist(bookShelfItemCollection, refreshResult, entityComparator, itemComparator);
                return;
            // Any other tag leaves the list unsorted and never calls the callback.
            default:
        }
    }

    /**
     * Time of a group's first book as given by getEntityTime; single-book items and empty groups
     * give 0. Under TIME_SORT the group's books are already sorted newest first, so this is its
     * most recent book's time.
     */
    public static long getGroupSortTime(BookshelfGroup item) {

        if (item != null && item.getGroupEntity() != null) {
            List<BookshelfEntity> entityList = item.getBookShelfInfoList();

            if (CollectionUtils.isNotEmpty(entityList)) {
                BookshelfEntity firstEntity = entityList.get(0);

                return getEntityTime(firstEntity);
            }
        }

        return 0;
    }

    /**
     * Uses the first book for both groups and single items; under UPDATE_SORT that book is the
     * group's newest by online time, because entity lists are sorted before items.
     */
    public static long getOnlineTimeOfItem(BookshelfGroup bookShelfItemBean) {
        if (bookShelfItemBean == null) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "bookShelfItemBean is null");
            return 0;
        }
        return CollectionUtils.isNotEmpty(bookShelfItemBean.getBookShelfInfoList())
            ? getOnlineOrCreateTime(bookShelfItemBean.getBookShelfInfoList().get(0)) : 0;
    }

    public static long getOnlineTimeOfItemAlt(BookshelfGroup bookShelfItemBean) {
        return getOnlineTimeOfItem(bookShelfItemBean);
    }

    /**
     * Online time of the chapter for flagged books from a non-zero book source, creation time otherwise.
     */
    public static long getOnlineOrCreateTime(BookshelfEntity entity) {
        if (entity == null) {
            AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "bookshelfEntity is null");
            return 0;
        }

        // A null flag or a flag that FloatUtils.parseInt turns into 0 counts as unflagged. A
        // flagged book from a non-zero source with no chapter info gives 0, which places it last
        // in the descending orders.
        if (entity.getBeOverFlag() == null
                || FloatUtils.parseInt(entity.getBeOverFlag(), 0) == 0 || entity.getBookSource() == 0) {
            return entity.getCreateTime();
        } else if (entity.getChapterInfo() != null) {
            return TimeUtils2.parseLongTime(entity.getChapterInfo().getOnlineTime());
        }
        return 0L;
    }

    /**
     * Newest online time first for whole shelf items; equal times, including two items that both
     * yield 0, fall back to TitleComparator.
     */
    public static final class GroupTimeDescComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = -6586621330517372659L;

        public GroupTimeDescComparator() {
        }

        @Override
        public int compare(BookshelfGroup leftItem, BookshelfGroup rightItem) {
            long leftTime = getOnlineTimeOfItemAlt(leftItem);
            long rightTime = getOnlineTimeOfItemAlt(rightItem);
            if (leftTime > rightTime) {
                return -1;
            } else if (leftTime < rightTime) {
                return 1;
            } else {
                return getTitleComparator().compare(leftItem, rightItem);
            }

        }
    }

    /**
     * Import order: among single-book items, book source 0 comes before source 1; a group goes
     * after a single item of source 0, and other pairings are decided by title.
     */
    public static final class ItemSourceComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = 4217892459142123700L;

        public ItemSourceComparator() {
        }

        /**
         * Only the 0-versus-1 source pairs are ordered here; equal sources or other values go to
         * title order.
         */
        private int compareBySource(BookshelfGroup firstItem, BookshelfGroup secondItem) {

            if (firstItem.getBookSource() == 0 && 1 == secondItem.getBookSource()) {
                return -1;
            }

            if (1 == firstItem.getBookSource() && secondItem.getBookSource() == 0) {
                return 1;
            }
            return getTitleComparator().compare(firstItem, secondItem);
        }

        @Override
        public int compare(BookshelfGroup objectLeft, BookshelfGroup objectRight) {

            // Null on either side counts as equal instead of throwing.
            if (objectLeft == null || objectRight == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
                return 0;
            }

            // Add-button or other-books items come after every other item.
            if (isSpecialPair(objectLeft, objectRight)) {
                return Boolean.compare(objectLeft.isAddButtonOrOtherBooks(), objectRight.isAddButtonOrOtherBooks());
            }
            if ((objectLeft.getGroupEntity() == null) && (objectRight.getGroupEntity() == null)) {

                return compareBySource(objectLeft, objectRight);
            } else if ((objectLeft.getGroupEntity() != null) && (objectRight.getGroupEntity() == null)) {

                // A group against a source-0 single item goes after it; against a single item of
                // another source it drops to the title comparison below.
                if (objectRight.getBookSource() == 0) {
                    return 1;
                }
            } else if ((objectLeft.getGroupEntity() == null) && (objectRight.getGroupEntity() != null)) {

                if (objectLeft.getBookSource() == 0) {
                    return -1;
                }
            }

            return getTitleComparator().compare(objectLeft, objectRight);
        }
    }

    /**
     * Descending by read-or-create time: a book read at 500 sorts before one created at 300.
     */
    public static final class EntityTimeComparator implements Serializable, Comparator<BookshelfEntity> {
        public static final long serialVersionUID = 1471541784770728248L;

        public EntityTimeComparator() {
        }

        @Override
        public int compare(BookshelfEntity firstEntity, BookshelfEntity secondEntity) {
            long timeFirst = getEntityTime(firstEntity);
            long timeSecond = getEntityTime(secondEntity);
            return Long.compare(timeSecond, timeFirst);
        }
    }

    /**
     * Orders books by the collator on their names; equal names put the newer creation time first.
     */
    public static final class EntityNameComparator implements Serializable, Comparator<BookshelfEntity> {
        public static final long serialVersionUID = -834951217400856939L;

        public EntityNameComparator() {
        }

        @Override
        public int compare(BookshelfEntity entityA, BookshelfEntity entityB) {
            if (entityA == null || entityB == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "BookshelfEntity is null");
                return 0;
            }

            String collatorName1 = entityA.getName();
            String collatorName2 = entityB.getName();

            if (StringUtils3.isEqual(collatorName1, collatorName2)) {
                // Arguments are swapped so the newer book wins: A created at 10 and B at 20 gives
                // Long.compare(20, 10) = 1, so A goes after B.
                return Long.compare(entityB.getCreateTime(), entityA.getCreateTime());
            }

            return getCollator().compare(collatorName1, collatorName2);
        }
    }

    /**
     * Books with the newest online or creation time first, ties broken by the shared name
     * comparator.
     */
    public static final class EntityTimeDescComparator implements Serializable, Comparator<BookshelfEntity> {
        public static final long serialVersionUID = 8534856733328518671L;

        public EntityTimeDescComparator() {
        }

        @Override
        public int compare(BookshelfEntity leftEntity, BookshelfEntity rightEntity) {
            long leftTime = getEntityOnlineTime(leftEntity);
            long rightTime = getEntityOnlineTime(rightEntity);

            if (leftTime > rightTime) {
                return -1;
            } else if (leftTime < rightTime) {
                return 1;
            } else {
                return getEntityComparator().compare(leftEntity, rightEntity);
            }

        }
    }

    /**
     * Books from source 0 before source 1; other pairings, including equal sources, fall to name
     * order.
     */
    public static final class EntitySourceComparator implements Serializable, Comparator<BookshelfEntity> {
        public static final long serialVersionUID = 4509458965725667568L;

        public EntitySourceComparator() {
        }

        @Override
        public int compare(BookshelfEntity objA, BookshelfEntity objB) {

            if (objA == null || objB == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
                return 0;
            }

            if (objA.getBookSource() == 0 && 1 == objB.getBookSource()) {
                return -1;
            }

            if (1 == objA.getBookSource() && objB.getBookSource() == 0) {
                return 1;
            }

            return getEntityComparator().compare(objA, objB);
        }
    }

    /**
     * Groups before single-book items, then title order within each kind.
     */
    public static final class GroupFirstComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = -2274734828795620554L;

        public GroupFirstComparator() {
        }

        @Override
        public int compare(BookshelfGroup leftItem, BookshelfGroup rightItem) {
            if ((leftItem.getGroupEntity() == null) && (rightItem.getGroupEntity() != null)) {
                return 1;
            }
            if ((leftItem.getGroupEntity() != null) && (rightItem.getGroupEntity() == null)) {
                return -1;
            }

            return getTitleComparator().compare(leftItem, rightItem);
        }
    }

    /**
     * Shared EntityNameComparator that serves as the tie-breaker for the time and source entity
     * comparators.
     */
    public static EntityNameComparator getEntityComparator() {
        return nameComparator;
    }

    /**
     * Time sort for shelf items: special items last, then read-state order, then most recent time
     * first.
     */
    public static final class ItemCompositeComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = 777152192451364664L;

        public ItemCompositeComparator() {
        }

        @Override
        public int compare(BookshelfGroup objectLeft, BookshelfGroup objectRight) {

            if (objectLeft == null || objectRight == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
                return 0;
            }

            if (isSpecialPair(objectLeft, objectRight)) {
                return Boolean.compare(objectLeft.isAddButtonOrOtherBooks(), objectRight.isAddButtonOrOtherBooks());
            }

            int compareResult = compareItemsByReadState(objectLeft, objectRight);
            if (compareResult != 0) {
                return compareResult;
            }

            // Both times default to 0, so an item with no usable first book sorts after any item
            // with a positive time.
            long timeFirst = 0;
            long timeSecond = 0;
            if (objectLeft.getGroupEntity() != null) {
                timeFirst = getGroupSortTime(objectLeft);
            } else if (CollectionUtils.isNotEmpty(objectLeft.getBookShelfInfoList())
                    && objectLeft.getBookShelfInfoList().get(0) != null) {
                timeFirst = getEntityTime(objectLeft.getBookShelfInfoList().get(0));
            }
            if (objectRight.getGroupEntity() != null) {
                timeSecond = getGroupSortTime(objectRight);
            } else if (CollectionUtils.isNotEmpty(objectRight.getBookShelfInfoList())
                    && objectRight.getBookShelfInfoList().get(0) != null) {
                timeSecond = getEntityTime(objectRight.getBookShelfInfoList().get(0));
            }
            // Swapped arguments give newest first: left time 50 and right time 80 put the right
            // item first.
            return Long.compare(timeSecond, timeFirst);
        }
    }

    /**
     * Alphabetical by collator on the group or book name, with special items last.
     */
    public static final class TitleComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = -399587111726562057L;

        public TitleComparator() {
        }

        @Override
        public int compare(BookshelfGroup objLeft, BookshelfGroup objRight) {
            if (objLeft == null || objRight == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
                return 0;
            }

            if (isSpecialPair(objLeft, objRight)) {
                // Boolean.compare(true, false) is 1, so the add-button or other-books item sorts
                // after the other; two special items compare equal.
                return Boolean.compare(objLeft.isAddButtonOrOtherBooks(), objRight.isAddButtonOrOtherBooks());
            }

            String title1 = getTitleOf(objLeft);
            String title2 = getTitleOf(objRight);
            if (StringUtils3.isEqual(title1, title2)) {
                // Identical titles put the newer creation time first via CreateTimeComparator.
                return getCreateTimeComparator().compare(objLeft, objRight);
            }
            return getCollator().compare(title1, title2);
        }
    }

    public static final class CreateTimeComparator implements Serializable, Comparator<BookshelfGroup> {
        public static final long serialVersionUID = 4251940024107895689L;

        public CreateTimeComparator() {
        }

        @Override
        public int compare(BookshelfGroup firstItem, BookshelfGroup secondItem) {
            if (firstItem == null || secondItem == null) {
                AppLog2.w("Bookshelf_Sort_BookshelfSortUtil", "compare object is null");
                return 0;
            }

            // Special items compare equal here; callers such as TitleComparator place them before
            // reaching this comparator.
            if (isSpecialPair(firstItem, secondItem)) {
                return 0;
            }

            long createTimeFirst = getCreateTimeOfItemAlt(firstItem);
            long createTimeSecond = getCreateTimeOfItemAlt(secondItem);
            // Descending: creation times 100 and 300 give Long.compare(300, 100) = 1, so the first
            // item goes after the second.
            return Long.compare(createTimeSecond, createTimeFirst);
        }
    }
}
