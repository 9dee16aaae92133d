package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.widget.GridView;
import android.os.Looper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookMoveToFragment;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.BookDeleteThread;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookTypeResolver;
import unnamed.LocalFileManager;
import unnamed.ShelfDataManager;

/**
 * Job 2, the bookshelf: a TXT file on the storage is added the way LocalBookFragment's folder tab adds it
 * (LocalFileManager -> LocalBookImporter -> DBAdapter), is listed in what the shelf shows (ShelfDataManager,
 * which BookShelfFragment's grid reads), and is deleted the way the shelf's edit mode deletes it
 * (BookShelfEditManager selection -> BookDeleteThread).
 */
@RunWith(RobolectricTestRunner.class)
public class BookshelfJobTest {
    private static final String TEXT = "Chapter 1\nIt was a bright cold day in April.\n";

    @Before
    public void openShelf() {
        // as BookShelfFragment does when the shelf is shown
        DBAdapter.getInstance().open();
    }

    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void addsALocalTxtBookToTheShelf() throws Exception {
        File book = Start.writeBook("Added Book.txt", TEXT);
        addFromLocalBooks(book);
        BookInfo4 listed = onShelf(book);
        assertNotNull("the added book is not on the shelf", listed);
        assertEquals("Added Book", listed.bookName);
    }

    @Test
    public void deletesALocalBookFromTheShelf() throws Exception {
        File book = Start.writeBook("Deleted Book.txt", TEXT);
        addFromLocalBooks(book);
        BookShelfEditManager.getInstance().addItem(onShelf(book));
        // the delete dialog's box "delete the file too" left unticked
        new BookDeleteThread(new Handler(Looper.getMainLooper()), false).run();
        assertNull("the deleted book is still on the shelf", onShelf(book));
        assertNull(DBAdapter.getInstance().queryBook(book.getCanonicalPath()));
        assertTrue(book.exists());
    }

    /** Edit mode's "move to" (BookShelfFragment.startMoveToFragment) opens the folder page over the shelf: its head and its folder tiles. */
    @Test
    public void moveToOpensTheFolderPageForTheSelectedBook() throws Exception {
        File book = Start.writeBook("Moved Book.txt", TEXT);
        addFromLocalBooks(book);
        BookShelfEditManager.getInstance().addItem(onShelf(book));
        stubserver.StubServer.start(); // the shelf screen's start asks the server
        ActivityBookShelf shelf = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        BookMoveToFragment moveTo = new BookMoveToFragment();
        shelf.getCoverFragmentManager().startFragment(moveTo);
        Start.idle();
        assertNotNull(moveTo.getView().findViewById(R.id.head_layout_root));
        GridView folders = moveTo.getView().findViewById(R.id.floder_only_grid_view);
        assertTrue("no folder tile (the shelf's \"all\" tile)", Start.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0));
    }

    /** LocalBookFragment: the file ticked, "add to shelf", the dialog's box "folder as category" unticked. */
    static void addFromLocalBooks(File file) throws InterruptedException {
        BookTypeResolver item = new BookTypeResolver(file);
        item.mSelected = true;
        ArrayList<BookTypeResolver> items = new ArrayList<>();
        items.add(item);
        CountDownLatch done = new CountDownLatch(1);
        int[] added = {-1};
        LocalFileManager.getInstance().addFileLocal2Shelf(items, new LocalFileManager.AddListener() {
            @Override
            public void startAdd() {
            }

            @Override
            public void successAdd(ArrayList<BookTypeResolver> listSuccess, int successCount) {
                added[0] = successCount;
                done.countDown();
            }

            @Override
            public void addOne(BookTypeResolver one) {
            }
        }, false, false);
        assertTrue("the import did not finish", done.await(10, TimeUnit.SECONDS));
        assertEquals("books added", 1, added[0]);
    }

    /** The shelf's top level as BookShelfFragment reloads it. */
    private static BookInfo4 onShelf(File file) throws IOException {
        ShelfDataManager.getInstance().initData();
        for (ShelfDataManager.ShelfBean bean : ShelfDataManager.getInstance().getShelfList()) {
            if (bean.bookInfo != null && file.getCanonicalPath().equals(bean.bookInfo.filePath)) {
                return bean.bookInfo;
            }
        }
        return null;
    }
}
