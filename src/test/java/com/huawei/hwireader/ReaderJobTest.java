package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.StorageUtil;

/**
 * Job 4, reading a local TXT book: the shelf's open path (BSUtil.onJumpOpenBook -> BookOpener2) starts
 * Activity_BookBrowser_TXT, whose BookBrowserFragment opens the book in the engine (LayoutCore) and shows
 * its first page; a tap on the page's right third turns to the next one. Without usable storage the reader
 * closes before opening anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobTest {
    @Test
    public void opensATxtBookFromTheShelfAndTurnsThePage() throws Exception {
        StringBuilder text = new StringBuilder("Chapter 1 Snow\n");
        for (int i = 0; i < 80; i++) {
            text.append("Line ").append(i).append(" of the first chapter, long enough to wrap once or twice.\n");
        }
        // the device's storage is mounted and has room (the reader refuses to open otherwise)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtil.getSDCardDir(), 100000, 100000, 100000);
        // a returning reader: the first-use guide over the page (it takes the first tap) was seen before
        SPHelperTemp.getInstance().setBoolean("guideNew12", true);

        Activity_BookBrowser_TXT reader = openFromShelf(text.toString());
        assertTrue("the book did not open", reader.getBookOpenSuccess());
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        LayoutCore core = fragment.layoutCore;
        assertEquals("Chapter 1 Snow", core.getChapterNameCur());
        String first = core.getPageContent();
        assertTrue(first, first.startsWith("Chapter 1 Snow\nLine 0 of the first chapter"));

        tap(fragment.bookView, fragment.bookView.getWidth() * 5 / 6, fragment.bookView.getHeight() / 2);
        String second = core.getPageContent();
        assertTrue("the page did not turn", second.length() > 0 && !second.equals(first));
        assertEquals("the next page goes on where the first ended", first.length(), text.indexOf(second));
    }

    @Test
    public void withoutStorageTheReaderClosesUnopened() throws Exception {
        Activity_BookBrowser_TXT reader = openFromShelf("Chapter 1\nNo room.\n");
        assertTrue(reader.isFinishing());
        assertFalse(reader.getBookOpenSuccess());
    }

    /** The shelf's open path for a TXT file on the storage, and the reader it starts. */
    static Activity_BookBrowser_TXT openFromShelf(String text) throws Exception {
        File book = new File(StorageUtil.getStorageDir() + "Books", "Reader Book.txt");
        book.getParentFile().mkdirs();
        Files.write(book.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        BSUtil.onJumpOpenBook(shelf, book.getPath());
        Intent open = shadowOf(shelf).getNextStartedActivityForResult().intent;
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
