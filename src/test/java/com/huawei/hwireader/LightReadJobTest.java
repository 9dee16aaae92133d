package com.huawei.hwireader;

import static com.huawei.hwireader.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.vellelor.iReader.ui.activity.ShowAdActivity;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import unnamed.AdManager;

/**
 * Light read: a light-read push (action 12, a pluginwebdiff_lightglancehuawei LightGlanceFragment link,
 * BSUtil.onParserPush) shows the splash ad first (SchemeUtil2.needEnterLightReadFirstPage: ShowAdActivity in order
 * mode); with no ad to show the splash closes and hands the link on (SchemeUtil2.enterLightReadByFeeMode), and the
 * main screen turns to the store tab, where the light-read channel stands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class LightReadJobTest {
    @Test
    public void aLightReadPushPassesTheSplashAndOpensTheStoreTab() throws Exception {
        StubServer.start();
        AdManager.lastAdShowTime = 0; // no splash shown yet in this process (one keeps the next away for five minutes)
        Activity main = Robolectric.buildActivity(ActivityBookShelf.class).setup().get();
        // the user is on the bookshelf tab (a tap on the bottom bar's item)
        ((View) Start.findText(main.getWindow().getDecorView(), "Bookshelf").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainTabConfig.sPosition);
        Bundle push = new Bundle();
        push.putString("action", "12");
        push.putString("data", new JSONObject().put("url",
                "plugin://pluginwebdiff_lightglancehuawei/LightGlanceFragment?sub_channel_key=news").toString());
        BSUtil.onParserPush(main, push);

        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowAdActivity.class.getName(), splash.getComponent().getClassName());
        ShowAdActivity ad = Robolectric.buildActivity(ShowAdActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // no ad: the splash leaves after 2 s
        assertTrue("the splash stays without an ad", ad.isFinishing());
        assertTrue("the main screen did not turn to the store tab", waitFor(() -> MainTabConfig.sPosition == 1));
    }
}
