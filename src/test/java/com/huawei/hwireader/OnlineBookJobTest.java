package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.setting.ui.ActivitySettingAutoBuy;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AbstractAccountHandler;
import unnamed.FeeManager;
import unnamed.PrivacyDialogHelper;
import unnamed.ReadOrderDispatcher;
import unnamed.SchemeUtil;

/**
 * An online book: opening book 7101 by its id asks the server for its first chapter's order
 * (ReadOrderDispatcher.chapFee), downloads the book's package (its chapter list and head) and the free chapter,
 * and the reader shows it with the server's chapters in its catalogue and its paragraphs' idea counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineBookJobTest {
    @Test
    public void opensAnOnlineBookByIdAndReadsItsFreeChapter() throws Exception {
        openShelf();
        ReadOrderDispatcher.getInstance().chapFee(null, 7101, 1, null, false);
        Intent[] open = new Intent[1];
        assertTrue("the reader was not started",
                waitFor(() -> (open[0] = Start.nextStarted(Activity_BookBrowser_TXT.class)) != null));
        Activity_BookBrowser_TXT reader = started(Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open[0]));
        assertTrue("the book's package did not arrive",
                waitFor(() -> reader.getCoverFragmentManager().getTopFragment() instanceof BookBrowserFragment));
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        assertTrue("the free chapter is not shown", waitFor(() -> fragment.layoutCore != null
                && String.valueOf(fragment.layoutCore.getPageContent()).contains("Ondri Vell walked the moss rows")));
        assertEquals("Chapter 1 The Wick Garden", fragment.layoutCore.getChapterNameCur());
        // the server's idea count of the chapter's first paragraph, the number its idea bubble shows
        assertTrue("no idea count", waitFor(() -> fragment.ideaManager.getParagraphIdeaNum(1, 0.0, null) == 2));
        // the reader's catalogue is the server's chapter list
        assertEquals(3, fragment.layoutCore.getCatalogCount());
        assertEquals("Chapter 3 The Toll Bridge", fragment.layoutCore.getCatalogItemByPositon(2).mName);

        // the catalogue window (read menu -> directory) lists them
        Start.tap(fragment.bookView, fragment.bookView.getWidth() / 2, fragment.bookView.getHeight() / 2);
        View decor = reader.getWindow().getDecorView();
        String directoryLabel = reader.getString(R.string.menu_setting_read_directory);
        try {
            assertTrue("no directory item in the read menu", waitFor(() -> Start.findText(decor, directoryLabel) != null));
            // the server's count of new posts in the book's circle marks the menu's circle item
            assertEquals(View.VISIBLE, decor.findViewById(R.id.redpoint_bbs).getVisibility());
            Start.click(Start.findText(decor, directoryLabel));
            assertTrue("the catalogue does not list the server's chapters", waitFor(() ->
                    Start.findText(decor, "Chapter 2 The Brass Heron") != null && Start.findText(decor, "Chapter 3 The Toll Bridge") != null));
            // chapter 2 picked there is fetched (free) and read
            View row = Start.findText(decor, "Chapter 2 The Brass Heron");
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView chapters = (ListView) row.getParent();
            int position = chapters.getPositionForView(row);
            chapters.performItemClick(row, position, chapters.getItemIdAtPosition(position));
            assertTrue("chapter 2 is not shown", waitFor(() ->
                    String.valueOf(fragment.layoutCore.getPageContent()).contains("A brass heron stood on the roof")));
        } finally {
            Start.write(reader);
        }
    }

    /** A read link of a book not on the shelf asks the server for the book's read command, which opens its first chapter. */
    @Test
    public void aReadLinkOpensTheBooksFirstChapter() throws Exception {
        openShelf();
        SchemeUtil.onJumpScheme(Uri.parse("hwireader://com.huawei.hwireader/readbook?bookid=7101"));
        // a new user's link waits for the device's account, which the screens ask for (the consent agreed)
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        AbstractAccountHandler.tryFixAccount();
        Intent[] open = new Intent[1];
        assertTrue("the reader was not started",
                waitFor(() -> (open[0] = Start.nextStarted(Activity_BookBrowser_TXT.class)) != null));
        Activity_BookBrowser_TXT reader = started(Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open[0]));
        assertTrue("the first chapter is not shown", waitFor(() -> reader.getCoverFragmentManager().getTopFragment()
                instanceof BookBrowserFragment && ((BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment())
                .layoutCore != null && String.valueOf(((BookBrowserFragment) reader.getCoverFragmentManager()
                .getTopFragment()).layoutCore.getPageContent()).contains("Ondri Vell walked the moss rows")));

        // settings' auto-buy page: no book buys its next chapter yet (its tip), then the book that does, by name
        ActivitySettingAutoBuy none = started(Robolectric.buildActivity(ActivitySettingAutoBuy.class));
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
        assertTrue(none.emptyTipView.getHeight() > 0 && none.emptyTipView.getText().length() > 0);
        FeeManager.updateAutoOrder(7101, true);
        ActivitySettingAutoBuy page = started(Robolectric.buildActivity(ActivitySettingAutoBuy.class));
        assertTrue("the book is not listed", waitFor(() -> page.bookListView.getChildCount() == 1));
        assertNotNull(Start.findText(page.bookListView, "Moss Lantern"));
        FeeManager.updateAutoOrder(7101, false);
    }

    /**
     * A WeChat read link of a whole book that is not on the device (zhangyueireader://, handed to the main screen):
     * the opening progress shows while the book downloads.
     */
    @Test
    public void aWholeBookReadLinkShowsTheOpeningProgressWhileTheBookDownloads() throws Exception {
        openShelf();
        ActivityController<ActivityBookShelf> main = Robolectric.buildActivity(ActivityBookShelf.class);
        started(main);
        JSONObject book = new JSONObject().put("FileName", "Harbour Lights.epub").put("FileId", 7201).put("Type", 1)
                .put("DownloadURL", URL.BASE_URL + "/books/7201.epub");
        String command = new JSONObject().put("Data", new JSONObject().put("Action", "weixin_read").put("Data", book)).toString();
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zhangyueireader://"
                + Base64.encodeToString(command.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull("no opening progress", progress);
        assertNotNull(Start.findText(progress.getWindow().getDecorView(), main.get().getString(R.string.opening_tip)));
        progress.cancel(); // the user backs out: the download is dropped
    }

    /** A priced chapter (the purchase stand-in has no purchase on record) goes to the cashier, not to the reader. */
    @Test
    public void aPaidChapterOpensTheCashierAndIsNotDownloaded() throws Exception {
        openShelf();
        ReadOrderDispatcher.getInstance().chapFee(null, 7101, 3, null, false);
        Intent[] fee = new Intent[1];
        assertTrue("the cashier did not open", waitFor(() -> (fee[0] = Start.nextStarted(ActivityFee.class)) != null));
        assertTrue(fee[0].getStringExtra("feeUrl"), fee[0].getStringExtra("feeUrl").contains("ca=ChapFee&bid=7101&cid=3"));
        assertFalse(new File(PATH.getSerializedEpubChapPathName(7101, 3)).exists());
    }

    /** The server's answer for a book it doesn't know: the order fails with its toast, nothing opens. */
    @Test
    public void anUnknownBookIdFailsWithTheToast() throws Exception {
        Activity shelf = openShelf();
        ReadOrderDispatcher.getInstance().chapFee(null, 7999, 1, null, false);
        String failed = shelf.getString(R.string.chapter_accept_fail);
        assertTrue("no failure toast", waitFor(() -> ShadowToast.getLatestToast() != null
                && failed.contentEquals(Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText())));
        assertNull(Start.nextStarted(Activity_BookBrowser_TXT.class));
        assertFalse(new File(PATH.getSerializedEpubBookDir(7999)).exists());
    }

    /** The shelf behind which the jobs start: storage mounted with room and granted, the welcome screen's set-up done. */
    private Activity openShelf() throws Exception {
        StubServer.start();
        Start.readyToRead();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
        APP.initAPPOnWelcome();
        return started(Robolectric.buildActivity(ActivityBase.class));
    }

    /** The screens a test started, closed after it as the user leaves them (the reader first). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T started(ActivityController<T> screen) {
        screens.add(0, screen);
        return screen.setup().get();
    }

    @After
    public void closeShelf() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        DBAdapter.getInstance().close();
    }

}
