package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.reader.content.impl.columnmore.BookColumnMoreActivity;
import com.huawei.reader.content.quickaction.ShortCutBookTransferActivity;
import com.huawei.reader.http.base.HRRequestSDK;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.common.start.engine.BaseEngine;
import com.huawei.reader.common.start.impl.TestUrlImpl;
import com.huawei.reader.http.config.ParameterConfig;
import com.huawei.reader.launch.impl.openability.JumpReaderActivity;
import com.huawei.reader.launch.impl.openability.LauncherActivity;
import com.huawei.reader.launch.impl.splash.SplashScreenActivity;
import com.huawei.reader.common.listen.ListenSDKException;
import com.huawei.reader.listen.activity.ListenStoreActivity;
import com.huawei.reader.listen.api.ListenSDK;
import com.huawei.xcom.scheduler.ComponentHolder;
import com.torbedor.iReader.DB.DBAdapter;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import unnamed.ComponentManager2;
import unnamed.ComponentStatus;
import unnamed.DFFMHelper;

/**
 * The listen module's page links: a link the host hands on (SchemeUtil -> DFFMHelper.startActivityByUrl ->
 * ListenSDK.startActivityByUrl) stops at the host check, which this build's app fails as on a device; an outside link
 * (hwread://, the launcher page) opens its page. The listen SDK boots as the main screen boots it (DFFMHelper.init). A launcher shortcut (ShortCut*TransferActivity) hands its link to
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
        Start.onWifi();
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

    /**
     * This build's app is not the maker's (its own certificate), so ListenSDK.init refuses the host (8001) after its
     * loader has registered the components: the links the host hands on (DFFMHelper.startActivityByUrl) stop there.
     */
    @Test
    public void aLinkTheHostHandsOnStopsAtTheHostCheck() throws Exception {
        ListenSDKException refused = assertThrows(ListenSDKException.class, () -> ListenSDK.startActivityByUrl(host,
            "hwread://com.huawei.hwread.al/open?listensdkpage=showtab&method=Sound&catalogId=c1"));
        assertEquals("-1", refused.getErrorCode());
        assertNull("a link opened the store past the host check", Start.nextStarted(ListenStoreActivity.class));
    }

    /** A column link opened by the launcher page (the open ability, no host check) opens the column's page listing its books. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a device measures it
    public void columnLinkOpensTheColumnsPageListingItsBooks() throws Exception {
        Intent started = Start.declared(open("hwread://com.huawei.hwread.al/column?columnId=listen-picks&columnName=Picks",
            BookColumnMoreActivity.class));
        View page = Robolectric.buildActivity(BookColumnMoreActivity.class, started).setup().get().getWindow().getDecorView();
        assertTrue("the column's books are not listed", Start.waitFor(() -> Start.findText(page, "The Glass Orchard") != null, 8));
        TextView title = (TextView) Start.findText(page, "The Glass Orchard");
        assertTrue("the book's row clips its title", title.getHeight() >= title.getLayout().getHeight());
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

    /** In a test build the start's test-environment step (TestUrlImpl) points the reader services at the test URL. */
    @Test
    public void theTestEnvironmentStepPointsTheReaderServicesAtTheTestUrl() throws Exception {
        assertTrue(Start.waitFor(() -> !TextUtils.isEmpty(HRRequestSDK.getCloudRequestConfig().getUrlReaderContent())));
        String server = HRRequestSDK.getCloudRequestConfig().getUrlReaderContent();
        Properties params = ParameterConfig.getInstance().configs;
        params.setProperty(ParameterConfig.CONFIG_TEST_URL, server + "/test");
        try {
            new TestUrlImpl(new BaseEngine()).execute();
            assertEquals(server + "/test", HRRequestSDK.getCloudRequestConfig().getUrlReaderContent());
            assertEquals(server + "/test", HRRequestSDK.getCloudRequestConfig().getUrlReaderOrder());
        } finally {
            // the server's URL again, which the start gave every reader service
            params.setProperty(ParameterConfig.CONFIG_TEST_URL, server);
            new TestUrlImpl(new BaseEngine()).execute();
            params.remove(ParameterConfig.CONFIG_TEST_URL);
        }
    }

    /**
     * A component that registers while an event gets its own order (a copy of the original order) joins that order
     * too, in both component holders: here the copy is taken before the component joins the original order.
     */
    @Test
    public void aComponentRegisteredWhileAnEventGetsItsOwnOrderJoinsIt() throws Exception {
        ComponentHolder holder = new ComponentHolder();
        holder.registerRemote("first", "entry", "host", null);
        holder.getComponentEventSorter("onWarm"); // its classes loaded before the race
        assertEquals(Arrays.asList("first", "second"), orderMadeWhileRegistering(
            holder.mComponentsOrders.get(ComponentHolder.ORIGINAL_ORDER).orderLock.writeLock(),
            () -> holder.getComponentEventSorter("onPlay"), () -> holder.registerRemote("second", "entry", "host", null),
            () -> holder.mComponentsOrders.get("onPlay").getOrderCopy()));

        unnamed.ComponentHolder local = new unnamed.ComponentHolder();
        local.registerRemote("first", "app", "service", null);
        local.getComponentEventSorter("onWarm");
        assertEquals(Arrays.asList("first", "second"), orderMadeWhileRegistering(
            local.orderMap.get(unnamed.ComponentHolder.ORIGINAL_ORDER_TAG).lock.writeLock(),
            () -> local.getComponentEventSorter("onPlay"), () -> local.registerRemote("second", "app", "service", null),
            () -> local.orderMap.get("onPlay").snapshot()));
    }

    /** Starting a remote component binds its service, and stopping it closes the binding. */
    @Test
    public void startingARemoteComponentConnectsItAndStoppingClosesIt() {
        ComponentManager2 manager = new ComponentManager2();
        manager.localManager.registerRemote("remote", "app", "service", null);
        manager.startComponent("remote");
        assertEquals(ComponentStatus.CONNECTING, manager.getComponentStatus("remote"));
        manager.stopComponent("remote");
        assertEquals(ComponentStatus.DISCONNECTING, manager.getComponentStatus("remote"));
    }

    /** Holds the original order until the event's order is copying it and the component is registering. */
    private static List<String> orderMadeWhileRegistering(Lock original, Runnable makeOrder, Runnable register,
            Supplier<List<String>> order) throws InterruptedException {
        Thread maker = new Thread(makeOrder);
        Thread registrar = new Thread(register);
        original.lock();
        try {
            maker.start();
            assertTrue(Start.waitFor(() -> maker.getState() == Thread.State.WAITING));
            registrar.start();
            assertTrue(Start.waitFor(() -> registrar.getState() == Thread.State.WAITING
                || registrar.getState() == Thread.State.BLOCKED));
        } finally {
            original.unlock();
        }
        maker.join(5000);
        registrar.join(5000);
        return order.get();
    }

    /** The page of that class that an outside link opens: the launcher page, on a cold start through the splash, its jumper. */
    static Intent open(String link, Class<? extends Activity> page) throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(SplashScreenActivity.class.getName())) {
                Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, i).setup().get();
                assertTrue("the splash page stays open", Start.waitFor(splash::isFinishing, 8));
            } else if (i.getComponent().getClassName().equals(page.getName())) {
                return i;
            }
        }
        return null;
    }
}
