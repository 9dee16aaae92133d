/*
 * Hosts the teenager-mode guide screen. It gives the ActivitySettingUniversal base its title
 * string, and in initContent it places a new FragmentTeenagerModeGuidePage into
 * R.id.activity_container.
 */
package com.torbedor.iReader.setting.ui.teenagersmode;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.torbedor.iReader.setting.ui.ActivitySettingUniversal;

// 青少年模式引导页
public class ActivityTeenagerModeGuidePage extends ActivitySettingUniversal {

    @Override
    public int getTitleResId() {
        return R.string.setting_user_teenager_mode;
    }

    @Override
    public void initContent() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTeenagerModeGuidePage fragment = new FragmentTeenagerModeGuidePage();
        FragmentTransaction transaction = manager.beginTransaction();
        // Using replace rather than add leaves only one guide fragment in the container each time
        // initContent runs.
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
