package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.setting.ui.FragmentSettingProtectEye;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Eye care: the settings' (or the reader menu's) "protect eyes" entry opens ActivitySettingProtectEyes;
 * its switch turns the mode on (Util.changeProtectEyesMIUI -> the overlay permission check -> Config_Read
 * KEY_PROTECT_EYES_MODE) and starts ScreenFilterService, which lays the tinted ScreenFilterView over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class EyeCareJobTest {
    @Before
    public void eyeCareOff() {
        // as on a fresh install: the ConfigMgr singleton outlives Robolectric's per-test application, so it is
        // reloaded from this test's preferences first
        ConfigMgr.getInstance().load();
        ConfigMgr.getInstance().getReadConfig().changeProtectEyes(false);
    }

    @Test
    public void theSwitchTurnsEyeCareOnAndTheFilterCoversTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true); // "draw over other apps" granted
        FragmentSettingProtectEye page = openPage(app);
        TextView title = Start.rowOf(page, page.protectEyeSwitch).findViewById(R.id.item_title);
        assertTrue("the switch has no title", title.getText().length() > 0);

        page.protectEyeSwitch.switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.protectEyeSwitch.isChecked());
        assertTrue(ConfigMgr.getInstance().getReadConfig().mProtectEyes);
        assertTrue("the mode is not stored", app.getSharedPreferences(Config_Read.DEFAULT_FILE, Context.MODE_PRIVATE)
                .getBoolean("KEY_PROTECT_EYES_MODE", false));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenFilterService.class.getName(), started.getComponent().getClassName());
        ScreenFilterService filter = Robolectric.buildService(ScreenFilterService.class, started).create()
                .startCommand(0, 1).get();
        assertTrue("the filter is not laid over the screen", filter.filterView.isShow());
    }

    @Test
    public void withoutTheOverlayPermissionItAsksAndRefusingLeavesTheModeOff() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        FragmentSettingProtectEye page = openPage(app);

        page.protectEyeSwitch.switchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no request for the overlay permission", ask != null && ask.isShowing());
        ask.findViewById(R.id.zy_dialog_footer_left).performClick(); // "Cancel"
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.protectEyeSwitch.switchButton.isChecked());
        assertFalse(ConfigMgr.getInstance().getReadConfig().mProtectEyes);
        assertNull("the filter started without the permission", shadowOf(app).getNextStartedService());
    }

    /** As FragmentSetting's "protect eyes" entry starts it. */
    private static FragmentSettingProtectEye openPage(Application app) {
        ActivitySettingProtectEyes activity = Robolectric.buildActivity(ActivitySettingProtectEyes.class,
                new Intent(app, ActivitySettingProtectEyes.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentSettingProtectEye) activity.getFragmentManager().findFragmentById(R.id.activity_setting);
    }
}
