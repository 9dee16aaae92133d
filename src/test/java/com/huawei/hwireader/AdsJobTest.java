package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import com.huawei.appgallery.agd.api.AgdApiClient;
import com.huawei.appgallery.agd.api.ApiStatusCodes;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.AdInfos;
import com.torbedor.iReader.ad.agd.QueryHttpListener;
import com.torbedor.iReader.ad.agd.ResumeDownloadTaskRunnable;
import com.torbedor.iReader.ad.agd.ResumeTaskRunnable;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.setting.ui.ActivityPrivacySetting;
import com.torbedor.iReader.setting.ui.ActivitySettingPersonalAd;
import com.torbedor.iReader.setting.ui.FragmentSettingPersonalAd;
import com.vellelor.iReader.ui.activity.ShowAdActivity;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.AdManager;
import unnamed.AppLifecycleManager;

/**
 * Ads: back in front after the warm-start interval, a screen (ActivityBase.onStart) shows the splash ad
 * screen ShowAdActivity, which with no ad service here closes after two seconds; the privacy settings' personal
 * ads row opens ActivitySettingPersonalAd, whose main switch turns both kinds of personal ads off, on the device and
 * on the server (ca=PersonalAd).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AdsJobTest {
    @Before
    public void storageGranted() {
        // as the first start asked (the app's lifecycle watch restarts a process without it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void backAfterTheIntervalTheSplashShowsAndClosesWithoutAnAd() throws Exception {
        StubServer.start();
        // a new process: the app's lifecycle watch registers with this test's application (it does so once)
        AppLifecycleManager.instance = null;
        APP.onApplicationCreated(RuntimeEnvironment.getApplication());
        ActivityController<ActivityBookShelf> main = Robolectric.buildActivity(ActivityBookShelf.class).setup();
        shadowOf(main.get()).clearNextStartedActivities();
        main.pause().stop(); // the app goes to the background
        assertTrue("the time in the background is not kept", ActivityBase.mCurrentTime > 0);
        ActivityBase.mCurrentTime -= Duration.ofMinutes(6).toMillis(); // six minutes pass (the interval is five)
        main.restart(); // back in front

        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ShowAdActivity.class.getName(), splash.getComponent().getClassName());
        ShowAdActivity ad = Robolectric.buildActivity(ShowAdActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the splash stays without an ad", ad.isFinishing());
    }

    /** A pushed page that asks for the splash first (backToAd) opens when the splash closes; within the interval after a splash, at once. */
    @Test
    public void aPushedPageOpensAfterTheSplashAndWithinTheIntervalAtOnce() throws Exception {
        StubServer.start();
        AdManager.lastAdShowTime = 0; // no splash shown yet in this process
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        Bundle push = new Bundle();
        push.putString("action", "2");
        push.putString("data", new JSONObject().put("url", URL.URL_HELPER_CENTER + "&backToAd=true").toString());
        BSUtil.onParserPush(main, push);
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowAdActivity.class.getName(), splash.getComponent().getClassName());
        ShowAdActivity ad = Robolectric.buildActivity(ShowAdActivity.class, splash).setup().get();
        assertNull("the page opened before the splash closed", shadowOf(ad).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("ca=HelperCenter"));
        assertTrue(ad.isFinishing());

        BSUtil.onParserPush(main, push); // the same push again, a moment after the splash
        assertEquals(ActivityWeb.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePersonalAdsSwitchTurnsBothKindsOffHereAndOnTheServer() throws Exception {
        StubServer.start();
        ask("act=update&change=" + java.net.URLEncoder.encode(
                "{\"smart_ads\":\"open\",\"hw_ads\":\"closed\",\"third_ads\":\"open\"}", "UTF-8"));
        ActivityPrivacySetting privacy = Robolectric.buildActivity(ActivityPrivacySetting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Preference row = privacy.fragment.findPreference(privacy.getString(R.string.setting_key_my_personal_ad));
        Start.clickRow(privacy.fragment, row);
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(ActivitySettingPersonalAd.class.getName(), next.getComponent().getClassName());
        ActivitySettingPersonalAd screen = Robolectric.buildActivity(ActivitySettingPersonalAd.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentSettingPersonalAd page = (FragmentSettingPersonalAd) screen.getSupportFragmentManager()
                .findFragmentById(R.id.activity_container);
        // the page shows the server's newer state: Huawei's personal ads were turned off on another device
        assertTrue("the server's state is not shown", waitFor(() -> page.mBossSwitch.isChecked()
                && !page.mHuaweiAdSwitch.isChecked() && page.mThirdAdSwitch.isChecked()));

        page.mBossSwitch.switchView.performClick();
        assertFalse(page.mHuaweiAdSwitch.isChecked() || page.mThirdAdSwitch.isChecked());
        assertFalse(AdUtil.getPersonalAdState() || AdUtil.getPersonalAdStateHW() || AdUtil.getPersonalAdStateThird());
        assertTrue("the server does not hold the switches", waitFor(() -> {
            JSONObject held = ask("act=show");
            return "closed".equals(held.optString("smart_ads")) && "closed".equals(held.optString("hw_ads"))
                    && "closed".equals(held.optString("third_ads"));
        }));
    }

    /** Two app-ad queries answered close together on the network's thread: each query's listener gets its own ads. */
    @Test
    public void twoAdQueriesAnsweredTogetherEachGetTheirOwnAds() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        QueryHttpListener firstQuery = new QueryHttpListener(AGDManager.getInstance(), null, toldInto(first));
        QueryHttpListener secondQuery = new QueryHttpListener(AGDManager.getInstance(), null, toldInto(second));
        Thread network = new Thread(() -> {
            firstQuery.onHttpEvent(5, "{\"adInfos\":[{\"adId\":\"first-ad\"}]}");
            secondQuery.onHttpEvent(5, "{\"adInfos\":[{\"adId\":\"second-ad\"}]}");
        });
        network.start();
        network.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("first-ad"), first);
        assertEquals(Collections.singletonList("second-ad"), second);
    }

    /** A resume of an app download that the app market refuses (it answers NOT_CONNECTED) is told as that failure. */
    @Test
    public void aRefusedResumeOfAnAppDownloadIsToldAsAFailure() {
        AGDManager manager = AGDManager.getInstance();
        // the client has connected: its onConnected runs the resume
        manager.agdApiClient = new AgdApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        List<String> told = new ArrayList<>();
        new ResumeTaskRunnable(new ResumeDownloadTaskRunnable(manager, "com.example.game", toldInto(told))).run();
        shadowOf(Looper.getMainLooper()).idle();
        manager.agdApiClient = null;
        assertEquals(Collections.singletonList("fail " + ApiStatusCodes.NOT_CONNECTED), told);
    }

    /** A listener that writes down what it is told: the ads' ids or the result on success, "fail N" on failure. */
    private static NetListener<Object> toldInto(List<String> told) {
        return new NetListener<Object>() {
            @Override
            public void onFail(int errorCode) {
                told.add("fail " + errorCode);
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof List) {
                    for (Object ad : (List<?>) result) {
                        told.add(((AdInfos) ad).getAdId());
                    }
                } else {
                    told.add(String.valueOf(result));
                }
            }
        };
    }

    /** The guest's personal ad switches as the server holds them after the given ask (ca=PersonalAd). */
    private static JSONObject ask(String query) {
        try (InputStream in = new java.net.URL(URL.URL_PERSONAL_AD + "usr=&" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
