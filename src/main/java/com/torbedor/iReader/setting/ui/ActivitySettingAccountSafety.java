/*
 * Hosts the account and security fragment in the shared setting layout, titles the toolbar and
 * slides out to the right on close. Activity results are passed to the fragment first and then to
 * the base class, so the fragment sees every result delivered to this activity.
 */
package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

/**
 * 账号与安全
 */
public class ActivitySettingAccountSafety extends ActivityBase {
    public FragmentSettingAccountSafe fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        fragment = new FragmentSettingAccountSafe();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_setting, fragment);
        ft.commit();
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(com.huawei.hwireader.R.string.setting_account_and_safe);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            // The fragment is null only before onCreate assigns it; in that case the result goes
            // only to super.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
