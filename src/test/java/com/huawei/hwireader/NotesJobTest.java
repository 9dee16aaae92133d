package com.huawei.hwireader;

import static com.huawei.hwireader.Start.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.ui.JNIMessageInts;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cloud3.ui.ActivityMyCloudNoteList;
import com.torbedor.iReader.cloud3.ui.BookNoteListFragment;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.ui.window.WindowUtil;
import com.torbedor.iReader.widget.TopicReplyLinearLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import unnamed.AccountRegister;
import unnamed.CloudBackupTask;
import unnamed.CloudBookHelper;
import unnamed.CloudSyncManager;
import unnamed.IdeaUploader;
import unnamed.JsBridgeActions;
import unnamed.ReadOrderDispatcher;
import unnamed.Remark;
import unnamed.ResultCallback15;

/**
 * Notes in the reader, locally: a long press on the page selects its sentence and opens the reader's
 * highlight menu (WindowReadHighlight); its note item opens the idea editor (IdeaDialog), whose publish stores
 * the highlight with the note (DBAdapter's highlight table), and the reader's notes list (the catalog's notes
 * tab, ChapterNotePanel) shows it. The menu's "more" -> bookmark stores the page's bookmark (marklist).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void aNoteOnSelectedTextIsStoredAndListedAndTheMenuAddsABookmark() throws Exception {
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf(Start.chapter(60));
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        View page = fragment.bookView;
        View screen = reader.getWindow().getDecorView();

        // select: a long press on the page (near a row's start: the page's height, and so where its rows
        // wrap, depends on the system bars an earlier screen left), then the highlight menu's note item
        longPress(page, page.getWidth() / 8, page.getHeight() / 4);
        AbsWindow menu = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_HIGHLIGHT);
        assertTrue("no highlight menu: " + menu, menu instanceof WindowReadHighlight);
        // its labels lie on the bubble, above the arrow strip below it, from its first layout on
        ViewGroup bubble = (ViewGroup) Start.findId(menu, "layout_read_hight_mid");
        View noteItem = Start.findId(menu, "tex_read_highlight_note");
        Rect label = new Rect();
        bubble.offsetDescendantRectToMyCoords(noteItem, label);
        assertTrue("the labels are cut", label.top + noteItem.getHeight() <= bubble.getHeight() - Util.dipToPixel2(10));
        String selected = fragment.layoutCore.getHighlightContent(-1, 0);
        click(Start.findId(menu, "tex_read_highlight_note"));
        View editor = fragment.ideaDialog.getWindow().getDecorView();
        ((EditText) Start.findId(editor, "share_edit_note")).setText("Cold mornings");
        // publish, tapped where the screen shows it (below the status bar's spacer, in the title bar)
        Rect publish = new Rect();
        assertTrue("publish is off the screen", Start.findId(editor, "menu_idea_publish").getGlobalVisibleRect(publish));
        Util.mLastQuickClickTime = -1;
        Start.tap(editor, publish.exactCenterX(), publish.exactCenterY());
        Start.settle(screen);

        long bookId = fragment.bookProvider.getBookItem().mID;
        List<BookHighLight> stored = DBAdapter.getInstance().queryHighLightsList(bookId);
        assertEquals(1, stored.size());
        assertEquals(selected, stored.get(0).summary);
        assertEquals("Cold mornings", stored.get(0).remark);

        // a bookmark: a tap beside the highlight menu closes it, the next opens the reader's menu; its "more",
        // then the bookmark item
        String position = fragment.layoutCore.getPosition();
        tapMiddle(page);
        tapMiddle(page);
        // the menu's head and bottom bar show on the screen (the head took the screen's height, pushing the bar below it)
        assertTrue("the reader's menu is off the screen", Start.findId(screen, "read_more").getGlobalVisibleRect(new Rect())
            && Start.findText(screen, reader.getString(R.string.menu_setting_read_directory)).getGlobalVisibleRect(new Rect()));
        click(Start.findId(screen, "read_more"));
        click(Start.findText(screen, reader.getString(R.string.menu_more_read_mark)));
        List<BookMark> marks = DBAdapter.getInstance().queryBookMarksA(bookId);
        assertEquals(1, marks.size());
        assertEquals(position, marks.get(0).mPositon);

        // the reader's notes list: the menu's catalog, its notes tab
        tapMiddle(page);
        click(Start.findText(screen, reader.getString(R.string.menu_setting_read_directory)));
        click(Start.findText(screen, reader.getString(R.string.read_bz)));
        assertNotNull("the note is not listed", Start.findText(screen, "Cold mornings"));

        // the paragraph's idea list (the engine's messages for a tap on the note's idea mark: the mark's rectangle,
        // then the highlight): the idea's own text, the private mark as the idea is, no like button for an idea not
        // in a book circle
        BookHighLight note = stored.get(0);
        JNIMessageInts corner = new JNIMessageInts();
        corner.x = page.getWidth() / 8 + 40;
        corner.y = page.getHeight() / 4 + 40;
        APP.sendMessage(Message.obtain(null, 90036, page.getWidth() / 8, page.getHeight() / 4, corner));
        APP.sendMessage(90024, (int) note.id, 1);
        View[] idea = {null};
        assertTrue("the idea is not in the idea list", Start.waitFor(() -> {
            AbsWindow list = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_THREE);
            return list != null && (idea[0] = Start.findText(list, "Cold mornings")) != null;
        }));
        View row = (View) idea[0].getParent();
        assertEquals(note.isPrivate() ? View.VISIBLE : View.INVISIBLE, Start.findId(row, "iv_permission").getVisibility());
        assertEquals(View.INVISIBLE, Start.findId(row, "iv_up").getVisibility());
    }

    /**
     * The catalog opens again on the tab last shown: closed on its notes tab (a tap beside it), the menu's catalog
     * shows the notes tab with the notes' export bar under it, as the first time.
     */
    @Test
    public void theCatalogOpensAgainOnItsNotesTabWithTheExportBar() throws Exception {
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf(Start.chapter(60));
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        View page = fragment.bookView;
        View screen = reader.getWindow().getDecorView();
        String catalog = reader.getString(R.string.menu_setting_read_directory);
        String export = reader.getString(R.string.cloud_my_notebook_edit_daochu);
        tapMiddle(page);
        click(Start.findText(screen, catalog));
        click(Start.findText(screen, reader.getString(R.string.read_bz)));
        assertNotNull("the notes tab has no export bar", Start.findText(screen, export));
        Start.tap(screen, screen.getWidth() - 10, screen.getHeight() / 2f);
        Start.settle(screen);
        assertNull("the catalog did not close", Start.findText(screen, export));

        tapMiddle(page);
        click(Start.findText(screen, catalog));
        assertNotNull("the notes tab opened again without its export bar", Start.findText(screen, export));
    }

    /**
     * Other readers' ideas of an online book's paragraph: a tap on the paragraph's idea bubble (the engine's messages:
     * the bubble's rectangle, then 90024 for the paragraph) lists the server's ideas of it, each with its like count;
     * the device's account likes one (its like button), and the server takes the like; the next paragraph's bubble
     * lists that paragraph's ideas.
     */
    @Test
    public void aParagraphsIdeaListShowsOtherReadersIdeasToLike() throws Exception {
        withDeviceAccount();
        Robolectric.buildActivity(ActivityBase.class).setup();
        ReadOrderDispatcher.getInstance().chapFee(null, 7101, 1, null, false);
        Intent[] open = new Intent[1];
        assertTrue(Start.waitFor(() -> (open[0] = Start.nextStarted(Activity_BookBrowser_TXT.class)) != null));
        Activity_BookBrowser_TXT reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, open[0]).setup().get();
        assertTrue(Start.waitFor(() -> reader.getCoverFragmentManager().getTopFragment() instanceof BookBrowserFragment));
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        assertTrue(Start.waitFor(() -> fragment.ideaManager.getParagraphIdeaNum(1, 0.0, null) == 2));
        View page = fragment.bookView;
        JNIMessageInts corner = new JNIMessageInts();
        corner.x = page.getWidth() / 2 + 40;
        corner.y = page.getHeight() / 4 + 40;
        APP.sendMessage(Message.obtain(null, 90036, page.getWidth() / 2, page.getHeight() / 4, corner));
        APP.sendMessage(90024, 0, -3);
        View[] idea = {null};
        assertTrue("another reader's idea is not listed", Start.waitFor(() -> {
            AbsWindow list = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_THREE);
            return list != null && (idea[0] = Start.findText(list, "Lanterns that hum like kettles: I can hear them.")) != null;
        }));
        View row = (View) idea[0].getParent();
        assertEquals("4", ((TextView) Start.findId(row, "tv_up")).getText().toString());
        click(Start.findId(row, "iv_up"));
        String voted = reader.getString(R.string.detail_vote_success);
        assertTrue("the like was not counted", Start.waitFor(() -> ShadowToast.getLatestToast() != null
                && voted.contentEquals(Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText())));

        // the list closed (a tap beside it), the next paragraph's bubble: its list asks for that paragraph's first
        // page, and shows its idea
        BookBrowserFragment.getMainWindowControl(fragment).dissmiss(WindowUtil.ID_WINDOW_THREE);
        Start.settle(page.getRootView());
        APP.sendMessage(Message.obtain(null, 90036, page.getWidth() / 2, page.getHeight() / 4, corner));
        APP.sendMessage(90024, 1, -3);
        assertTrue("the next paragraph's idea is not listed", Start.waitFor(() -> {
            AbsWindow list = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_THREE);
            return list != null && Start.findText(list, "Nobody watches the wicks; everybody watches Ondri.") != null;
        }));
    }

    /**
     * The cloud notes page (ActivityMyCloudNoteList, page://main/ActivityMyCloudNoteList) says that there are no notes
     * before any backup; a shelf book's note that the
     * reader's uploader (IdeaUploader) backed up for the device's account, then the whole book with its underline as the
     * reader backs it up when it closes (CloudBackupTask), lists the book with its count of notes; a tap on the book's
     * row opens its cloud notes (BookNoteListFragment), restored from the server: the underline and the note, a card
     * showing the original's tag and the chapter's name. Deleted
     * notes leave the server: one deleted in the reader with the book's next backup (its queued delete), one deleted on
     * the page at once.
     */
    @Test
    public void theCloudNotesPageListsTheBooksWhoseNotesWereBackedUp() throws Exception {
        withDeviceAccount();
        // before any backup the page lists no book and says so
        ActivityMyCloudNoteList none = Robolectric.buildActivity(ActivityMyCloudNoteList.class).setup().get();
        String noNotes = none.getString(R.string.pop_chap_list_no_notes);
        assertTrue("the empty page is bare", Start.waitFor(() -> Start.findText(none.getWindow().getDecorView(), noNotes) != null));
        BookItem book = new BookItem(Start.writeBook("Lanterns.txt", Start.chapter(3)).getPath());
        book.mName = "Lanterns";
        book.mType = 10;
        book.mBookID = 9001;
        book.mID = DBAdapter.getInstance().insertBook(book);
        BookHighLight underline = highlight(book, "0", "40", "Line 0 of the first chapter", "");
        BookHighLight note = highlight(book, "100", "140", "Line 2 of the first chapter", "Cold mornings");
        note.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(book), note.positionS, note.positionE);
        boolean[] kept = {false};
        new IdeaUploader(book).upload(note, false, new IdeaUploader.UploadCallback() {
            @Override
            public void onSuccess() {
                kept[0] = true;
            }

            @Override
            public void onFaile() {
            }
        });
        assertTrue("the note was not backed up", Start.waitFor(() -> kept[0]));
        backUp(book);

        ActivityMyCloudNoteList books = Robolectric.buildActivity(ActivityMyCloudNoteList.class).setup().get();
        View page = books.getWindow().getDecorView();
        View[] name = {null};
        assertTrue("the book is not listed", Start.waitFor(() -> (name[0] = Start.findText(page, "Lanterns")) != null));
        assertEquals("2", ((TextView) Start.findId((View) name[0].getParent(), "cloudNoteBookNum")).getText().toString());
        click(name[0]);
        assertTrue("the book's row opens nothing", books.getCoverFragmentManager().getTopFragment() instanceof BookNoteListFragment);
        BookNoteListFragment fragment = (BookNoteListFragment) books.getCoverFragmentManager().getTopFragment();
        assertTrue("no notes restored", Start.waitFor(() -> fragment.adapter.getCount() > 0));
        List<String> restored = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            restored.add(((Remark) fragment.adapter.getItem(i)).summary);
        }
        restored.sort(null);
        assertEquals(List.of(underline.summary, note.summary), restored);
        // a note's card shows its original under the original's tag and its chapter's name
        View[] card = {null};
        assertTrue("no note card", Start.waitFor(() -> (card[0] = Start.find(fragment.getView(), v -> v instanceof TopicReplyLinearLayout)) != null));
        assertNotNull("the card has no original's tag", Start.findText(card[0], "原文"));
        assertTrue("the card has no chapter name", Start.findId(card[0], "id_card_chapter_name").isShown());

        // deletes reach the server: the underline deleted as the reader's notes list deletes it (its cloud delete
        // queued, ChapterNotePanel.deleteCloudHighlight) and the book backed up again, the note deleted on the page;
        // the page loaded again lists neither
        String fileUnique = CloudBookHelper.getFileUnique(book);
        DBAdapter.getInstance().deleteHighLight(book.mID, underline.positionS, underline.positionE);
        CloudSyncManager.getInstance().tryDeleteCloud(2, fileUnique,
                new ArrayList<>(List.of(CloudBookHelper.getHighLight_Uni(fileUnique, underline.positionS, underline.positionE))));
        backUp(book);
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            if (note.summary.equals(((Remark) fragment.adapter.getItem(i)).summary)) {
                fragment.noteListerner.onEvent((Remark) fragment.adapter.getItem(i), 1);
            }
        }
        click(Start.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        assertTrue("the page kept the note", Start.waitFor(() -> fragment.adapter.getCount() == 1));
        fragment.presenter.loadData();
        assertTrue("the server kept deleted notes", Start.waitFor(() -> fragment.adapter.getCount() == 0));
    }

    /**
     * With no account signed in, the web pages' cloud notes entry (the JS bridge's client "cloudnote",
     * CloudNoteNavigator.startCloudNote) opens the login screen, not the cloud notes page.
     */
    @Test
    public void theCloudNotesEntryAsksASignedOutUserToLogIn() throws Exception {
        Start.readyToRead();
        Account.instance = null; // a new process, no account signed in
        ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        JsBridgeActions.onClient(activity, null, new JSONObject("{\"Enable\":\"cloudnote\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The whole book backed up as the reader backs it up when it closes (CloudBackupTask). */
    private static void backUp(BookItem book) throws Exception {
        CloudBackupTask backup = new CloudBackupTask(new ArrayList<>(List.of(book.mID)), URL.appendURLParam(URL.URL_BACKUP),
                Account.getInstance().getUserName(), Account.getInstance().getUserType(), "");
        boolean[] backedUp = {false};
        backup.setListener(new ResultCallback15() {
            @Override
            public void onFinish(ArrayList result) {
                backedUp[0] = true;
            }

            @Override
            public void onError(int requestId) {
            }
        });
        backup.newTask();
        assertTrue("the book was not backed up", Start.waitFor(() -> backedUp[0]));
    }

    /** A highlight of the shelf book stored as the reader stores it: an underline, or a note with its remark. */
    private static BookHighLight highlight(BookItem book, String start, String end, String summary, String remark) {
        BookHighLight light = new BookHighLight();
        light.bookId = book.mID;
        light.positionS = start;
        light.positionE = end;
        light.summary = summary;
        light.remark = remark;
        DBAdapter.getInstance().insertHighLight(light);
        return light;
    }

    /** The server, the app set up as the welcome sets it up, and the device's account registered with the server. */
    private static void withDeviceAccount() throws Exception {
        StubServer.start();
        Start.readyToRead();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
        APP.initAPPOnWelcome();
        new AccountRegister().register();
        assertTrue("no device account", Start.waitFor(() -> !Account.getInstance().getUserName().isEmpty()));
    }

    static void longPress(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapMiddle(View page) {
        Start.tap(page, page.getWidth() / 2f, page.getHeight() / 2f);
        Start.settle(page.getRootView());
    }
}
