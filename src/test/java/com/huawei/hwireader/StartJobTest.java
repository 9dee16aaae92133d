package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.tools.Util;
import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import stubserver.StubServer;
import unnamed.AccountRegister;
import unnamed.AlarmTaskManager;
import unnamed.MainPageData;
import unnamed.PackageCacheStore;
import unnamed.PrivacyDialogHelper;
import unnamed.RemoteConfigHandler;
import unnamed.SlideDataManager;
import unnamed.SoftUpdateHelper;

/**
 * The start: the manifest's Application, the launcher WelcomeActivity and its privacy consent. On a
 * first start GuideDialogFragment runs ApkInstallChecker (genuine build check, in force); this build is not
 * the maker's, so agreeing ends the process (APP.killProcess) before the consent goes on to the bookshelf.
 * The test begins behind that check and stops at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class StartJobTest {
    @Test
    public void firstStartShowsTheConsentAndAgreeingStopsAtTheGenuineCheck() {
        // a first start: nothing stored or agreed yet (SPHelper's store and the session flag outlive Robolectric's
        // per-test application; earlier tests agreed, as the setup wizard's consent does, or started before)
        SPHelper.getInstance().clear2();
        PrivacyDialogHelper.sessionAllowed = false;
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppConfig.MANIFEST_APP, app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GuideDialogFragment consent = (GuideDialogFragment) welcome.getFragmentManager().findFragmentByTag(GuideDialogFragment.TAG);
        assertNotNull("no privacy consent on a first start", consent);
        assertTrue(consent.isShowing());
        // the consent's words and buttons lie within its window, readable
        Button sure = consent.getView().findViewById(R.id.guide_dialog_sure);
        int[] at = new int[2];
        sure.getLocationInWindow(at);
        assertTrue("the consent's buttons lie off its window", at[1] + sure.getHeight() <= sure.getRootView().getHeight());
        assertEquals(app.getString(R.string.btn_sure), sure.getText().toString());
        assertEquals(app.getString(R.string.app_name),
                ((TextView) consent.getView().findViewById(R.id.guide_dialog_title)).getText().toString());
        AlertDialog reinstall = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the first start's genuine check did not tell the user to reinstall", reinstall);
        assertEquals(app.getString(R.string.reload_apk), shadowOf(reinstall).getMessage().toString());

        Util.mLastQuickClickTime = -1; // its quick-tap guard reads the wall clock: an earlier test's tap is not 500 ms old
        assertTrue(consent.getView().findViewById(R.id.guide_dialog_sure).performClick());
        assertTrue("agreeing on a build that failed the genuine check must end the process",
                ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The task configs that the main screen asks for at each start (AlarmTaskManager, ca=InitMsgTask): the slide
     * configuration the server gave (task 8, the plug-in list) is kept, and a later start without network still holds
     * it for the slides to read.
     */
    @Test
    public void aStartWithoutNetworkKeepsTheSlideConfigurationTheServerGave() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AlarmTaskManager.getInstance().init(app, new RemoteConfigHandler(), "N");
        AlarmTaskManager.getInstance().execute();
        assertTrue("the server's slide configuration was not stored", Start.waitFor(() -> !slideConfiguration().isEmpty()));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AlarmTaskManager.getInstance().init(app, new RemoteConfigHandler(), "N");
        AlarmTaskManager.getInstance().execute();
        assertFalse("a start without network deleted the slide configuration", Start.waitFor(() -> slideConfiguration().isEmpty(), 2));
    }

    /**
     * The app update that the server's task channel offers (task 1, SoftUpdateHelper.onParser) is kept for the update
     * prompt when it comes without release notes (no Updateinfo list).
     */
    @Test
    public void anUpdateOfferedWithoutReleaseNotesIsKeptForTheUpdatePrompt() {
        SoftUpdateHelper.checkAppVersionChanged(); // as at each start: the installed version is recorded
        SoftUpdateHelper.clearUpdateInfoKey(); // no update offered before
        AlarmTaskManager.getInstance().init(RuntimeEnvironment.getApplication(), new RemoteConfigHandler(), "N");
        AlarmTaskManager.getInstance().dispatchEventMsg(1, 0, "", "", "{\"VesionId\":\"13.36.1\","
                + "\"FileName\":\"ireader_13.36.1.apk\",\"UpdateUrl\":\"http://127.0.0.1:18080/ireader_13.36.1.apk\"}");
        assertTrue("the offered update was not kept", SoftUpdateHelper.hasUpdateInfo());
        assertEquals("13.36.1", SPHelper.getInstance().getString(SoftUpdateHelper.versionKey, ""));
    }

    /** The stored slide configuration as the slides read it (SlideDataManager.loadConfig), "" when there is none. */
    private static String slideConfiguration() {
        return PackageCacheStore.getInstance().getMsgWithMinVersion("8", SlideDataManager.MIN_VERSION);
    }

    /**
     * A returning user's start: WelcomePresenter's start-up thread asks the server for the user's tab menu
     * (ca=TabConfig: its third tab has no icon of its own, and it names Me); the main screen opens on Me.
     */
    @Test
    public void aReturningStartOpensTheMainScreenOnTheTabTheServerNames() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID);
        SPHelper.getInstance().setBoolean("net_warn_key", true); // the consent agreed at an earlier start
        SPHelper.getInstance().setInt("net_warn_dialog_version", 11118);
        APP.initAPPOnWelcome();
        new AccountRegister().register();
        assertTrue("no device account", Start.waitFor(() -> !Account.getInstance().getUserName().isEmpty()));
        MainTabConfig.resetConfig(); // no tab named by an earlier answer
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
            // the answer is taken on the request's thread; the main screen reads it as it opens
            Start.waitFor(() -> MainPageData.instance.getGotoTabNumber() != -1);
            Activity main = Robolectric.buildActivity(ActivityBookShelf.class, Start.nextStarted(ActivityBookShelf.class)).setup().get();
            Start.idle();
            View setting = Start.findId(main.getWindow().getDecorView(), "me_list_item_setting");
            assertTrue("the main screen did not open on the tab the server names (Me)", setting != null && setting.isShown());
        } finally {
            MainTabConfig.resetConfig();
        }
    }
}
