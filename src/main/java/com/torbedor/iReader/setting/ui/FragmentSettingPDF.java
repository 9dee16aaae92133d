/*
 * Reuses the default reading settings for PDF reading and overrides only findPreferences. After
 * the parent has looked up all entries, it removes those that PDF reading does not use and drops
 * the bottom line from two that remain.
 */
package com.torbedor.iReader.setting.ui;

import com.huawei.hwireader.R;

/**
 * PDF 阅读->设置Fragment
 */
public class FragmentSettingPDF extends FragmentSettingDefault {

    @Override
    public void findPreferences() {
        // The parent lookup runs first, so every field is set. Removal only takes entries off the
        // screen, so the parent's refreshSwitchStates and bindListeners still find these fields
        // set. Keys the parent already removed are skipped by the null check in
        // removePreferenceById.
        super.findPreferences();

        removePreferenceById(R.string.setting_key_use_open_book_animation);
        removePreferenceById(R.string.setting_key_fullscreen_next_page);

        // 移除书架同步设置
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
        removePreferenceById(R.string.setting_key_setting_show_immersive);


        //音量键翻页无底线
        mVolumeKeyPreference.setLineVisibility(false);
        //系统状态栏开关无底线
        mSystemBarPreference.setLineVisibility(false);
    }


}
