/*
 * Builds the privacy settings screen from an XML preference resource and wires three entries to
 * open their own settings activities. onCreate records the healthy-mode flag, loads the
 * preferences and then binds listeners. That order matters because findPreference only finds
 * entries once the resource is added. Each handler first checks Util.inQuickClick and ignores the
 * tap when it reports a quick repeat. When the basic service is on, the recommendation and ad
 * entries are removed after their listeners are bound.
 */
package com.torbedor.iReader.setting.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.tools.Util;

import unnamed.BasicServiceManager;
import unnamed.PrivacySettingPresenter;

public class FragmentPrivacySetting extends AbsFragmentSetting<PrivacySettingPresenter> {

    public static final String TAG = "FragmentPrivacySetting";
    public PreferenceRightIcon personalRecommendPref;
    public PreferenceRightIcon personalAdPref;
    public PreferenceRightIcon appSettingPref;

    public boolean healthyMode;

    public long lastClickTime = 0;
    /**
     * Fixed to 500 in the constructor; as a final field it must be assigned there.
     */
    public final int quickClickInterval;

    public FragmentPrivacySetting() {
        quickClickInterval = 500;
        // The presenter is attached at construction, before onCreate runs.
        setPresenter(new PrivacySettingPresenter(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per onCreate; later changes are not reflected in this field.
        healthyMode = DBUtils.isHealthyMode();
        // Must come before initPreferences: the casts and listener calls there need the entries to
        // exist, and a missing key would give null and fail on setOnPreferenceClickListener.
        addPreferencesFromResource(R.xml.setting_privacy);
        initPreferences();

    }

    private void initPreferences() {
        personalRecommendPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_personal_recommand));
        personalRecommendPref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        if (Util.inQuickClick()) {
                            // Returning true in both branches marks the click as handled, so a
                            // swallowed quick repeat does not fall through to default preference
                            // handling.
                            return true;
                        } else {
                            startActivity(new Intent(getActivity(), ActivitySettingContentRECO.class));
                            Util.overridePendingTransition(getActivity(),
                                    R.anim.push_left_in, R.anim.push_left_out);
                        }
                        return true;
                    }

                });

        personalAdPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_personal_ad));
        personalAdPref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Uses the same quick-click check as the other entries, kept in a separate
                        // method.
                        openPersonalAdSetting();
                        return true;
                    }
                });

        appSettingPref = (PreferenceRightIcon) findPreference(getString(R.string.setting_key_my_app_setting));
        appSettingPref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        if (Util.inQuickClick()) {
                            return true;
                        } else {
                            startActivity(new Intent(getActivity(), ActivitySettingAPP.class));
                            Util.overridePendingTransition(getActivity(),
                                    R.anim.push_left_in, R.anim.push_left_out);
                        }
                        return true;
                    }

                });

        // Removal happens after listeners are set, so the lookups above still need these keys
        // present in the XML even when the entries are dropped.
        if (BasicServiceManager.isBasicServiceOn()) {
            removePreferenceByKey(getString(R.string.setting_key_my_personal_recommand));
            removePreferenceByKey(getString(R.string.setting_key_my_personal_ad));
        }
    }

    private void openPersonalAdSetting() {
        // A quick repeat returns without starting the activity.
        if (Util.inQuickClick()) {
            return;
        } else {
            startActivity(new Intent(getActivity(), ActivitySettingPersonalAd.class));
            Util.overridePendingTransition(getActivity(),
                    R.anim.push_left_in, R.anim.push_left_out);
        }
    }

}
