package com.huawei.hwireader;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import androidx.fragment.app.FragmentActivity;
import com.huawei.reader.hrwidget.utils.RoundCornerUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * A curved-screen EMUI 10 device: the listen module's launch pages (LauncherActivity, SplashScreenActivity) have
 * RoundCornerUtils read the display's safe insets from their windows' insets. The device's EMUI level is read once in a
 * process, at its first check (EmuiUtils.VERSION), which the listen start in ListenLaunchJobTest's set-up makes before
 * a test could set it: here nothing checks it before the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class CurvedScreenJobTest {
    /** The window keeps its own inset handling: the status bar's inset still gets the status bar background. */
    @Test
    public void aLaunchPagesWindowStillDrawsItsStatusBarBackground() {
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        Activity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RoundCornerUtils.getInstance().init(page.getWindow());
        View decor = page.getWindow().getDecorView();
        Insets statusBar = Insets.of(0, 60, 0, 0);
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), statusBar)
                .setInsetsIgnoringVisibility(WindowInsets.Type.statusBars(), statusBar)
                .setVisible(WindowInsets.Type.statusBars(), true).build());
        assertNotNull("the window draws no status bar background", decor.findViewById(android.R.id.statusBarBackground));
    }
}
