/*
 * Adapts the default reading-settings screen for comics. After the parent finds its items, it
 * removes the items that do not apply, adjusts dividers and adds three switches: double-tap zoom,
 * landscape sensor and mobile-data prompt. Each switch writes straight to CartoonHelper when
 * changed and updates its content description and switch theme. onResume reads the same values
 * back so the switches match the stored state. The sensor switch is disabled on tablets or in
 * multi-window mode, and this is checked again on resume and on configuration changes.
 */
package com.torbedor.iReader.setting.ui;

import android.content.res.Configuration;
import android.preference.Preference;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.tools.Util;

public class FragmentSettingCartoon extends FragmentSettingDefault {
    public PreferenceSwitch doubleClickZoomSwitch;// 双击放大
    public PreferenceSwitch sensorSwitch;// 横屏感应

    public PreferenceSwitch networkPromptSwitch;// 流量提醒

    @Override
    public void findPreferences() {
        super.findPreferences();

        // Unlike the CHM screen, this one keeps the sound key, gesture key, operation and other
        // items.
        removePreferenceById(R.string.setting_key_use_open_book_animation);
        removePreferenceById(R.string.setting_key_fullscreen_next_page);
        removePreferenceById(R.string.setting_key_read_cloud_sysch);
        removePreferenceById(R.string.setting_key_read_show_topbar);
        removePreferenceById(R.string.setting_key_read_show_bottombar);
        removePreferenceById(R.string.setting_key_book_bian);
        removePreferenceById(R.string.setting_key_cover_flower);
        removePreferenceById(R.string.setting_key_category_page_style);
        removePreferenceById(R.string.setting_key_auto_download_font_string);
        removePreferenceById(R.string.setting_key_sendidea_onlyforself);
        removePreferenceById(R.string.setting_key_read_progress_show_type);
        removePreferenceById(R.string.setting_key_read_show_battery_type);
        removePreferenceById(R.string.setting_key_read_auto_buy);
        removePreferenceById(R.string.setting_key_read_show_annoation);

        // mGesturekeyPreference can be absent. The volume item shows a divider only when the gesture
        // item follows it.
        if (mGesturekeyPreference != null) {
            mVolumeKeyPreference.setLineVisibility(true);
            mGesturekeyPreference.setLineVisibility(false);
        } else {
            mVolumeKeyPreference.setLineVisibility(false);
        }
        // The system-bar item's divider is always hidden here, whichever volume and gesture branch
        // ran.
        mSystemBarPreference.setLineVisibility(false);

        // 双击放大
        doubleClickZoomSwitch = (PreferenceSwitch) addSwitchPreference(getString(R.string.setting_key_double_click_zoom),
                getString(R.string.cartoon_read_double_click_zoom), new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The new value is stored through CartoonHelper. The content description
                        // becomes double_click_zoom/on or double_click_zoom/off, and returning
                        // true lets the switch take the new value.
                        boolean isDoubleClickZoomable = (Boolean) newValue;
                        CartoonHelper.setDoubleClickZoomable(isDoubleClickZoomable);
                        Util.setContentDesc(doubleClickZoomSwitch, isDoubleClickZoomable ? "double_click_zoom/on" : "double_click_zoom/off");
                        doubleClickZoomSwitch.changeSwitchTheme(isDoubleClickZoomable);
                        return true;
                    }
                });
        // Each added switch shows its divider.
        doubleClickZoomSwitch.setLineVisibility(true);

        // 横屏感应
        sensorSwitch = (PreferenceSwitch) addSwitchPreference(getString(R.string.setting_key_cartoon_read_sensor),
                getString(R.string.cartoon_read_sensor), new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Same pattern as the zoom switch, with horiz_screen_sensor/on or off as
                        // the content description.
                        boolean isSensorEnable = (Boolean) newValue;
                        CartoonHelper.setSensorEnable(isSensorEnable);
                        Util.setContentDesc(sensorSwitch, isSensorEnable ? "horiz_screen_sensor/on" : "horiz_screen_sensor/off");
                        sensorSwitch.changeSwitchTheme(isSensorEnable);
                        return true;
                    }
                });
        sensorSwitch.setLineVisibility(true);

        // 流量提醒
        networkPromptSwitch = (PreferenceSwitch) addSwitchPreference(getString(R.string.setting_key_read_network_prompt),
                getString(R.string.cartoon_read_network_prompt), new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Same pattern again, storing the mobile-data prompt flag and using
                        // network_read/on or off.
                        boolean isEnabeled = (Boolean) newValue;
                        CartoonHelper.setNetworkAlertEnable(isEnabeled);
                        Util.setContentDesc(networkPromptSwitch, isEnabeled ? "network_read/on" : "network_read/off");
                        networkPromptSwitch.changeSwitchTheme(isEnabeled);
                        return true;
                    }
                });
        networkPromptSwitch.setLineVisibility(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotating or resizing can enter or leave multi-window mode, so the sensor switch's
        // enabled state is checked again.
        super.onConfigurationChanged(newConfig);
        updateSensorEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values are read back from CartoonHelper on every resume, so the switches show the stored
        // state; the content descriptions are then set to match.
        doubleClickZoomSwitch.setChecked(CartoonHelper.isDoubleClickZoomable());
        sensorSwitch.setChecked(CartoonHelper.isSensorEnable());
        networkPromptSwitch.setChecked(CartoonHelper.isNetworkAlertEnable());
        Util.setContentDesc(doubleClickZoomSwitch, CartoonHelper.isDoubleClickZoomable() ? "double_click_zoom/on" : "double_click_zoom/off");
        Util.setContentDesc(sensorSwitch, CartoonHelper.isSensorEnable() ? "horiz_screen_sensor/on" : "horiz_screen_sensor/off");
        Util.setContentDesc(networkPromptSwitch, CartoonHelper.isNetworkAlertEnable() ? "network_read/on" : "network_read/off");
        updateSensorEnabled();
    }

    /**
     * Guards calls made before findPreferences has assigned the switch, and leaves it unchanged in
     * that case.
     */
    private void updateSensorEnabled() {
        if (sensorSwitch == null)
            return;
        // 平板或分屏模式下禁用
        sensorSwitch.setEnabled(!HWRely.isPad() && !APP.isInMultiWindowMode);
    }

}
