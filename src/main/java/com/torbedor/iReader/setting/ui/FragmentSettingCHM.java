/*
 * Reuses the default reading-settings screen and trims it: right after the parent looks up its
 * items, a fixed list of items and whole categories is removed by key, and the system-bar item's
 * divider is hidden.
 */
package com.torbedor.iReader.setting.ui;

import com.huawei.hwireader.R;

public class FragmentSettingCHM extends FragmentSettingDefault {

    @Override
    public void findPreferences() {
        // Must run first: the items have to exist before removal, and mSystemBarPreference must be
        // assigned before use below.
        super.findPreferences();

        // Each removal uses the resource id of the key string; removing a category such as
        // operation, page style or other also takes the items inside it off the screen.
        removePreferenceById(R.string.setting_key_use_open_book_animation);
        removePreferenceById(R.string.setting_key_read_sound_key);
        removePreferenceById(R.string.setting_key_mask_gesture_key);
        removePreferenceById(R.string.setting_key_fullscreen_next_page);
        removePreferenceById(R.string.setting_key_category_operation);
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
        removePreferenceById(R.string.setting_key_category_other);
        removePreferenceById(R.string.setting_key_read_show_annoation);

        // The divider under the system-bar item is hidden once the items below it are gone.
        mSystemBarPreference.setLineVisibility(false);
    }


}
