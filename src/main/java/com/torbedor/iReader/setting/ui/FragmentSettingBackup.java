/*
 * Shows the backup settings screen with a local backup item and a shelf backup item, and passes
 * taps on them to a BackupSettingPresenter created in the constructor. The presenter also gets
 * configuration changes, but only in multi-window mode. The items are inflated and wired in
 * onCreate, so the presenter exists before any tap.
 */
package com.torbedor.iReader.setting.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.IAddThemeView;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.toolbar.IToolbar;
import com.torbedor.iReader.tools.Util;

import unnamed.BackupSettingPresenter;

public class FragmentSettingBackup extends AbsFragmentSetting<BackupSettingPresenter>
        implements Preference.OnPreferenceClickListener, IToolbar, IAddThemeView, OnThemeChangedListener {

    public Preference localBackupItem;
    public Preference shelfBackupItem;

    public FragmentSettingBackup() {
        setPresenter(new BackupSettingPresenter(this));
    }

    /**
     * Both keys must exist in the setting_backup resource; a missing one leaves its field null,
     * and setting the listener would then throw.
     */
    private void initPreferenceItems() {
        shelfBackupItem = findPreference(getString(R.string.setting_key_shelf_backup_restore));
        localBackupItem = findPreference(getString(R.string.setting_key_local_backup_restore));

        shelfBackupItem.setOnPreferenceClickListener(this);
        localBackupItem.setOnPreferenceClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed on only in multi-window mode, and only once a presenter is set.
        if (APP.isInMultiWindowMode && presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_backup);
        initPreferenceItems();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A tap that Util.inQuickClick(200) flags as a quick repeat is dropped, but it still
        // returns true so the click counts as handled.
        if (Util.inQuickClick(200)) {
            return true;
        }
        if (preference == localBackupItem) {
            presenter.backUpDialog();
        } else if (preference == shelfBackupItem) {
            presenter.shelfBackUpDialog();
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
