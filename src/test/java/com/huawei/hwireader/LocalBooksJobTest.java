package com.huawei.hwireader;

import static com.huawei.hwireader.Start.idle;
import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ui.activity.WifiSendActivity;
import com.torbedor.iReader.local.fileindex.FileIndexListView;
import com.torbedor.iReader.local.filelocal.FileLocalListView;
import com.torbedor.iReader.ui.activity.ActivityContainer;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import com.torbedor.iReader.app.PATH;
import org.robolectric.shadows.ShadowToast;
import unnamed.BookInfo4;
import unnamed.PageRouter;
import unnamed.ShelfDataManager;
import unnamed.UploadValidator;

/**
 * Import local books, through the screen LocalBookFragment as the program opens it (the route
 * page://main/LocalBookFragment into ActivityContainer): the folder tab is browsed to a folder with a TXT
 * file, its box ticked, "add to shelf" confirmed; and (local part) the search bar filters what the
 * storage scan (ScanTool) found. Each time the book must land on the shelf (ShelfDataManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class LocalBooksJobTest {
    // over 10 KB: the scan leaves out smaller TXT files (BookFileSearchTask.MIN_BOOK_SIZE)
    private static final String TEXT = "Chapter 1\n" + "It was a bright cold day in April.\n".repeat(400);

    @Before
    public void openShelf() {
        // as BookShelfFragment does when the shelf, from which this screen opens, is shown
        DBAdapter.getInstance().open();
    }

    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    /** The shelf's menu (its title bar's "more" button) offers the Wi-Fi transfer, which opens the transfer screen. */
    @Test
    public void shelfMenuOpensTheWifiTransfer() throws Exception {
        APP.initAPPOnWelcome(); // the welcome screen's set-up before it opens the main screen
        ActivityBookShelf main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        ((View) Start.findText(main.getWindow().getDecorView(), "Bookshelf").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View more = Start.find(main.getWindow().getDecorView(), // the shelf names it so
                v -> "\u66f4\u591a".contentEquals(String.valueOf(v.getContentDescription())) && v.isShown());
        assertNotNull("the shelf has no menu button", more);
        more.performClick();
        // the top menu's item of menu id 8 (ZyTopMenuBar tags each item with it)
        View item = Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> Integer.valueOf(8).equals(v.getTag(R.id.zy_top_menu_bar_click_tag)));
        assertNotNull("the menu offers no Wi-Fi transfer", item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = Start.declared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WifiSendActivity.class.getName(), started.getComponent().getClassName());
        WifiSendActivity transfer = Robolectric.buildActivity(WifiSendActivity.class, started).setup().get();
        // no Wi-Fi: the page shows its hint and the network settings button, its word and height from wifi_sendbook's
        // btn_* attributes; a tap on the button where it shows opens the system's network settings
        TextView hint = transfer.findViewById(R.id.wifi_send_hint_txt);
        assertTrue("the hint is not shown", hint.isShown() && hint.getText().length() > 0);
        SingleHWButton settings = transfer.findViewById(R.id.hw_online_error_btn_setting);
        assertTrue("the network settings button is not shown", settings.isShown());
        assertEquals(transfer.getString(R.string.network_settings), settings.button.getText().toString());
        assertTrue("the network settings button has no height", settings.getHeight() > 0);
        Intent opened = Start.tapStarts(settings.button);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, opened == null ? null : opened.getAction());
        // a book received over Wi-Fi (UploadFile's broadcast) is told by its name
        File received = Start.writeBook("Lantern Street.txt", TEXT);
        ActionManager.sendBroadcast(new Intent(ActionManager.ACTION_WIFI_RECEIVE_FILE).putExtra("device", "phone")
                .putExtra("file", received.getPath()).putExtra("fileName", received.getName())
                .putExtra("clientFileName", received.getName()));
        idle();
        TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.wifi_complete_name);
        assertEquals("Lantern Street.txt received", told.getText().toString());
    }

    /** On Wi-Fi the transfer screen serves a page at the address it shows; a book sent by the page's form lands on the shelf. */
    @Test
    public void aBookSentByTheTransferPagesFormReachesTheShelf() throws Exception {
        Start.onWifi();
        ActivityController<WifiSendActivity> transfer = Robolectric.buildActivity(WifiSendActivity.class).setup();
        try {
            TextView address = transfer.get().findViewById(R.id.httpip);
            assertTrue("no address shown", address.isShown() && address.getText().toString().endsWith(":" + UploadValidator.PORT));
            // both ways to send are told, and a tap on the copy button's word puts the address on the clipboard
            for (int label : new int[] {R.id.pc_send_name, R.id.phone_contacts, R.id.copy}) {
                TextView shown = transfer.get().findViewById(label);
                assertTrue("no words shown on " + shown.getResources().getResourceEntryName(label),
                        shown.isShown() && shown.getWidth() > 0 && shown.getText().length() > 0);
            }
            Start.tapStarts(transfer.get().findViewById(R.id.copy));
            ClipboardManager clipboard = transfer.get().getSystemService(ClipboardManager.class);
            assertEquals(address.getText().toString(), String.valueOf(clipboard.getText()));
            assertEquals(transfer.get().getString(R.string.copy_success),
                    Start.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
            String server = "http://127.0.0.1:" + UploadValidator.PORT; // the phone's own address for the browser's
            HttpURLConnection get = (HttpURLConnection) new URL(server + "/").openConnection();
            String page = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue("no form that sends a book at /",
                    page.contains("<form method=\"post\" action=\"/?action=addBook\" enctype=\"multipart/form-data\">"));
            // the form's fields as a browser sends them: the hidden Filename, the picked file, the Upload button
            String boundary = "----FormBoundary7MA4YWxk";
            byte[] body = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filename\"\r\n\r\n\r\n"
                    + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Filedata\"; filename=\"Harbour Lights.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\n" + TEXT + "\r\n"
                    + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Upload\"\r\n\r\nSubmit Query\r\n"
                    + "--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            HttpURLConnection post = (HttpURLConnection) new URL(server + "/?action=addBook").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            post.setFixedLengthStreamingMode(body.length);
            post.getOutputStream().write(body);
            assertEquals(200, post.getResponseCode());
            File book = new File(PATH.getBookDir(), "Harbour Lights.txt");
            assertTrue("the sent book is not on the shelf", waitFor(() -> onShelf(book), 10));
            assertEquals(TEXT, new String(Files.readAllBytes(book.toPath()), StandardCharsets.UTF_8));
        } finally {
            transfer.pause().stop().destroy();
        }
    }

    /** A file sent to the transfer's upload action (doAction=UploadFile) under a name without a type is answered as failed. */
    @Test
    public void aSentFileWithoutATypeIsAnsweredAsFailed() throws Exception {
        Start.onWifi();
        ActivityController<WifiSendActivity> transfer = Robolectric.buildActivity(WifiSendActivity.class).setup();
        try {
            String boundary = "----FormBoundary7MA4YWxk";
            byte[] body = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Harbour Lights\"\r\n"
                    + "Content-Type: text/plain\r\n\r\n" + TEXT + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + UploadValidator.PORT
                    + "/?doAction=UploadFile").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            post.setFixedLengthStreamingMode(body.length);
            post.getOutputStream().write(body);
            assertEquals("the lost upload is answered as done", 500, post.getResponseCode());
        } finally {
            transfer.pause().stop().destroy();
        }
    }

    /** A book file that another app hands over (a file manager's VIEW) reaches the launcher, whose main screen opens it. */
    @Test
    public void aBookFileThatAnotherAppHandsOverOpensInTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File book = Start.writeBook("Handed Over.txt", TEXT);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book), "text/plain")
                .setPackage(app.getPackageName());
        ResolveInfo taker = app.getPackageManager().resolveActivity(view, 0);
        assertNotNull("no screen takes a book file", taker);
        assertEquals(WelcomeActivity.class.getName(), taker.activityInfo.name);
        // the welcome screen hands the file on to the main screen (WelcomePresenter)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(ActivityBookShelf.class, new Intent(app, ActivityBookShelf.class).setData(view.getData())).setup();
        idle();
        Intent reader = Start.nextStarted(Activity_BookBrowser_TXT.class);
        assertNotNull("the handed file opened no reader", reader);
        assertEquals(book.getCanonicalPath(), new File(reader.getStringExtra("FilePath")).getCanonicalPath());
    }

    @Test
    public void addsATickedTxtFileOfABrowsedFolderToTheShelf() throws Exception {
        File book = Start.writeBook(new File(PATH.getBookDir() + "Novels", "Story of April.txt"), TEXT);
        Bundle folderTab = new Bundle();
        folderTab.putInt("tab", 1);
        Activity screen = openLocalBooks(folderTab);
        ListView folder = Start.find(screen.getWindow().getDecorView(), FileLocalListView.class);

        assertTrue("the folder is not listed", waitFor(() -> row(folder, "Novels") != null, 10));
        folder.performItemClick(row(folder, "Novels"), folder.getPositionForView(row(folder, "Novels")), 0);
        assertTrue("the book is not listed in its folder", waitFor(() -> row(folder, "Story of April") != null, 10));
        assertTrue(row(folder, "Story of April").findViewById(R.id.select_box).performClick());
        addToShelf(screen);
        assertTrue("the ticked book is not on the shelf", waitFor(() -> onShelf(book), 10));
    }

    /** A shelf book renamed in the folder tab (its row's long-press menu) keeps its cover under the new name. */
    @Test
    public void aShelfBookRenamedInTheFolderTabKeepsItsCover() throws Exception {
        File book = Start.writeBook(new File(PATH.getBookDir() + "Novels", "Winter Garden.txt"), TEXT);
        Bundle folderTab = new Bundle();
        folderTab.putInt("tab", 1);
        Activity screen = openLocalBooks(folderTab);
        ListView folder = Start.find(screen.getWindow().getDecorView(), FileLocalListView.class);
        assertTrue("the folder is not listed", waitFor(() -> row(folder, "Novels") != null, 10));
        folder.performItemClick(row(folder, "Novels"), folder.getPositionForView(row(folder, "Novels")), 0);
        assertTrue("the book is not listed in its folder", waitFor(() -> row(folder, "Winter Garden") != null, 10));
        assertTrue(row(folder, "Winter Garden").findViewById(R.id.select_box).performClick());
        addToShelf(screen);
        assertTrue("the ticked book is not on the shelf", waitFor(() -> onShelf(book), 10));
        // the cover the app keeps for the book, named after its file
        File cover = new File(PATH.getCoverPathName(book.getCanonicalPath()));
        cover.getParentFile().mkdirs();
        Files.write(cover.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});

        idle();
        assertTrue(row(folder, "Winter Garden").performLongClick());
        idle();
        View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.localbook_menufile_rename);
        assertNotNull("the row's menu offers no rename", rename);
        assertTrue(rename.performClick());
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Start.find(dialog, EditText.class).setText("Spring Garden");
        assertTrue(Start.findText(dialog, screen.getString(R.string.btn_ok)).performClick());
        idle();

        File renamed = new File(book.getParentFile(), "Spring Garden.txt");
        assertTrue("the book was not renamed", renamed.exists() && !book.exists());
        assertTrue("the renamed book is not on the shelf", onShelf(renamed));
        String shown = shelved(renamed).coverPath2;
        assertEquals(PATH.getCoverPathName(renamed.getCanonicalPath()), shown);
        assertTrue("the renamed book's cover is gone", new File(shown).exists());
    }

    @Test
    public void searchBarListsOnlyScannedBooksOfBookSizeWhoseNameHasTheKeywordAndAddsTheTickedHit() throws Exception {
        File book = Start.writeBook(new File(PATH.getBookDir() + "Downloads", "Rainy Harbour.txt"), TEXT);
        Start.writeBook(new File(PATH.getBookDir() + "Downloads", "Dry Valley.txt"), TEXT);
        Start.writeBook(new File(book.getParentFile(), "Tiny Harbour.txt"), "Chapter 1\n");
        Activity screen = openLocalBooks(null);
        View root = screen.getWindow().getDecorView();
        ListView scanned = Start.find(root, FileIndexListView.class);
        assertTrue("the scan did not list the books", waitFor(() -> row(scanned, "Dry Valley") != null, 10));

        assertTrue(root.findViewById(R.id.menu_local_search_id).performClick());
        idle();
        ((EditText) root.findViewById(R.id.search_edit_id)).setText("Harbour");
        ListView hits = root.findViewById(R.id.lv_search_books);
        assertTrue("no search hit", waitFor(() -> row(hits, "Rainy Harbour") != null, 10));
        assertNull("a book without the keyword is listed", row(hits, "Dry Valley"));
        assertNull("a TXT file under 10 KB is listed", row(hits, "Tiny Harbour"));
        assertTrue(row(hits, "Rainy Harbour").findViewById(R.id.select_box).performClick());
        addToShelf(screen);
        assertTrue("the searched book is not on the shelf", waitFor(() -> onShelf(book), 10));
    }

    /** A hit for a keyword with characters that are special in a pattern ("c++") shows its file name as it is. */
    @Test
    public void aSearchHitForCPlusPlusShowsItsFileNameUnchanged() throws Exception {
        Start.writeBook(new File(PATH.getBookDir() + "Downloads", "Learn c++ Fast.txt"), TEXT);
        Activity screen = openLocalBooks(null);
        View root = screen.getWindow().getDecorView();
        ListView scanned = Start.find(root, FileIndexListView.class);
        assertTrue("the scan did not list the book", waitFor(() -> row(scanned, "Learn c") != null, 10));

        assertTrue(root.findViewById(R.id.menu_local_search_id).performClick());
        idle();
        ((EditText) root.findViewById(R.id.search_edit_id)).setText("c++");
        ListView hits = root.findViewById(R.id.lv_search_books);
        assertTrue("no search hit", waitFor(() -> row(hits, "Learn c") != null, 10));
        TextView shown = row(hits, "Learn c").findViewById(R.id.file_name);
        assertEquals("Learn c++ Fast", shown.getText().toString());
    }

    /** The route as the shelf's menu and links take it: PageRouter starts ActivityContainer with the page url. */
    private static Activity openLocalBooks(Bundle data) {
        Activity screen = Start.openPage(Robolectric.buildActivity(Activity.class).setup().get(),
                PageRouter.makePageUrl("LocalBookFragment"), data);
        idle();
        return screen;
    }

    /** "Add to shelf" in the bottom bar, then the dialog's confirm button (its box "folder as category" unticked). */
    private static void addToShelf(Activity screen) {
        idle();
        assertTrue(screen.findViewById(R.id.add_to_shelf).performClick());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no confirm dialog", dialog);
        View ok = Start.findText(dialog.getWindow().getDecorView(), screen.getString(R.string.btn_ok));
        assertNotNull("no confirm button", ok);
        assertTrue(ok.performClick());
    }

    private static boolean onShelf(File file) {
        return shelved(file) != null;
    }

    /** The shelf's book of the file, or null. */
    private static BookInfo4 shelved(File file) {
        // the import holds the DBAdapter for its whole transaction and reloads the shelf inside it:
        // taking the DBAdapter first, as the import does, waits for it instead of locking the shelf against it
        try {
            synchronized (DBAdapter.getInstance()) {
                ShelfDataManager.getInstance().initData();
            }
            for (ShelfDataManager.ShelfBean bean : ShelfDataManager.getInstance().getShelfList()) {
                if (bean.bookInfo != null && file.getCanonicalPath().equals(bean.bookInfo.filePath)) {
                    return bean.bookInfo;
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The shown row of a list whose file name starts with the given text. */
    private static View row(ListView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.file_name);
            if (label != null && label.getText().toString().startsWith(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
