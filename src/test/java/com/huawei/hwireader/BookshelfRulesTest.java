package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;
import java.io.File;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.BookInfo4;
import unnamed.ReadTimeHelper;
import unnamed.ShelfDataManager;

/**
 * The shelf's folder rules that BookMoveToFragment and MoveToFolderTask rest on: a folder that books are moved
 * into goes to the front of the shelf and lists them in their order, a folder emptied by a move is dropped, and the
 * shelf's own names are no folder; and which read time the shelf's header shows offline.
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfRulesTest {
    private final DBAdapter db = DBAdapter.getInstance();

    @Before
    public void openShelf() {
        db.open();
    }

    @After
    public void closeShelf() {
        db.close();
    }

    @Test
    public void aFolderBooksAreMovedIntoGoesFirstAndListsThem() throws Exception {
        long first = addBook("First.txt");
        long second = addBook("Second.txt");
        long other = addBook("Other.txt");
        db.insertShelfItemFolder("Novels", db.queryLastOrder() + 1);
        moveToFolder(second, "Novels", 1000000);
        moveToFolder(first, "Novels", 1000001);
        db.pushFolderToFirstOrder("Novels");

        ShelfDataManager shelf = ShelfDataManager.getInstance();
        shelf.initData();
        ShelfDataManager.ShelfBean top = shelf.getShelfList().get(0);
        assertEquals(2, top.itemInfo.type);
        assertEquals("Novels", top.itemInfo.folderName);
        List<BookInfo4> inFolder = shelf.getFolderBook("Novels");
        assertEquals(2, inFolder.size());
        assertEquals("Second", inFolder.get(0).bookName);
        assertEquals("First", inFolder.get(1).bookName);
        boolean otherOnTop = false;
        for (ShelfDataManager.ShelfBean bean : shelf.getShelfList()) {
            long id = bean.bookInfo == null ? -1 : bean.bookInfo.rowId;
            assertTrue("a moved book stays on the shelf's top", id != first && id != second);
            otherOnTop |= id == other;
        }
        assertTrue(otherOnTop);
    }

    @Test
    public void aFolderEmptiedByAMoveIsDroppedAndTheShelfsNamesAreNoFolder() throws Exception {
        long kept = addBook("Kept.txt");
        long moved = addBook("Moved.txt");
        db.insertShelfItemFolder("Full", db.queryFirstOrder() - 1);
        db.insertShelfItemFolder("Emptied", db.queryFirstOrder() - 1);
        moveToFolder(kept, "Full", 1000000);
        moveToFolder(moved, "Emptied", 1000000);
        // MoveToFolderTask moving the book back to the shelf ("all")
        db.updateBookClass(moved, "\u4e66\u67b6");
        db.updateShelfItemAll(moved, "\u4e66\u67b6", -1, db.queryFirstOrder() - 1, 1);
        db.clearInvalidClass(new LinkedList<>(List.of("Full", "Emptied", "")));
        assertTrue(db.queryAllClassfy().contains("Full"));
        assertFalse(db.queryAllClassfy().contains("Emptied"));

        for (String shelfName : new String[] {null, "", "\u4e66\u67b6", "\u5168\u90e8\u56fe\u4e66", "\u5168\u90e8\u5206\u7c7b"}) {
            assertTrue(shelfName, DBAdapter.isFolderTypeBookShelf(shelfName));
        }
        assertFalse(DBAdapter.isFolderTypeBookShelf("Full"));
    }

    /**
     * A book whose cover the user set (coverusedef 1, as BookItem stores it) reads so on the shelf (ShelfDataManager,
     * whose holders insertCloudData writes back as they read) and by its holder lookup; a book without one reads as none.
     */
    @Test
    public void aUserSetCoverReadsAsSet() throws Exception {
        File plain = Start.writeBook("Plain.txt", "Chapter 1\nText.\n");
        File covered = Start.writeBook("Covered.txt", "Chapter 1\nText.\n");
        BookshelfJobTest.addFromLocalBooks(plain);
        BookshelfJobTest.addFromLocalBooks(covered);
        BookItem item = db.queryBook(covered.getCanonicalPath());
        item.mIsUserDefCover = true;
        db.updateBook(item);

        assertFalse(BookshelfJobTest.onShelf(plain).hasCustomCover);
        assertTrue("the shelf reads the user's cover as none", BookshelfJobTest.onShelf(covered).hasCustomCover);
        assertTrue(db.queryBookWithHolder(item.mID).hasCustomCover);
    }

    /** The shelf header's read time offline (ReadTimeHelper.updateReadTimeView) shows this week's cached totals only. */
    @Test
    public void theCachedReadTimeCountsOnlyInTheSameWeek() {
        Calendar now = Calendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        assertTrue(ReadTimeHelper.isSameWeek(now.getTime()));
        Calendar lastWeek = (Calendar) now.clone();
        lastWeek.add(Calendar.DAY_OF_YEAR, -7);
        assertFalse(ReadTimeHelper.isSameWeek(lastWeek.getTime()));
        Calendar yearsAgo = (Calendar) now.clone();
        yearsAgo.setWeekDate(now.getWeekYear() - 6, Math.min(now.get(Calendar.WEEK_OF_YEAR), 52),
                now.get(Calendar.DAY_OF_WEEK));
        assertFalse("the same week of another year", ReadTimeHelper.isSameWeek(yearsAgo.getTime()));
        assertFalse(ReadTimeHelper.isSameWeek(null));
    }

    /** As MoveToFolderTask moves a selected book into a folder. */
    private void moveToFolder(long id, String folder, int orderInFolder) {
        db.updateBookClass(id, folder);
        db.updateShelfItemAll(id, folder, orderInFolder, -1, 3);
    }

    private long addBook(String name) throws Exception {
        File file = Start.writeBook(name, "Chapter 1\nText.\n");
        BookshelfJobTest.addFromLocalBooks(file);
        return db.queryBook(file.getCanonicalPath()).mID;
    }
}
