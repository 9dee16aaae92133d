package com.huawei.hwireader;

import static com.huawei.hwireader.Start.click;
import static com.huawei.hwireader.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.search.LocalSearchBookInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.iReader.ui.window.WindowUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.TxtBook;

/**
 * Search in the book: the reader menu's "more" -> search opens WindowReadSearch; a word submitted there is
 * searched in the book through Searcher and the engine, every place that holds it is listed, and a tap on a
 * listed place turns to the page that holds it. A word the book lacks ends in the window's no-result prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void searchingAWordListsItsPlacesAndOpensTheirPages() throws Exception {
        StringBuilder text = new StringBuilder("Chapter 1 Snow\n");
        for (int i = 0; i < 120; i++) {
            text.append("Line ").append(i).append(i == 40 || i == 100 ? " held a lantern" : " of the chapter")
                    .append(", long enough to wrap once or twice.\n");
        }
        text.append("Chapter 2 Dusk\nThe lantern went out.\n");
        WindowReadSearch search = searchTheBook(text.toString(), "lantern");

        assertEquals(3, search.mSearchBaseAdapter.getCount());
        String[] places = {"Line 40 held a lantern", "Line 100 held a lantern", "The lantern went out"};
        for (int i = 0; i < places.length; i++) {
            String summary = ((SearchItem) search.mSearchBaseAdapter.getItem(i)).mSearchSummary;
            assertTrue(summary, summary.contains(places[i]));
        }
        // the second place: a tap on its row turns to its page
        search.resultList.performItemClick(search.resultList.getChildAt(1), 1, 1);
        idle(1000);
        String shown = fragment.layoutCore.getPageContent();
        assertTrue(shown, shown.contains("Line 100 held a lantern"));
    }

    @Test
    public void aWordTheBookLacksEndsInTheNoResultPrompt() throws Exception {
        WindowReadSearch search = searchTheBook("Chapter 1 Snow\nNo light here.\n", "lantern");
        assertEquals(0, search.mSearchBaseAdapter.getCount());
        assertEquals(View.VISIBLE, search.noResultLayout.getVisibility());
        assertTrue(search.promptText.getText().toString().endsWith("lantern"));
    }

    /** The plug-ins' search of the shelf (PluginRely.searchLocalBook) finds a shelf book by a word of its name. */
    @Test
    public void theShelfSearchFindsABookByItsName() throws Exception {
        Start.readyToRead();
        DBAdapter.getInstance().open();
        new TxtBook(Start.writeBook("Harbour Lights.txt", "Chapter 1\nA quiet harbour.\n").getCanonicalPath()).save(0, 0);
        LocalSearchBookInfo[] found = PluginRely.searchLocalBook("Harbour");
        assertEquals(1, found.length);
        assertEquals("Harbour Lights", found[0].mBookName);
        assertEquals(4, found[0].mDownloadStatus);
    }

    /** A book hidden from the shelf (shelfhide 1) is left out of the shelf search; a visible one is found. */
    @Test
    public void theShelfSearchLeavesOutAHiddenBook() throws Exception {
        Start.readyToRead();
        DBAdapter.getInstance().open();
        new TxtBook(Start.writeBook("Lighthouse Keeper.txt", "Chapter 1\nA quiet harbour.\n").getCanonicalPath()).save(0, 0);
        String hiddenPath = Start.writeBook("Lighthouse Ghost.txt", "Chapter 1\nA dark harbour.\n").getCanonicalPath();
        new TxtBook(hiddenPath).save(0, 0);
        BookItem hidden = DBAdapter.getInstance().queryBook(hiddenPath);
        hidden.mShelfHide = true;
        DBAdapter.getInstance().updateBook(hidden);
        LocalSearchBookInfo[] found = PluginRely.searchLocalBook("Lighthouse");
        assertEquals(1, found.length);
        assertEquals("Lighthouse Keeper", found[0].mBookName);
    }

    private BookBrowserFragment fragment;

    /** Opens the book, then the reader's menu, its "more", its search; submits the word there. */
    private WindowReadSearch searchTheBook(String text, String word) throws Exception {
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf(text);
        fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        View page = fragment.bookView;
        View screen = reader.getWindow().getDecorView();

        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        idle(1000);
        click(Start.findId(screen, "read_more"));
        click(Start.findText(screen, reader.getString(R.string.read_search)));
        AbsWindow window = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_SERACH);
        assertTrue("no search window: " + window, window instanceof WindowReadSearch);
        EditText field = (EditText) Start.findId(window, "search_edit_id");
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
        return (WindowReadSearch) window;
    }
}
