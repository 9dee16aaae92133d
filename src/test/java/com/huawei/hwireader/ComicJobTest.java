package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.huawei.ui.PagerSwitchHead;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.cartoon.ui.ActivityCartoonChapters;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.ZoomImageView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import stubserver.StubServer;
import unnamed.CartoonUtil;
import unnamed.FeeManager;
import unnamed.StorageUtil;

/**
 * Reading a comic: a downloaded chapter (its ".zyc" file, which the decoder stand-in reads as a zip of its head
 * and page pictures) stands on the shelf as the finished download puts it there; a tap on it on the main screen's
 * shelf starts ActivityCartoon, which reads the chapter's head, lays its pages into the pager and shows the first
 * page's picture, with the chapter and page in the bottom bar; a tap on the page's right part turns to the next page.
 * A tap in the page's middle opens the reader's menu
 * (WindowCartoonRead), whose catalogue item opens the comic's chapter list (ActivityCartoonChapters) with the
 * chapters that the server lists. A chapter not on the device costs: the reader shows its sale page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void opensADownloadedComicFromTheShelfAndItsChapterList() throws Exception {
        StubServer.start();
        ActivityCartoon reader = openComic();
        View root = reader.getWindow().getDecorView();
        CartoonViewPager pager = Start.find(root, CartoonViewPager.class);
        assertEquals("the first page's picture", Color.RED, pageImage(pager, "1").getPixel(100, 150));
        assertEquals("Chapter 1 (1/2)", ((TextView) Start.findId(root, "cartoon_bottom_info_chapter_tv")).getText().toString());
        // a tap on the page's right part turns to the next page
        Start.tap(pager, pager.getWidth() * 5 / 6f, pager.getHeight() / 2f);
        TextView info = (TextView) Start.findId(root, "cartoon_bottom_info_chapter_tv");
        assertTrue("the page did not turn: " + info.getText(), Start.waitFor(() -> "Chapter 1 (2/2)".contentEquals(info.getText())));
        assertEquals(Color.BLUE, pageImage(pager, "2").getPixel(100, 150));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap soon after the last is a double tap (zoom)

        ActivityCartoonChapters chapters = openChapterList(reader);
        assertTrue("the server's chapters are not listed", Start.waitFor(() ->
                Start.findText(chapters.getWindow().getDecorView(), "Chapter 2 The Frozen Lake") != null));
    }

    /**
     * A chapter not on the device (the comic on the shelf as the store puts it there before a download): the reader
     * asks the server for its fee; it costs, nothing is bought here, so the reader shows the chapter's sale page.
     * Another comic than the first test's: the shelf's database outlasts a test method, and a comic's row stays.
     */
    @Test
    public void aPaidChapterNotOnTheDeviceShowsItsSalePage() throws Exception {
        StubServer.start();
        mountStorage();
        ActivityCartoon reader = ReaderJobTest.openFromShelf(new File(PATH.getPaintPath("9002", "2")),
                () -> CartoonUtil.insert("9002", 2, 1), ActivityCartoon.class);
        View root = reader.getWindow().getDecorView();
        assertTrue("no sale page", Start.waitFor(() -> salePageShown(reader)));
        assertTrue(Start.findText(root, "Chapter 2 Night Ferry").isShown());
    }

    /**
     * A paid chapter picked from the chapter list of the comic being read: the list hands it to the open reader (a new
     * intent), which asks its fee and shows its sale page in place of the pages read before.
     */
    @Test
    public void aPaidChapterPickedFromTheChapterListShowsItsSalePage() throws Exception {
        StubServer.start();
        ActivityCartoon reader = openComic("9003", "Paper Kites");
        assertTrue("no fee asked ahead", aheadFeeWaits("9003"));
        ActivityCartoonChapters chapters = openChapterList(reader);
        Application app = RuntimeEnvironment.getApplication();
        View[] row = {null};
        assertTrue(Start.waitFor(() -> (row[0] = Start.findText(chapters.getWindow().getDecorView(), "Chapter 2 High Wind")) != null));
        while (!(row[0].getParent() instanceof ListView)) {
            row[0] = (View) row[0].getParent();
        }
        ListView list = (ListView) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(reader);
        system.callActivityOnNewIntent(reader, shadowOf(app).getNextStartedActivity());
        system.callActivityOnResume(reader);
        assertTrue("no sale page", Start.waitFor(() -> salePageShown(reader)));
    }

    /** A tap on the right of the last downloaded page turns to the next chapter, which costs: its sale page. */
    @Test
    public void turningPastTheLastDownloadedPageShowsThePaidChaptersSalePage() throws Exception {
        StubServer.start();
        ActivityCartoon reader = openComic("9004", "Salt Roads");
        View root = reader.getWindow().getDecorView();
        CartoonViewPager pager = Start.find(root, CartoonViewPager.class);
        TextView info = (TextView) Start.findId(root, "cartoon_bottom_info_chapter_tv");
        Start.tap(pager, pager.getWidth() * 5 / 6f, pager.getHeight() / 2f);
        assertTrue("the page did not turn: " + info.getText(), Start.waitFor(() -> "Chapter 1 (2/2)".contentEquals(info.getText())));
        assertTrue("no fee asked ahead", aheadFeeWaits("9004"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        Start.tap(pager, pager.getWidth() * 5 / 6f, pager.getHeight() / 2f);
        assertTrue("no sale page", Start.waitFor(() -> salePageShown(reader)));
    }

    /**
     * Night mode already on (as the Me tab's night row turns it on, MinePresenter) when a comic opens: the night
     * button of the reader's menu turns it off.
     */
    @Test
    public void theMenusNightButtonTurnsNightModeSetBeforeOpeningOff() throws Exception {
        StubServer.start();
        // the themes copied out as on a first start: SPHelper's store outlives Robolectric's per-test application, so
        // an earlier test's copy into its own data folder marks them copied
        SPHelper.getInstance().setInt("file_internal_theme_ver", 0);
        APP.initAPPOnWelcome(); // the start's set-up: the reading themes copied out
        new ConfigChanger().enableNightMode(true, false);
        ActivityCartoon reader = openComic("9005", "Night Comic");
        assertTrue("night mode is not on as the comic opens", ConfigMgr.getInstance().getReadConfig().isNightMode());
        View root = reader.getWindow().getDecorView();
        CartoonViewPager pager = Start.find(root, CartoonViewPager.class);
        Start.tap(pager, pager.getWidth() / 2f, pager.getHeight() / 2f);
        Start.settle(root);
        Start.click(Start.findId(root, "night_mode_ic"));
        boolean night = ConfigMgr.getInstance().getReadConfig().isNightMode();
        new ConfigChanger().enableNightMode(false, false); // day again for the other tests
        assertFalse("a tap on the night button leaves the comic in night mode", night);
    }

    /** A chapter list's tab head (PagerSwitchHead) built with its two tabs and then given three shows only the three-tab strip. */
    @Test
    public void aTabHeadGivenThreeTabsShowsOnlyTheirStrip() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PagerSwitchHead head = new PagerSwitchHead(page);
        head.setmTitleNum(3);
        assertEquals("the two-tab strip stays under the new one", 1, head.getChildCount());
        assertSame(head.midColorLayout.getParent(), head.bgColorLayout.getParent());
    }

    /** The reader's menu (a tap in the page's middle) and its catalogue entry: the chapter list it opens. */
    private static ActivityCartoonChapters openChapterList(ActivityCartoon reader) throws InterruptedException {
        View root = reader.getWindow().getDecorView();
        CartoonViewPager pager = Start.find(root, CartoonViewPager.class);
        Start.tap(pager, pager.getWidth() / 2f, pager.getHeight() / 2f);
        ArrayList<View> catalogue = new ArrayList<>();
        assertTrue("the menu did not open", Start.waitFor(() -> {
            root.findViewsWithText(catalogue, reader.getString(R.string.cartoon_menu_cata_text), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !catalogue.isEmpty();
        }));
        catalogue.get(0).performClick();
        Intent[] open = {null};
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no chapter list opened", Start.waitFor(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null));
        return Robolectric.buildActivity(ActivityCartoonChapters.class, Start.declared(open[0])).setup().get();
    }

    /** Whether the reader shows a chapter's sale page. */
    private static boolean salePageShown(ActivityCartoon reader) {
        View sale = Start.findText(reader.getWindow().getDecorView(), reader.getString(R.string.cartoon_fee_page));
        return sale != null && sale.isShown();
    }

    /** The reader asked ahead for chapter 2's fee (it needs an order): its head worker waits for it, as a reader settles. */
    private static boolean aheadFeeWaits(String id) throws InterruptedException {
        String head = PATH.getCartoonPaintHeadPath(id, "2");
        return Start.waitFor(() -> FeeManager.getInstance().getCurrFee() != null
                && head.equals(FeeManager.getInstance().getCurrFee().getFilePathName()));
    }

    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtil.getSDCardDir(), 100000, 100000, 100000);
    }

    /** A downloaded comic chapter of two pages, opened from the shelf; its first page is shown. */
    private static ActivityCartoon openComic() throws Exception {
        return openComic("9001", "Snow Comic");
    }

    /** The same for another comic, whose first chapter is downloaded. */
    private static ActivityCartoon openComic(String id, String name) throws Exception {
        mountStorage();
        File chapter = new File(PATH.getPaintPath(id, "1"));
        chapter.getParentFile().mkdirs();
        String head = "{\"bookID\":\"" + id + "\",\"bookName\":\"" + name + "\",\"chapID\":1,\"chapName\":\"Chapter 1\",\"pageList\":["
                + "{\"index\":1,\"type\":\"jpg\",\"url\":\"p1.png\",\"width\":200,\"height\":300},"
                + "{\"index\":2,\"type\":\"jpg\",\"url\":\"p2.png\",\"width\":200,\"height\":300}]}";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(chapter))) {
            zip.putNextEntry(new ZipEntry("head.json"));
            zip.write(head.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("p1.png"));
            zip.write(png(Color.RED));
            zip.putNextEntry(new ZipEntry("p2.png"));
            zip.write(png(Color.BLUE));
        }
        // on the shelf as a finished chapter download adds it (PaintDownloadController)
        ActivityCartoon reader = ReaderJobTest.openFromShelf(chapter,
                () -> CartoonUtil.updateOrInsert(id, 1, 1, name), ActivityCartoon.class);
        View root = reader.getWindow().getDecorView();
        CartoonViewPager pager = Start.find(root, CartoonViewPager.class);
        assertTrue("the first page is not shown", Start.waitFor(() -> pageImage(pager, "1") != null));
        return reader;
    }

    /** The picture that the pager's page numbered number shows, or null while it loads. */
    private static Bitmap pageImage(ViewGroup pager, String number) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            CartoonPageView page = (CartoonPageView) pager.getChildAt(i);
            TextView position = page.findViewById(R.id.cartoon_viewpager_item_position_tv);
            Bitmap image = ((ZoomImageView) page.getCartoonImageView()).getBitmap();
            if (number.contentEquals(position.getText()) && image != null) {
                return image;
            }
        }
        return null;
    }

    private static byte[] png(int color) {
        Bitmap page = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
