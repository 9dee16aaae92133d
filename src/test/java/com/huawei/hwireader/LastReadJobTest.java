package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ui.view.booklibrary.LastReadFootView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.TxtBook;

/**
 * The recent book: the launcher's quick action "recent reading" (HWQuickActionService: data
 * URL.MSG_URL_LAST_READ) reaches the main screen (ActivityBookShelf, started directly behind the genuine-build
 * check) and opens the book whose read time the reader stored last on close (its provider's save).
 */
@RunWith(RobolectricTestRunner.class)
public class LastReadJobTest {
    private static final String TEXT = "Chapter 1\nIt was a bright cold day in April.\n";

    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void recentReadingOpensTheBookReadLast() throws Exception {
        DBAdapter.getInstance().open();
        // the reader's open adds each to the shelf; the one added in the middle is closed last
        TxtBook addedFirst = new TxtBook(Start.writeBook("Added First.txt", TEXT).getCanonicalPath());
        TxtBook readLast = new TxtBook(Start.writeBook("Read Last.txt", TEXT).getCanonicalPath());
        TxtBook addedLast = new TxtBook(Start.writeBook("Added Last.txt", TEXT).getCanonicalPath());
        addedFirst.save(0, 0);
        addedLast.save(0, 0);
        Thread.sleep(5);
        readLast.save(0, 0);

        Intent quickAction = new Intent(RuntimeEnvironment.getApplication(), ActivityBookShelf.class)
                .setData(Uri.parse(URL.MSG_URL_LAST_READ));
        Robolectric.buildActivity(ActivityBookShelf.class, quickAction).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent reader = Start.nextStarted(Activity_BookBrowser_TXT.class);
        assertNotNull("recent reading opened no book", reader);
        assertEquals(readLast.getBookItem().mFile, Start.declared(reader).getStringExtra("FilePath"));
    }

    /**
     * A cold start after the reader closed a book (its exit saved the book's path, its chapter and show type 0):
     * the shelf's "continue reading" bar shows the book, and a tap on it opens the book in the reader.
     */
    @Test
    public void aColdStartShowsTheContinueReadingBarOfTheBookReadLast() throws Exception {
        DBAdapter.getInstance().open();
        TxtBook readLast = new TxtBook(Start.writeBook("Read Last.txt", TEXT).getCanonicalPath());
        readLast.save(0, 0);
        SPHelper.getInstance().setString("lastReadBookPath", readLast.getBookItem().mFile);
        SPHelper.getInstance().setString("lastReadBookIndex", "Chapter 1");
        SPHelper.getInstance().setInt("lastShowType", 0);
        APP.sLastReadFootViewExist = false; // a new process

        ActivityBookShelf main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SPHelper.getInstance().setInt("lastShowType", -1); // later tests' starts show no bar
        LastReadFootView bar = Start.find(main.getWindow().getDecorView(), LastReadFootView.class);
        assertNotNull("no continue reading bar on a cold start", bar);
        assertEquals("Read Last", bar.nameView.getText().toString());
        bar.performClick();
        Intent reader = Start.nextStarted(Activity_BookBrowser_TXT.class);
        assertNotNull("the bar opened no book", reader);
        assertEquals(readLast.getBookItem().mFile, Start.declared(reader).getStringExtra("FilePath"));
    }
}
