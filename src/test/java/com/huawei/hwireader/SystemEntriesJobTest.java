package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.content.quickaction.ShortCutSearchTransferActivity;
import com.huawei.reader.content.quickaction.ShortCutTransferActivity;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.utils.app.AppStartStatusManager;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.facard.FASelectBookActivity;
import com.torbedor.iReader.facard.FASelectListFragment;
import com.torbedor.iReader.plugin.activity.NegativeScreenActivity;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import unnamed.LaunchHelper;
import unnamed.ShelfDataManager;
import unnamed.TxtBook;
import com.huawei.search.HWSearchProvider;
import com.torbedor.iReader.DB.SPHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;
import unnamed.AppContext2;
import unnamed.DFFMHelper;
import unnamed.IMediaActivationService;
import unnamed.PlayHistoryCache;
import unnamed.PlayHistoryServiceImpl;
import unnamed.PrivacyDialogHelper;

/**
 * System integrations: the setup wizard asks the consent provider (ReadActivationContentProvider,
 * registered under its authority) what to show and hands back the user's choices, which become the app's
 * consent and options; then the system search's suggestions provider (HWSearchProvider) answers a keyword with
 * the server's books, as the system search asks it (first ask starts the search, the next one reads the answer).
 * The wizard's other way in, the activation service bound by its action (ReadActivationService), answers the same.
 * A desktop book card opens its book picker (FASelectBookActivity) with the card's book: the picker lists the shelf
 * with that book selected, and a tap selects another in its place. The launcher's "read" shortcut opens the book read
 * last in the reader (through the reader service, IReaderOpenService); its "play" shortcut, with nothing heard yet,
 * the audio store.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEntriesJobTest {
    private static final String OOBE = "com.huawei.hwireader.provider.OOBEProvider";

    @Test
    public void setupWizardConsentThenSystemSearchSuggestsTheServersBooks() throws Exception {
        StubServer.start();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ProviderInfo registered = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(OOBE, 0);
        assertEquals(ReadActivationContentProvider.class.getName(), registered.name);
        ReadActivationContentProvider consent = Robolectric.buildContentProvider(ReadActivationContentProvider.class)
                .create(registered).get();
        Robolectric.buildContentProvider(HWSearchProvider.class).create();
        Uri search = Uri.parse(HWSearchProvider.CONTENT_HOST + "/search_suggest_query/lighthouse?limit=3");
        assertNull("suggestions before the user's consent", resolver.query(search, null, null, null, null));

        // the framework hands the provider the authority it is called under
        Bundle shown = consent.call(registered.authority, "checkMediaService",
                "{\"languageCode\":\"fr\",\"countryCode\":\"fr\"}", null);
        assertTrue(shown.getString("oobeMediaData").contains("personalizedRecommendation"));
        consent.call(registered.authority, "enableMediaService", "{\"mediaStatus\":true,\"push\":true,"
                + "\"serviceOptions\":[{\"key\":\"personalizedRecommendation\",\"value\":false}]}", null);
        assertTrue(PrivacyDialogHelper.unShowPrivacyDialog());
        assertFalse(SPHelper.getInstance().getBoolean("personal_recommend_checked", true));

        Cursor rows = null;
        for (int i = 0; i < 50 && rows == null; i++) {
            rows = resolver.query(search, null, null, null, null);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no suggestions from the server", rows);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("The Lighthouse Keeper", rows.getString(rows.getColumnIndex(HWSearchProvider.COLUMN_TITLE)));
        assertTrue(rows.getString(rows.getColumnIndex(HWSearchProvider.COLUMN_INTENT_DATA)).contains("bookid=7101"));
        // the cover comes later: the provider tells the system search, which asks again
        assertTrue("no cover with the suggestion", Start.waitFor(() -> {
            Cursor again = resolver.query(search, null, null, null, null);
            return again.moveToFirst() && again.getBlob(again.getColumnIndex(HWSearchProvider.COLUMN_ICON_DATA)) != null;
        }));
    }

    /** A keyword the system search asked while offline is searched again once it asks online. */
    @Test
    public void aSuggestionAskedOfflineComesWhenAskedAgainOnline() throws Exception {
        StubServer.start();
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.buildContentProvider(HWSearchProvider.class).create();
        Uri search = Uri.parse(HWSearchProvider.CONTENT_HOST + "/search_suggest_query/river?limit=3");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(resolver.query(search, null, null, null, null));
        Start.onWifi();
        assertTrue("the keyword is not searched again", Start.waitFor(() -> resolver.query(search, null, null, null, null) != null));
    }

    @Test
    public void setupWizardBindsTheActivationServiceForWhatToShowAndHandsBackConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(ReadActivationService.ACTIVATION_ACTION).setPackage(app.getPackageName());
        assertEquals(ReadActivationService.class.getName(),
                app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        PrivacyDialogHelper.persistentPrivacyProtocol(false);
        IMediaActivationService wizard = IMediaActivationService.Stub.asInterface(
                Robolectric.buildService(ReadActivationService.class, bind).create().get().onBind(bind));

        // a locale the app has no terms for gets the Chinese ones
        String shown = wizard.checkMediaService("{\"languageCode\":\"fr\",\"countryCode\":\"fr\"}");
        assertTrue(shown, shown.contains("termType=1&termCountry=cn&termLanguage=zh"));
        assertTrue(shown.contains("personal_recommendation_key"));
        wizard.enableMediaService("{\"push\":1}");
        assertTrue(PrivacyDialogHelper.unShowPrivacyDialog());
    }

    @Test
    public void desktopCardPickerListsTheShelfWithTheCardsBookAndATapSelectsAnother() throws Exception {
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        DBAdapter.getInstance().open();
        new TxtBook(Start.writeBook("Card One.txt", "Chapter 1\nA card on the desktop.\n").getCanonicalPath()).save(0, 0);
        new TxtBook(Start.writeBook("Card Two.txt", "Chapter 1\nA card on the desktop.\n").getCanonicalPath()).save(0, 0);
        Intent card = new Intent(RuntimeEnvironment.getApplication(), FASelectBookActivity.class)
                .setData(Uri.parse("hwireader://com.huawei.hwireader/facard?name=Card%20One&formId=7"));
        FASelectBookActivity picker = Robolectric.buildActivity(FASelectBookActivity.class, card).setup().get();
        assertEquals("Card One", ((TextView) picker.findViewById(R.id.tv_cur_book)).getText().toString());

        Start.click(picker.findViewById(R.id.rl_select));
        FASelectListFragment list = (FASelectListFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);
        GridView grid = list.bookShelfView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        assertEquals("Card One", list.selectedBook.bookName);
        int other = "Card Two".equals(ShelfDataManager.getInstance().getBean(0).bookInfo.bookName) ? 0 : 1;
        grid.performItemClick(grid.getChildAt(other), other, other);
        DBAdapter.getInstance().close();
        assertEquals("Card Two", list.selectedBook.bookName);
        assertEquals(View.VISIBLE, list.okButton.getVisibility());
    }

    /** A desktop card's book library link (facard://booklibrary) reaches the main screen, which routes it to its page (goTab). */
    @Test
    public void desktopCardBookLibraryLinkOpensTheMainScreen() throws Exception {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ActivityBookShelf.class)
                .setData(Uri.parse(URL.HM_CARD_BOOK_LIBRARY));
        Robolectric.buildActivity(ActivityBookShelf.class, card).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = Start.nextStarted(ActivityBookShelf.class);
        assertNotNull("the book library link opened nothing", main);
        Start.declared(main);
    }

    /**
     * The launcher's "read" shortcut (ShortCutTransferActivity) hands its reader link to the listen launcher, whose
     * splash goes on to the link's jumper: the reader service opens the book read last on the shelf in the reader.
     */
    @Test
    public void readShortcutOpensTheBookReadLastInTheReader() throws Exception {
        StubServer.start();
        DBAdapter.getInstance().open();
        DFFMHelper.getInstance().init();
        // the listen start keeps the context of the application it first started in (an earlier test's)
        AppContext2.init(RuntimeEnvironment.getApplication());
        TxtBook readLast = new TxtBook(Start.writeBook("Read Last.txt", "Chapter 1\nSnow.\n").getCanonicalPath());
        readLast.save(0, 0);

        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortCutTransferActivity.class)
                .putExtra("shortcut_key", "shortcut_read");
        Robolectric.buildActivity(ShortCutTransferActivity.class, shortcut).setup();
        Intent launcher = Start.nextStarted(LauncherActivity.class);
        assertNotNull("the shortcut handed on no reader link", launcher);
        assertEquals("/reader", launcher.getData().getPath());
        Robolectric.buildActivity(LauncherActivity.class, launcher).setup();
        Start.idle();
        Intent splash = Start.nextStarted(SplashScreenActivity.class);
        SplashScreenActivity splashPage = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        assertTrue("the splash page stays open", Start.waitFor(splashPage::isFinishing, 8));

        Intent reader = Start.nextStarted(Activity_BookBrowser_TXT.class);
        DBAdapter.getInstance().close();
        assertNotNull("the reader is not started", reader);
        assertEquals(readLast.getBookItem().mFile, Start.declared(reader).getStringExtra("FilePath"));
    }

    /**
     * The launcher's "play" shortcut plays the last book heard (a play record of mode 2 or 3); with only a book read in
     * the history (mode 1), it hands the listen launcher the audio store's tab.
     */
    @Test
    public void playShortcutWithNothingHeardOpensTheAudioStore() throws Exception {
        StubServer.start();
        DFFMHelper.getInstance().init();
        AppContext2.init(RuntimeEnvironment.getApplication());
        PlayRecord read = new PlayRecord();
        read.setContentId("ld-2001");
        read.setPlayMode(1);
        read.setCreateTime(System.currentTimeMillis());
        new PlayHistoryServiceImpl().addPlayHistory(read, true);
        assertTrue("the read book is not in the history",
                Start.waitFor(() -> PlayHistoryCache.getInstance().getCacheData("ld-2001") != null));

        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), ShortCutTransferActivity.class)
                .putExtra("shortcut_key", "shortcut_play");
        Robolectric.buildActivity(ShortCutTransferActivity.class, shortcut).setup();
        Intent[] launcher = new Intent[1];
        assertTrue("the shortcut handed on no link",
                Start.waitFor(() -> (launcher[0] = Start.nextStarted(LauncherActivity.class)) != null));
        assertEquals("/showtab", launcher[0].getData().getPath());
        assertEquals("Sound", launcher[0].getData().getQueryParameter("method"));
    }

    /**
     * The launcher's search shortcut's link (ShortCutSearchTransferActivity's /showsearch), as the listen start's splash
     * hands it on (LaunchHelper.jumpToDestination), opens the search page.
     */
    @Test
    public void searchShortcutLinkOpensTheSearchPage() throws Exception {
        DFFMHelper.getInstance().init();
        AppContext2.init(RuntimeEnvironment.getApplication());
        Activity splash = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Uri link = Uri.parse(ShortCutSearchTransferActivity.baseUri + "/showsearch?portal=hwread&pver=20100007");
        // the search page drops a launch within 600 ms of its last (on SystemClock, which Robolectric sets back for each
        // test while the page keeps an earlier test's launch time): the user waits that long
        Start.idle(Math.max(0, SearchContentActivity.lastLaunchTime + 601 - SystemClock.elapsedRealtime()));
        boolean taken = new LaunchHelper(splash, link).jumpToDestination(link);
        AppStartStatusManager.getInstance().setHasStartup(false); // the jump marks the listen start done: a new process
        assertTrue("no jumper takes the search link", taken);
        assertNotNull("the search link opened no search page", Start.declared(Start.nextStarted(SearchContentActivity.class)));
    }

    /** The negative screen's search entry (NegativeScreenActivity, with its suggestion's query) opens the app's search. */
    @Test
    public void negativeScreenEntryOpensTheSearch() throws Exception {
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        Intent entry = Start.declared(new Intent(RuntimeEnvironment.getApplication(), NegativeScreenActivity.class)
                .putExtra("suggest_intent_query", "lighthouse"));
        Robolectric.buildActivity(NegativeScreenActivity.class, entry).setup();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the negative screen opened no search", search);
        Start.declared(search);
    }
}
