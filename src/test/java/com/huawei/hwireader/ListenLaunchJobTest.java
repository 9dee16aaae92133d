package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.reader.content.impl.columnmore.BookColumnMoreActivity;
import com.huawei.reader.content.quickaction.ShortCutBookTransferActivity;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.launch.impl.openability.JumpReaderActivity;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.listen.activity.ListenStoreActivity;
import com.huawei.reader.listen.api.ListenSDK;
import com.torbedor.iReader.DB.DBAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.DFFMHelper;

/**
 * The listen module's page links: a link the host hands on (SchemeUtil -> DFFMHelper.startActivityByUrl ->
 * ListenSDK.startActivityByUrl, whose host-app signature check stays in force and is not passed here) is
 * dispatched by its listensdkpage key (ListenSDK.handleStartActivityByUrl) to its page. The listen SDK boots
 * as the main screen boots it (DFFMHelper.init). A launcher shortcut (ShortCut*TransferActivity) hands its link to
 * the launch service that the listen component registers, whose launcher page (LauncherActivity) checks the link and,
 * on a cold start, opens the splash page with it; the splash, once the start service has set the app up, goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ListenLaunchJobTest {
    private Activity host;

    @Before
    public void bootListenSdk() throws Exception {
        StubServer.start();
        DBAdapter.getInstance().open();
        DFFMHelper.getInstance().init();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the start keeps the hosts GRS gives, also those it stores encrypted (the terms sign-up host)
        assertTrue("the listen start kept no terms sign-up host",
            Start.waitFor(() -> !TextUtils.isEmpty(HRRequestSDK.getTmsRequestConfig().getUrlStatementSignUp())));
    }

    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void showTabLinkOpensTheListenStoreOnTheLinksCatalog() throws Exception {
        ListenSDK.handleStartActivityByUrl(host,
            "hwread://com.huawei.hwread.al/open?listensdkpage=showtab&method=Sound&catalogId=c1");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the showtab link opened nothing", started);
        assertEquals(ListenStoreActivity.class.getName(), Start.declared(started).getComponent().getClassName());
        assertEquals("c1", started.getStringExtra("catalogId"));
    }

    @Test
    public void unknownPageKeyFallsBackToTheListenStoreWithoutCatalog() throws Exception {
        ListenSDK.handleStartActivityByUrl(host, "hwread://com.huawei.hwread.al/open?listensdkpage=nosuchpage&catalogId=c1");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("an unknown page key opened nothing", started);
        assertEquals(ListenStoreActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra("catalogId"));
        // the store opens on the first catalog of the server's tab for audio (getTabList, getCatalogList) and lists its books
        Start.onWifi();
        View store = Robolectric.buildActivity(ListenStoreActivity.class, started).setup().get().getWindow().getDecorView();
        assertTrue("the store lists none of the server's books", Start.waitFor(() -> Start.find(store, v -> v instanceof TextView
            && "The Clockmaker's Lantern".contentEquals(((TextView) v).getText())) != null, 8));
    }

    @Test
    public void columnLinkOpensTheColumnsPageListingItsBooks() throws Exception {
        ListenSDK.handleStartActivityByUrl(host, "hwread://com.huawei.hwread.al/open?listensdkpage=column&columnId=listen-picks&columnName=Picks");
        Intent started = Start.declared(Start.nextStarted(BookColumnMoreActivity.class));
        Start.onWifi();
        View page = Robolectric.buildActivity(BookColumnMoreActivity.class, started).setup().get().getWindow().getDecorView();
        assertTrue("the column's books are not listed", Start.waitFor(() -> Start.findText(page, "The Glass Orchard") != null, 8));
    }

    @Test
    public void bookstoreShortcutHandsItsLinkToTheLauncherPageWhichOpensTheSplashWithIt() throws Exception {
        Activity shortcut = Robolectric.buildActivity(ShortCutBookTransferActivity.class).setup().get();
        Intent launcher = shadowOf(shortcut).getNextStartedActivity();
        assertNotNull("the shortcut forwarded nothing", launcher);
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("/showtab", launcher.getData().getPath());
        assertEquals("Bookstore", launcher.getData().getQueryParameter("method"));

        LauncherActivity page = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(page).getNextStartedActivity();
        assertNotNull("the launcher page opened nothing", splash);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(launcher.getData(), splash.getData());
        assertTrue(page.isFinishing());

        // the splash has the start service set the app up (IStartAppService.initApp), then goes on to the link and closes
        SplashScreenActivity splashPage = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        // its app name sits at the foot of the splash, on the screen (the splash's background layer takes the display's height)
        View name = splashPage.findViewById(com.huawei.reader.listen.R.id.tv_launch_splash_app_name);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        assertTrue("the splash's app name is off the screen", name.getHeight() > 0
            && at[1] + name.getHeight() <= splashPage.getWindow().getDecorView().getHeight());
        assertTrue("the splash page stays open", Start.waitFor(splashPage::isFinishing, 8));
    }

    /**
     * The open ability's reader page (IOpenAbilityService.jumpReaderLoadingActivity) for a link with no book: the book
     * request is never sent (BookDetailRequest refuses a blank id), so the page keeps loading; back cancels the open
     * (IBookDownloadLogicService.cancelOpen) and closes it.
     */
    @Test
    public void readerPageOfALinkWithNoBookLoadsUntilBack() throws Exception {
        JumpReaderActivity.launchJumpReaderActivity(host, new OpenBookParam());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(JumpReaderActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(JumpReaderActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
