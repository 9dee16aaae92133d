package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import com.huawei.hms.framework.netdiag.cache.SignalInfoCache;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.core.softUpdate.HotfixInstallReceiver;
import com.torbedor.iReader.ui.activity.ActivityAbout;
import com.torbedor.iReader.ui.activity.NetworkDiagnoseActivity;
import com.torbedor.iReader.ui.fragment.NetworkDiagnoseFragment;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.CrashLogInfo;
import unnamed.GlobalConfig;
import unnamed.HviStats2;
import unnamed.SoftUpdateHelper;
import unnamed.StatisticsEvent;
import unnamed.UploadManager;
import unnamed.WebViewScriptInjector;

/**
 * Diagnostics: About's "network diagnosis" row opens NetworkDiagnoseActivity, whose fragment runs the
 * presenter's checks (the DNS server, the server host's lookup, the link and CDN requests, ca=DiagnoseLink and
 * ca=DiagnoseCdn on the configured server) and shows each row's result and the verdict.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class DiagnosticsJobTest {
    @Test
    public void theDiagnosisResolvesTheServerReachesItAndFindsTheNetworkNormal() throws Exception {
        StubServer.start();
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        about.networkDiagnose.performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(NetworkDiagnoseActivity.class.getName(), next.getComponent().getClassName());
        NetworkDiagnoseActivity screen = Robolectric.buildActivity(NetworkDiagnoseActivity.class, next).setup().get();
        NetworkDiagnoseFragment page = (NetworkDiagnoseFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the checks start a second after the page

        String normal = APP.getString(R.string.diagnose_result_normal);
        assertTrue("no verdict: " + page.resultText.getText(), waitFor(() -> normal.contentEquals(page.resultText.getText())));
        assertTrue(page.linkCheckingText.getText().toString(), page.linkCheckingText.getText().toString().contains("127.0.0.1"));
        assertTrue(page.linkResult.getText().toString().endsWith(APP.getString(R.string.diagnose_normal)));
        assertTrue(page.cdnResult.getText().toString().endsWith(APP.getString(R.string.diagnose_normal)));
        assertEquals(View.VISIBLE, page.screenshotView.getVisibility());
    }

    /**
     * A CDN check that the server answers with another page than "ok" (a Wi-Fi sign-in page) is shown abnormal, and so
     * is the verdict.
     */
    @Test
    public void aCdnCheckAnsweredWithAnotherPageMakesTheVerdictAbnormal() throws Exception {
        StubServer.start();
        // for this case the server answers the CDN check with that page
        StubServer.register("ca:DiagnoseCdn", request -> StubServer.Response.text("text/html", "<html>Sign in to the Wi-Fi</html>"));
        try {
            NetworkDiagnoseActivity screen = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
            NetworkDiagnoseFragment page = (NetworkDiagnoseFragment) screen.getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the checks start a second after the page

            assertTrue("no verdict", waitFor(() -> page.screenshotView.getVisibility() == View.VISIBLE));
            assertTrue(page.cdnResult.getText().toString().endsWith(APP.getString(R.string.diagnose_abnormal)));
            assertEquals(APP.getString(R.string.diagnose_result_abnormal), page.resultText.getText().toString());
        } finally {
            // SystemRoutes' answer again for the other cases
            StubServer.register("ca:DiagnoseCdn", request -> StubServer.Response.text("text/plain", "ok"));
        }
    }

    /** The hot-fix install's result (install_result) reaches HotfixInstallReceiver: a done install of the update clears it. */
    @Test
    public void aDoneHotfixInstallClearsTheUpdateInfo() {
        SPHelper.getInstance().setString(SoftUpdateHelper.versionKey, "13.35.2");
        SPHelper.getInstance().setString(SoftUpdateHelper.urlKey, "http://127.0.0.1:18080/update.apk");
        SPHelper.getInstance().setString(SoftUpdateHelper.fileNameKey, "update.apk");
        assertTrue(SoftUpdateHelper.hasUpdateInfo());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(HotfixInstallReceiver.ACTION_INSTALL_RESULT)
                .setPackage(APP.getPackageName()).putExtra(HotfixInstallReceiver.EXTRA_RESULT, true)
                .putExtra(HotfixInstallReceiver.EXTRA_FILE_PATH, SoftUpdateHelper.getDownloadFilePath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the install result was not received", SoftUpdateHelper.hasUpdateInfo());
    }

    /** The signal monitor goes on: a reading within its minute schedules the next monitor message (1001). */
    @Test
    public void aSignalReadingSchedulesTheNextOne() {
        Handler handler = new Handler(Looper.getMainLooper());
        SignalInfoCache cache = new SignalInfoCache().handler(handler);
        handler.removeMessages(1001);
        cache.updateCacheInfo(System.currentTimeMillis());
        assertTrue("the monitor stopped after one reading", handler.hasMessages(1001));
    }

    /** The signal monitor turned off starts again when it is handed a handler: its first monitor message (1001) is sent. */
    @Test
    public void aSignalMonitorTurnedOffStartsAgainWhenHandedAHandler() {
        Handler handler = new Handler(Looper.getMainLooper());
        SignalInfoCache cache = new SignalInfoCache();
        cache.enableMonitor(false);
        cache.handler(handler);
        assertTrue("the monitor did not start again", handler.hasMessages(1001));
    }

    /** A crash report carries both its other message and its extra message. */
    @Test
    public void aCrashReportKeepsItsOtherAndExtraMessages() throws Exception {
        CrashLogInfo crash = new CrashLogInfo();
        crash.otherMsg = "low memory";
        crash.extraMsg = "reader open";
        assertEquals("low memory", crash.obj2Json().getString("otherMsg"));
        assertEquals("reader open", crash.obj2Json().getString("extraMsg"));
    }

    /** The stats follow the app out to the background and back: they keep their common info and mark the foreground. */
    @Test
    public void theStatsBackInTheForegroundKeepTheirCommonInfo() {
        HviStats2.updateCommonInfo("channel", "store");
        HviStats2.notifyEnterBackground();
        HviStats2.notifyEnterForeground();
        assertEquals("store", HviStats2.fetchCommonInfo().get("channel"));
        assertTrue("marked as in the background", HviStats2.statsCore.statsImpl.foreground);
    }

    /** Statistics that the server fails to take (an HTTP error) stay queued and go out with the next batch. */
    @Test
    public void statisticsTheServerFailsToTakeGoOutWithTheNextBatch() throws Exception {
        StubServer.start();
        AtomicInteger taken = new AtomicInteger();
        // for this case the server is busy at the first batch and takes the next one
        StubServer.register("ca:RealtimeBehaviorUploadUserCenter",
                request -> new StubServer.Response(503, "text/plain", "busy".getBytes()));
        try {
            UploadManager uploads = new UploadManager();
            uploads.enqueueEvent(new StatisticsEvent("uc", Collections.singletonMap("page", "shelf")));
            uploads.batchUpload();
            StubServer.register("ca:RealtimeBehaviorUploadUserCenter", request -> {
                taken.incrementAndGet();
                return StubServer.Response.json("{\"code\":0}");
            });
            uploads.batchUpload();
            assertEquals("the failed statistics were dropped", 1, taken.get());
        } finally {
            // no answer again for the other cases
            StubServer.register("ca:RealtimeBehaviorUploadUserCenter", request -> null);
        }
    }

    /** A web page's injected script in release mode carries the monitoring SDK (from its file) and the page's script. */
    @Test
    public void theReleaseInjectionScriptCarriesTheSdkAndThePagesScript() throws Exception {
        GlobalConfig.appKey = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GlobalConfig.appKey.getBytes(), "AES"));
        File sdk = File.createTempFile("sdk", ".js");
        Files.write(sdk.toPath(), cipher.doFinal("monitor();".getBytes()));
        String script = WebViewScriptInjector.buildInjectionScript(RuntimeEnvironment.getApplication(), sdk.getPath(), "report();", false);
        GlobalConfig.appKey = null;
        assertTrue(script, script.contains("monitor();") && script.contains("report();"));
    }

    @Test
    public void withoutANetworkThePageShowsSoAndItsButtonOpensTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkDiagnoseActivity screen = Robolectric.buildActivity(NetworkDiagnoseActivity.class).setup().get();
        NetworkDiagnoseFragment page = (NetworkDiagnoseFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, page.scrollView.getVisibility());
        assertTrue("the no-network view is not shown", page.netErrorView.isShown());
        page.netErrorView.findViewById(R.id.bt_net_error).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
