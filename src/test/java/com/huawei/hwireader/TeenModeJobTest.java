package com.huawei.hwireader;

import static com.huawei.hwireader.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import com.huawei.Utils;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_RestMinder;
import com.torbedor.iReader.service.TeenagerModeTimerService;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeGuidePage;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeSettingPage;
import com.torbedor.iReader.setting.ui.teenagersmode.FragmentTeenagerModeGuidePage;
import com.torbedor.iReader.setting.ui.teenagersmode.FragmentTeenagerModeSettingPage;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import unnamed.PrivacyDialogHelper;
import unnamed.TeenagerModeManager;

/**
 * Teenager mode: on a HarmonyOS 4 device whose parent-control app offers the youth mode, the setting
 * page's switch (ActivityTeenagerModeSettingPage) turns the mode on: stored (TeenagerModeManager), the main
 * screen takes the healthy tab set (DBUtils.isHealthyMode -> MainTabConfig) and the daily-time timer
 * (TeenagerModeTimerService) starts; the switch turns it off again and stops the timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class TeenModeJobTest {
    @Before
    public void harmonyFourDeviceWithParentControl() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("hw_sc.build.platform.version", "4.0.0");
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "31");
        deviceChecksReadAgain(); // the device checks are kept in statics: read them on this device
        Bundle meta = new Bundle();
        meta.putInt(DBUtils.META_DATE_SUPPORT_YOUTH_MODE, 1);
        meta.putInt(DBUtils.META_DATA_NAME, 1);
        PackageInfo parentControl = new PackageInfo();
        parentControl.packageName = DBUtils.DIGITAL_BALANCE_PACKAGENAME_HUAWEI;
        parentControl.applicationInfo = new ApplicationInfo();
        parentControl.applicationInfo.packageName = parentControl.packageName;
        parentControl.applicationInfo.metaData = meta;
        shadowOf(app.getPackageManager()).installPackage(parentControl);
        Settings.Secure.putInt(app.getContentResolver(), DBUtils.YOUTH_CAN_OPEN, 1);
        Settings.Secure.putInt(app.getContentResolver(), DBUtils.READER_RATING, 1);
        PrivacyDialogHelper.persistentPrivacyProtocol(true); // the user agreed at the welcome screen
        TeenagerModeManager.getInstance().setTeenagerMode(false);
        // the rest window (no timer inside it) set by the page's pickers to two hours from now
        int minute = minuteOfDay();
        SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_start_time", (minute + 120) % 1440);
        SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_end_time", (minute + 180) % 1440);
        MainTabConfig.setsTabs(null);
    }

    @After
    public void deviceChecksReadAgain() {
        Utils.EMUI_SDK_INT = -1;
        DBUtils.isSupportYouthMode = null;
        DBUtils.sIsSupport = null;
        DBUtils.sIsHealthyMode = null;
        MainTabConfig.setsTabs(null);
    }

    @Test
    public void theSwitchTurnsTeenModeOnWithTheHealthyTabsAndOffAgain() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentTeenagerModeSettingPage page = openPage();
        assertFalse(page.modeSwitch.switchView.isChecked());
        assertEquals(MainTabConfig.AppMode.PAY_MODE, MainTabConfig.getCurrentAppMode());

        page.modeSwitch.switchView.performClick();
        idle();
        assertTrue(TeenagerModeManager.getInstance().isTeenagerMode());
        assertTrue("the page shows the mode off", page.modeSwitch.switchView.isChecked());
        assertEquals(View.VISIBLE, page.timeSettingLayout.getVisibility());
        assertEquals(MainTabConfig.AppMode.HEALTHY_MODE, MainTabConfig.getCurrentAppMode());
        assertEquals(MainTabConfig.TabType.CATEGORY, MainTabConfig.getBookStoreTabs().get(MainTabConfig.NAVI_CATEGORY).getTabType());
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TeenagerModeTimerService.class.getName(), timer.getComponent().getClassName());

        page.modeSwitch.switchView.performClick();
        idle();
        assertFalse(TeenagerModeManager.getInstance().isTeenagerMode());
        assertFalse(page.modeSwitch.switchView.isChecked());
        assertFalse(DBUtils.isHealthyMode());
        assertEquals(TeenagerModeTimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void insideTheRestWindowTheModeTurnsOnWithoutTheTimer() {
        int minute = minuteOfDay();
        SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_start_time", (minute + 1380) % 1440);
        SPHelperTemp.getInstance().setInt("key_teenager_mode_resting_end_time", (minute + 60) % 1440);
        openPage().modeSwitch.switchView.performClick();
        idle();
        assertTrue(TeenagerModeManager.getInstance().isTeenagerMode());
        assertTrue(TeenagerModeManager.getInstance().isInnerRestingTimes());
        assertNull("the timer started in the rest window", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The guide page (the settings' teen-mode row) names what its times are: the day's available time and the rest time. */
    @Test
    public void theGuidePageLabelsItsTimes() {
        ActivityTeenagerModeGuidePage activity = Robolectric.buildActivity(ActivityTeenagerModeGuidePage.class).setup().get();
        idle();
        FragmentTeenagerModeGuidePage guide = (FragmentTeenagerModeGuidePage) activity.getSupportFragmentManager()
                .findFragmentById(R.id.activity_container);
        assertEquals(TeenagerModeManager.getInstance().getAvailableTime(), guide.availableTimeText.getText().toString());
        assertTrue("the times have no labels", guide.availableTimeLabel.getText().length() > 0
                && guide.restingTimeLabel.getText().length() > 0);
    }

    /** The reader's rest reminder (message 451 of the reader) asks the user to rest; ticked, its box turns the reminder off. */
    @Test
    public void theRestReminderShowsItsMessageAndTurnsOffWhenAsked() {
        ConfigMgr.getInstance().getReadConfig().changeRestMindTimeTo(45);
        Activity_RestMinder reminder = Robolectric.buildActivity(Activity_RestMinder.class).setup().get();
        View cup = reminder.findViewById(R.id.rest_cup);
        assertTrue("no cup", cup.isShown() && cup.getHeight() > 0 && ((ImageView) cup).getDrawable() != null);
        assertTrue("the box has no label", reminder.noRemindCheckBox.getText().length() > 0);
        assertTrue("no button", reminder.yesButton.getHeight() > 0 && reminder.yesButton.getDrawable() != null);
        reminder.noRemindCheckBox.setChecked(true);
        reminder.yesButton.performClick();
        assertEquals(0, ConfigMgr.getInstance().getReadConfig().mRestMindTime);
        assertTrue(reminder.isFinishing());
    }

    private static int minuteOfDay() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** As FragmentSetting's teen-mode row (through the guide page) and WelcomeActivity start it. */
    private static FragmentTeenagerModeSettingPage openPage() {
        ActivityTeenagerModeSettingPage activity = Robolectric.buildActivity(ActivityTeenagerModeSettingPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityTeenagerModeSettingPage.class)).setup().get();
        idle();
        return (FragmentTeenagerModeSettingPage) activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }
}
