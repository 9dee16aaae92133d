package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.ui.adapter.ChannelPagerAdapter;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.view.InterceptScrollViewPager;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.SchemeUtil;

/**
 * The bookstore: the store tab of the main screen (BookLibraryFragment, LibraryTabPresenter) shows
 * one page per channel of the server's channel list (ChannelManager, ca=ChannelList), each a WebFragment on the
 * channel's H5 page; a book's detail link (hwireader://.../showdetail?bookid=) opens the detail page of that book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class BookstoreJobTest {
    @Before
    public void freshChannels() throws Exception {
        StubServer.start();
        // the device's account id, which the first start's registration (AccountRegister) stores; the channel
        // request is made only with it
        Account.getInstance().setAccountZyeid("device-7");
        ChannelManager.getInstance().syncData(null);
        ChannelManager.instance = new ChannelManager();
    }

    @After
    public void forgetDeviceAccount() {
        Account.getInstance().setAccountZyeid("");
        DBAdapter.getInstance().close();
    }

    @Test
    public void theStoreTabShowsTheServersChannels() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        tapTab(main, "Store");
        InterceptScrollViewPager pager = Start.find(main.getWindow().getDecorView(), InterceptScrollViewPager.class);
        ChannelPagerAdapter store = (ChannelPagerAdapter) pager.getAdapter();
        View root = main.getWindow().getDecorView();
        try {
            assertTrue("the server's channels are not shown, but " + names(store.getChannelList()),
                    waitFor(() -> names(store.getChannelList()).equals(List.of("Picks", "Adventure", "Romance", "Listen"))
                            && Start.findText(root, "Picks") != null && Start.findText(root, "Romance") != null));
        } finally {
            Start.write(main);
        }
        // the first channel's page, shown, loads the channel's H5 page
        String loaded = shadowOf(((WebFragment) store.getCurrentFragment()).getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineHomepage&"));
        assertTrue(loaded, loaded.endsWith("&pca=channel-visit"));
        // a tap on a channel's name shows its page
        Start.findText(root, "Adventure").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        loaded = shadowOf(((WebFragment) store.getCurrentFragment()).getWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(URL.URL_BASE_PHP + "/zybook3/app/app.php?ca=OnlineChannel&key=ch_male&"));

        // the free tab of the bottom bar: a WebFragment on the free books' H5 page
        tapTab(main, "Free");
        List<String> pages = new ArrayList<>();
        loadedPages(main.getWindow().getDecorView(), pages);
        assertTrue(pages.toString(), pages.stream().anyMatch(url -> url.startsWith(URL.URL_ONLINE_FREE + "&style=1&")));
    }

    @Test
    public void aDetailLinkOpensThatBooksDetailPage() throws Exception {
        Robolectric.buildActivity(ActivityBookShelf.class).setup();
        // the pages the link opens must be declared in the manifest
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SchemeUtil.onJumpScheme(Uri.parse("hwireader://com.huawei.hwireader/showdetail?bookid=11002"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityOnline.class.getName(), started.getComponent().getClassName());
        ActivityOnline detail = Robolectric.buildActivity(ActivityOnline.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(detail.mWebFragment.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(URL.URL_BASE_PHP + "/zybook3/app/book.php?"));
        assertEquals("17B11002", Uri.parse(url).getQueryParameter("key"));

        // the detail link the shelf and the push open (URL_BOOK_ONLINE_DETAIL + id), from a screen of its own
        ActivityBase container = Start.openPage(Robolectric.buildActivity(Activity.class).setup().get(),
                URL.URL_BOOK_ONLINE_DETAIL + "11003", null);
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment page = (WebFragment) container.getCoverFragmentManager().getTopFragment();
        url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertEquals("17B11003", Uri.parse(url).getQueryParameter("key"));
    }

    /** An online book's detail page: its add-to-shelf button fetches the book's first chapter, its read button opens it. */
    @Test
    public void anOnlineBooksDetailPageAddsItToTheShelfAndReadsIt() throws Exception {
        Start.readyToRead();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
        APP.initAPPOnWelcome();
        Robolectric.buildActivity(ActivityBookShelf.class).setup();
        SchemeUtil.onJumpScheme(Uri.parse("hwireader://com.huawei.hwireader/showdetail?bookid=7101"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityOnline detail = Robolectric.buildActivity(ActivityOnline.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String page;
        try (InputStream in = new java.net.URL(shadowOf(detail.mWebFragment.getWebView()).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // each button hands its command to the page's bridge (TorbeDorJS.do_command), as the web view does
        JavascriptAction bridge = detail.mWebFragment.getWebView().getJavascriptAction();
        bridge.do_command(command(page, "Add to shelf"));
        assertTrue("the book is not fetched", waitFor(() -> new File(PATH.getSerializedEpubChapPathName(7101, 1)).exists()));
        assertNull(Start.nextStarted(Activity_BookBrowser_TXT.class));
        bridge.do_command(command(page, "Read"));
        assertTrue("the reader was not started", waitFor(() -> Start.nextStarted(Activity_BookBrowser_TXT.class) != null));
    }

    /** The command of the page's button with that label. */
    private static String command(String page, String label) {
        Matcher button = Pattern.compile("value=\"([^\"]*)\">" + label + "<").matcher(page);
        assertTrue("no " + label + " button", button.find());
        return button.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /** The category chosen on a first start (SelectBookActivity): the server's preferred channel is shown. */
    @Test
    public void aFirstStartsCategoryOpensItsChannel() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        tapTab(main, "Store");
        InterceptScrollViewPager pager = Start.find(main.getWindow().getDecorView(), InterceptScrollViewPager.class);
        ChannelPagerAdapter store = (ChannelPagerAdapter) pager.getAdapter();
        assertTrue(waitFor(() -> names(store.getChannelList()).size() == 4));
        ChannelManager.getInstance().fetchChannelData("&categories=2");
        assertTrue("the chosen category's channel is not shown", waitFor(() -> pager.getCurrentItem() == 2));
        assertEquals("Romance", store.getPageTitle(2));
    }

    /** A first start's category the server doesn't know: its error answer leaves the bundled channels. */
    @Test
    public void aServerErrorLeavesTheBundledChannels() throws Exception {
        ChannelManager.getInstance().fetchChannelData("&categories=9");
        assertTrue(waitFor(() -> ChannelManager.getInstance().isRequestFail()
                || ChannelManager.getInstance().isChannelChanged()));
        assertEquals(List.of("Store", "Free"), names(ChannelManager.getInstance().getSafeData("channel_my")));
        String page = ChannelManager.getInstance().getSafeData("channel_my").get(0).url;
        assertTrue(page, page.startsWith(URL.URL_BASE_PHP + "/"));
    }

    /** A tap on the bottom bar's item with that label. */
    private static void tapTab(Activity main, String label) {
        View text = Start.findText(main.getWindow().getDecorView(), label);
        ((View) text.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pages the web views below v have loaded last. */
    private static void loadedPages(View v, List<String> pages) {
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
            pages.add(shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                loadedPages(((ViewGroup) v).getChildAt(i), pages);
            }
        }
    }

    private static List<String> names(List<Channel> channels) {
        List<String> names = new ArrayList<>();
        for (Channel channel : channels == null ? new ArrayList<Channel>() : channels) {
            names.add(channel.name);
        }
        return names;
    }

}
