package com.huawei.hwireader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.tools.Util;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/**
 * Job 21, help: Mine's help row (MinePresenter.jumpToHelp) opens ActivityWeb with the help centre's address, whose
 * web page loads that address (URL_HELPER_CENTER on the configured server, with Mine's tracking parameters).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class HelpJobTest {
    @Test
    public void theHelpRowsPageLoadsTheHelpCentre() throws Exception {
        String help = Util.pinUrlParam(URL.URL_HELPER_CENTER, "pk=CLI_myFeedback&pca=mine");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class)
                .putExtra("url", help).putExtra("hideRightIcon", true);
        StubServer.start();
        View root = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get().getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView page = Start.find(root, WebView.class);
        assertNotNull(page);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded != null && loaded.startsWith(help));
        assertTrue("the page has no room", root.findViewById(R.id.online_layout).getHeight() > 0);
    }
}
