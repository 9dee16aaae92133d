package com.huawei.hwireader;

import static com.huawei.hwireader.Start.clickRow;
import static com.huawei.hwireader.Start.idle;
import static com.huawei.hwireader.Start.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ListView;
import com.torbedor.iReader.fileDownload.UI.ActivityAllFont;
import com.torbedor.iReader.online.ui.HwWebPageActivity;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.setting.ui.FragmentSetting;
import com.torbedor.iReader.setting.ui.FragmentSettingDefault;
import com.torbedor.iReader.ui.activity.ActivityAbout;
import com.torbedor.iReader.ui.activity.ActivityAccountCancellation;
import com.torbedor.iReader.uploadicon.ActivityUploadIcon;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/**
 * Settings: the Mine tab's settings entry opens ActivityMySetting (SettingNavigator.startMySetting),
 * its "advance setting" row opens the reading settings (ActivityReaderSetting with FragmentSettingDefault),
 * and a switch flipped there is stored in the reading config that the reader reads back (Config_Read).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class SettingsJobTest {
    @Before
    public void freshReadConfig() {
        // each test has a new application; the static ConfigMgr still writes to the last one's preferences
        ConfigMgr.getInstance().load();
    }

    @Test
    public void volumeKeyPageTurnFlippedInReadingSettingsIsStoredForTheReader() {
        FragmentSettingDefault reading = openReadingSettings();
        boolean before = ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey;
        rowOf(reading, reading.mVolumeKeyPreference).findViewById(R.id.switch_button).performClick();
        assertEquals(!before, ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey);
        assertEquals("not stored where the reader loads it", !before, Config_Read.load().mEnableVolumeKey);
    }

    @Test
    public void systemBarOnTurnsImmersiveOff() {
        FragmentSettingDefault reading = openReadingSettings();
        assertTrue(Config_Read.load().mEnableShowImmersive);
        assertFalse(Config_Read.load().mEnableShowSysBar);
        rowOf(reading, reading.mSystemBarPreference).findViewById(R.id.switch_button).performClick();
        Config_Read stored = Config_Read.load();
        assertTrue(stored.mEnableShowSysBar);
        assertFalse("system bar and immersive mode exclude each other", stored.mEnableShowImmersive);
    }

    /** About's third-party SDK row opens the web page that it names by class name (HwWebPageActivity) with the list's page. */
    @Test
    public void aboutsThirdPartySdkRowOpensItsWebPage() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        idle();
        shadowOf(about).clearNextStartedActivities();
        Start.click(about.findViewById(R.id.about_third_party_sdk));
        Intent page = Start.declared(shadowOf(about).getNextStartedActivity());
        assertEquals(R.string.HUAWEI_THIRD_PARTY_SDK_URL, page.getIntExtra("URL_RES_ID", 0));
        Robolectric.buildActivity(HwWebPageActivity.class, page).setup();
    }

    /** The open web page, asked again for another page (a new intent), loads that page, not the first one. */
    @Test
    public void theOpenWebPageLoadsTheNewlyAskedPage() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), HwWebPageActivity.class).putExtra("URL_RES_ID", R.string.HUAWEI_THIRD_PARTY_SDK_URL);
        ActivityController<HwWebPageActivity> page = Robolectric.buildActivity(HwWebPageActivity.class, first).setup();
        page.newIntent(new Intent(first).putExtra("URL_RES_ID", R.string.HUAWEI_USER_POLICY_URL));
        assertEquals(page.get().getString(R.string.HUAWEI_USER_POLICY_URL), page.get().url);
    }

    /** The settings' font page (ActivityAllFont): its English page lists the fonts of the server's download list. */
    @Test
    public void theFontPageListsTheServersFonts() throws Exception {
        StubServer.start();
        ActivityAllFont fonts = Robolectric.buildActivity(ActivityAllFont.class).setup().get();
        ListView english = fonts.pagerAdapter.getSubListView(1);
        assertTrue("the server's font is not listed", Start.waitFor(() -> Start.row(english, "DejaVu Serif") != null));
    }

    /** The account page's avatar command (OnlineHelper, request 187) opens the album picker, whose title bar shows its title. */
    @Test
    public void avatarAlbumPickerOpensWithItsTitleBar() {
        ActivityUploadIcon picker = Robolectric.buildActivity(ActivityUploadIcon.class).setup().get();
        idle();
        assertEquals(picker.getString(R.string.upload_icon_album_title), String.valueOf(picker.getToolbar().getTitle()));
    }

    /** A signed-in user's stop-service row opens the account cancellation page: its notice shows, with its title and Next. */
    @Test
    public void theAccountCancellationPageShowsItsNotice() {
        ActivityAccountCancellation page = Robolectric.buildActivity(ActivityAccountCancellation.class).setup().get();
        idle();
        for (int id : new int[] {R.id.fragment_notice_title, R.id.fragment_notice_conten2, R.id.fragment_notice_next_btn}) {
            TextView text = page.findViewById(id);
            assertTrue("the notice is not shown", text.isShown() && text.getHeight() > 0 && text.getText().length() > 0);
        }
    }

    /** Mine tab -> settings -> the "advance setting" row, as a user taps them. */
    private static FragmentSettingDefault openReadingSettings() {
        ActivityMySetting my = Robolectric.buildActivity(ActivityMySetting.class).setup().get();
        idle();
        FragmentSetting setting = my.fragment;
        clickRow(setting, setting.advanceSettingPref);
        Intent next = shadowOf(my).getNextStartedActivity();
        assertNotNull("the advance setting row opened nothing", next);
        assertEquals(ActivityReaderSetting.class.getName(), Start.declared(next).getComponent().getClassName());
        ActivityReaderSetting readerSetting = Robolectric.buildActivity(ActivityReaderSetting.class, next).setup().get();
        idle();
        return (FragmentSettingDefault) readerSetting.getFragmentManager().findFragmentByTag(ActivityReaderSetting.TYPE_DEFAULT);
    }
}
