package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.GridView;
import android.os.Looper;
import android.view.View;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookMoveToFragment;
import com.torbedor.iReader.bookshelf.ui.BottomLinearLayout;
import com.torbedor.iReader.bookshelf.ui.CloseHeadLayout;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookDeleteThread;
import unnamed.BookInfo4;
import unnamed.BookShelfEditManager;
import unnamed.BookTypeResolver;
import unnamed.LocalFileManager;
import unnamed.ShelfDataManager;

/**
 * The bookshelf: a TXT file on the storage is added the way LocalBookFragment's folder tab adds it
 * (LocalFileManager -> LocalBookImporter -> DBAdapter), is listed in what the shelf shows (ShelfDataManager,
 * which BookShelfFragment's grid reads), and is deleted the way the shelf's edit mode deletes it
 * (BookShelfEditManager selection -> BookDeleteThread).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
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

    /**
     * On the main screen's shelf, a long press on a book starts the edit mode with its bottom bar (BookShelfFragment
     * changeStatus; the press first scrolls the sign head back, smoothToOriginal), with its head; back ends it; the
     * top bar's menu ("更多") opens the cloud bookshelf (CloudFragment with its presenter, which loads its lists).
     */
    @Test
    public void aLongPressStartsTheEditModeAndTheMenuOpensTheCloudBookshelf() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        APP.initAPPOnWelcome();
        ActivityController<ActivityBookShelf> main = Robolectric.buildActivity(ActivityBookShelf.class).setup();
        View root = main.get().getWindow().getDecorView();
        ((View) Start.findText(root, "Bookshelf").getParent().getParent()).performClick(); // the bottom bar's tab
        Start.idle();
        addFromLocalBooks(Start.writeBook("Edited Book.txt", TEXT));
        main.pause().resume();
        Start.idle(1000);
        ViewGridBookShelf grid = Start.find(root, ViewGridBookShelf.class);
        View cover = grid.getChildAt(0);
        NotesJobTest.longPress(grid, cover.getLeft() + cover.getWidth() / 2f, cover.getTop() + cover.getHeight() / 2f);
        Start.settle(root);
        View remove = Start.findId(root, "tv_delete_layout");
        assertTrue("no edit bar", remove != null && remove.isShown());
        assertTrue("the edit head has no height", Start.find(root, CloseHeadLayout.class).getHeight() > 0);
        assertNotNull("the edit bar's labels lie bare", Start.find(root, BottomLinearLayout.class).getBackground());
        main.get().onBackPressed(); // back ends the edit mode: its selection, head and bar
        Start.settle(root);
        assertEquals(0, BookShelfEditManager.getInstance().getEditSize());
        assertNull(Start.find(root, CloseHeadLayout.class));

        Start.click(Start.find(root, v -> "更多".contentEquals(String.valueOf(v.getContentDescription()))));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Start.click(Start.findText(menu, main.get().getString(R.string.cloud_shelf)));
        assertTrue(((ActivityBase) main.get()).getCoverFragmentManager().getTopFragment() instanceof CloudFragment);
    }

    /**
     * The cloud bookshelf's search (CloudFragment, its title bar's search) looks through all three tabs: the keyword "("
     * finds the reserved book whose name holds it, and the reserve tab's row shows the name with the keyword highlighted
     * (AdapterCloudBookBase.BookViewHolder2.setBookName, which wraps the keyword in cloud_search_text).
     */
    @Test
    public void theCloudBookshelfSearchHighlightsAKeywordWithABracket() throws Exception {
        stubserver.StubServer.start(); // the reserve tab's list
        ActivityBookShelf shelf = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        View root = shelf.getWindow().getDecorView();
        CloudFragment cloud = new CloudFragment();
        shelf.getCoverFragmentManager().startFragment(cloud);
        Start.settle(root);
        assertTrue("the reserve tab lists no book", Start.waitFor(() -> cloud.reserveAdapter.getCount() > 0));
        Start.click(cloud.searchMenuView);
        cloud.searchEdit.setText("(");
        boolean highlighted;
        try {
            highlighted = Start.waitFor(() -> highlighted(cloud.reserveListView.findViewById(R.id.cloudBookName)));
        } catch (RuntimeException e) {
            throw new AssertionError("searching \"(\" in the cloud bookshelf crashes its list", e);
        }
        assertTrue("the found book's name shows no highlighted \"(\"", highlighted);
        assertEquals("The Lantern Keeper (Illustrated)",
                ((TextView) cloud.reserveListView.findViewById(R.id.cloudBookName)).getText().toString());
    }

    private static boolean highlighted(TextView text) {
        return text != null && text.isShown() && text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length > 0;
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
    static BookInfo4 onShelf(File file) throws IOException {
        ShelfDataManager.getInstance().initData();
        for (ShelfDataManager.ShelfBean bean : ShelfDataManager.getInstance().getShelfList()) {
            if (bean.bookInfo != null && file.getCanonicalPath().equals(bean.bookInfo.filePath)) {
                return bean.bookInfo;
            }
        }
        return null;
    }
}
