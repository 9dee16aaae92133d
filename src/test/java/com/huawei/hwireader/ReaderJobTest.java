package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.huawei.hwireader.Start.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.ImageStyleView;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowReadCustomDistance;
import com.torbedor.iReader.ui.window.WindowReadFont;
import com.torbedor.iReader.ui.window.WindowUtil;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.BookInfo4;
import unnamed.ClickGuard;
import unnamed.ExperienceDbAdapter;
import unnamed.ThemeInfo;

/**
 * Reading a local TXT book: a tap on the book on the main screen's shelf (BookShelfFragment: its open
 * animation, then openBook) starts Activity_BookBrowser_TXT, whose BookBrowserFragment opens the book in the
 * engine (LayoutCore) and shows its first page; a tap on the page's right third turns to the next one. Without
 * usable storage the reader closes before opening anything.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void opensATxtBookFromTheShelfAndTurnsThePage() throws Exception {
        String text = Start.chapter(80);
        Start.readyToRead();

        Activity_BookBrowser_TXT reader = openFromShelf(text);
        assertTrue("the book did not open", reader.getBookOpenSuccess());
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        LayoutCore core = fragment.layoutCore;
        assertEquals("Chapter 1 Snow", core.getChapterNameCur());
        String first = core.getPageContent();
        assertTrue(first, first.startsWith("Chapter 1 Snow\nLine 0 of the first chapter"));

        Start.tap(fragment.bookView, fragment.bookView.getWidth() * 5 / 6, fragment.bookView.getHeight() / 2);
        String second = core.getPageContent();
        assertTrue("the page did not turn", second.length() > 0 && !second.equals(first));
        assertEquals("the next page goes on where the first ended", first.length(), text.indexOf(second));
        // the cloud restore of the book's notes comes back (BaseSyncTask2, on a second open with an account): the
        // reader reloads the highlights of the book's controller
        fragment.getHandler().sendEmptyMessage(2006);
        shadowOf(Looper.getMainLooper()).idle();

        // a minute of reading (the system's time tick) is stored as the book's read time
        reader.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ExperienceDbAdapter.getInstance().queryReadAccumulateTime());
    }

    /**
     * An English book in one paragraph: its lines and pages break between words; the menu (a tap on the page's
     * middle) shows its floating buttons as icons, its "more" list's in-book search opens the search, its Settings
     * the reading settings (themes, styles and layouts that ConfigMgr lists; the custom theme's and the custom
     * spacing's windows), its brightness panel two rows.
     */
    @Test
    public void englishPagesBreakBetweenWordsAndTheMenusOpen() throws Exception {
        StringBuilder text = new StringBuilder("Chapter 1 Snow\n");
        for (int i = 0; i < 30; i++) {
            text.append("The keeper walked slowly along the frozen river, counting the lanterns one by one. ");
        }
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = openFromShelf(text.toString());
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        String first = fragment.layoutCore.getPageContent();
        assertTrue("the page ends inside a word: " + first, first.endsWith(" "));

        View page = fragment.bookView;
        View screen = reader.getWindow().getDecorView();
        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        Start.settle(screen);
        int[] back = new int[2];
        Start.findId(screen, "read_back").getLocationInWindow(back);
        assertTrue("the head's back icon lies under the status band", back[1] >= Util.getStatusBarHeight());
        View night = Start.findId(screen, "night_mode_ic");
        assertTrue("the night button is " + night.getWidth() + " px wide", night.getWidth() < screen.getWidth() / 4);

        click(Start.findText(screen, reader.getString(R.string.menu_setting_read_mode_bright_and_night)));
        View follow = Start.findText(screen, reader.getString(R.string.setting_read_bright));
        assertTrue("the brightness row is " + follow.getHeight() + " px high", ((View) follow.getParent()).getHeight() < screen.getHeight() / 4);
        assertNotNull(Start.findText(screen, reader.getString(R.string.setting_protect_eyes_model_text)));
        Start.tap(screen, screen.getWidth() / 2f, screen.getHeight() / 4f); // beside the panel: it closes
        Start.settle(screen);

        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        Start.settle(screen);
        click(Start.findText(screen, reader.getString(R.string.dialog_menu_read_setting)));
        WindowReadFont settings = Start.find(screen, WindowReadFont.class);
        assertTrue("the settings did not open", settings != null && settings.isShown());
        View links = Start.findId(settings, "goto_ll_content");
        assertTrue("the settings' links are " + links.getHeight() + " px high", links.getHeight() < screen.getHeight() / 4);
        // a theme's tile and the "publish" style's tile apply their files
        click(Start.find(settings, v -> v.getTag() instanceof ThemeInfo && "theme_bg1".equals(((ThemeInfo) v.getTag()).id)));
        assertEquals("theme_bg1", ConfigMgr.getInstance().getReadConfig().mUseTheme);
        click(Start.find(settings, v -> v.getTag() instanceof ThemeInfo && "theme_layout_phone35_chuban".equals(((ThemeInfo) v.getTag()).id)));
        assertEquals("theme_layout_phone35_chuban", ConfigMgr.getInstance().getReadConfig().mUseLayout);
        // the custom theme's tile, under its name, opens its window with its font and background colour rows; a
        // background colour picked there is the page's
        click(Start.findText(settings, reader.getString(R.string.custom)));
        WindowCustomBackgroundTheme custom = Start.find(screen, WindowCustomBackgroundTheme.class);
        assertTrue("the custom theme's window did not open", custom != null && custom.isShown());
        assertTrue("no font colours shown", Start.find(custom.fontColorLayout, ImageStyleView.class).getGlobalVisibleRect(new Rect()));
        int blue = 0xFFDCE2F1;
        click(Start.find(custom.backColorLayout, v -> v.getTag() instanceof Integer && (int) v.getTag() == blue && v.isShown()));
        Bitmap shown = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shown));
        assertEquals("the page's colour", Integer.toHexString(blue), Integer.toHexString(shown.getPixel(2, 2)));
        Start.tap(screen, screen.getWidth() / 2f, screen.getHeight() / 4f); // beside the panel: it closes
        Start.settle(screen);
        // the style row's tile under the custom style's name opens the custom spacing window, its four rows shown; a
        // line spacing set on its row is the reader's
        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        Start.settle(screen);
        click(Start.findText(screen, reader.getString(R.string.dialog_menu_read_setting)));
        click(Start.findText(Start.findId(screen, "read_Style"), reader.getString(R.string.custom)));
        WindowReadCustomDistance distance = Start.find(screen, WindowReadCustomDistance.class);
        assertTrue("the spacing window did not open", distance != null && distance.isShown());
        for (View row : new View[] {distance.mLineLine_SeekBar, distance.mDuanLine_SeekBar, distance.mUDLine_SeekBar, distance.mLRLine_SeekBar}) {
            assertTrue("a spacing row is not shown", row.getGlobalVisibleRect(new Rect()));
        }
        float lineSpace = fragment.configChanger.renderConfig.getLineSpace();
        View lines = Start.find(distance.mLineLine_SeekBar, SeekBar.class);
        Start.tap(lines, lines.getWidth() * 0.9f, lines.getHeight() / 2f);
        assertEquals(distance.mLineLine_SeekBar.getSeekCurrProgress() / 10f, fragment.configChanger.renderConfig.getLineSpace(), 0.001f);
        assertTrue("the line spacing did not change", fragment.configChanger.renderConfig.getLineSpace() != lineSpace);
        Start.tap(screen, screen.getWidth() / 2f, screen.getHeight() / 4f); // beside the window: it closes
        Start.settle(screen);

        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        Start.settle(screen);
        click(Start.findId(screen, "read_more"));
        View search = Start.findText(screen, reader.getString(R.string.read_search));
        assertTrue("the search item is " + search.getWidth() + " px wide", search.getWidth() > 0);
        click(search);
        assertNotNull("no search", BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_SERACH));
    }

    /** With the animations switched off in the settings, a tap on the shelf's book opens it without its animation. */
    @Test
    public void withTheAnimationsOffTheShelfStillOpensTheBook() throws Exception {
        Start.readyToRead();
        ConfigMgr.getInstance().load(); // the singleton outlives the per-test application: this one's settings
        boolean was = ConfigMgr.getInstance().getGeneralConfig().mDisableAnimation;
        ConfigMgr.getInstance().getGeneralConfig().disableAnimation(false);
        try {
            assertTrue("the book did not open", openFromShelf(Start.chapter(5)).getBookOpenSuccess());
        } finally {
            ConfigMgr.getInstance().getGeneralConfig().disableAnimation(was);
        }
    }

    @Test
    public void withoutStorageTheReaderClosesUnopened() throws Exception {
        Activity_BookBrowser_TXT reader = openFromShelf("Chapter 1\nNo room.\n");
        assertTrue(reader.isFinishing());
        assertFalse(reader.getBookOpenSuccess());
    }

    /**
     * The main screen (ActivityBookShelf) on its bookshelf tab, whose shelf opens the database; the book added as
     * the local books' import adds it; a tap on its cover on the shelf, and the reader that this opens.
     */
    static Activity_BookBrowser_TXT openFromShelf(String text) throws Exception {
        return openFromShelf(Start.writeBook("Reader Book.txt", text), Activity_BookBrowser_TXT.class);
    }

    /** The same for a book file already written, and the reader screen that its kind opens. */
    static <T extends Activity> T openFromShelf(File book, Class<T> readerClass) throws Exception {
        return openFromShelf(book, () -> BookshelfJobTest.addFromLocalBooks(book), readerClass);
    }

    /** The same for a book that add puts on the shelf (with the main screen up). */
    static <T extends Activity> T openFromShelf(File book, ShelfAdd add, Class<T> readerClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // granted at the welcome screen (without them the main screen relaunches the app there, and the shelf
        // asks for them before it opens a local book)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        APP.initAPPOnWelcome(); // the welcome screen's set-up before it opens the main screen: the databases and their tables
        ActivityController<ActivityBookShelf> main = Robolectric.buildActivity(ActivityBookShelf.class).setup();
        View root = main.get().getWindow().getDecorView();
        ((View) Start.findText(root, "Bookshelf").getParent().getParent()).performClick(); // the bottom bar's tab
        shadowOf(Looper.getMainLooper()).idle();
        add.run();
        main.pause().resume(); // back on the shelf from the local books' screen: it reloads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ViewGridBookShelf grid = Start.find(root, ViewGridBookShelf.class);
        View cover = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            BookInfo4 shown = ((BookImageView) grid.getChildAt(i).findViewById(R.id.iv_item_view)).getChildHolderAt(0);
            if (shown != null && book.getCanonicalPath().equals(shown.filePath)) {
                cover = grid.getChildAt(i);
            }
        }
        assertNotNull("the book is not on the shelf", cover);
        // the shelf drops a tap on a book within 500 ms of the last (ClickGuard, on SystemClock, which Robolectric
        // sets back for each test while the guard keeps an earlier test's tap): the user waits that long
        long wait = lastShelfTap + ClickGuard.DEFAULT_INTERVAL - SystemClock.elapsedRealtime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, wait)));
        lastShelfTap = SystemClock.elapsedRealtime();
        Start.tap(grid, cover.getLeft() + cover.getWidth() / 2f, cover.getTop() + cover.getHeight() / 2f);
        Intent[] open = {null};
        assertTrue("the shelf opened no reader", Start.waitFor(() -> (open[0] = Start.nextStarted(readerClass)) != null));
        T reader = Robolectric.buildActivity(readerClass, Start.declared(open[0])).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    interface ShelfAdd {
        void run() throws Exception;
    }

    private static long lastShelfTap = -ClickGuard.DEFAULT_INTERVAL;
}
