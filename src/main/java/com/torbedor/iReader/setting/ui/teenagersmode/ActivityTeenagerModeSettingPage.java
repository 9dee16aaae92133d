/*
 * Hosts the teenager-mode settings screen and puts the privacy dialog in front of it. If that
 * dialog is still pending and an intent exists, onCreate forwards the intent to WelcomeActivity
 * and closes itself. Otherwise it records whether the local app opened it. initContent passes the
 * launching intent's extras to a new FragmentTeenagerModeSettingPage in R.id.activity_container.
 */
package com.torbedor.iReader.setting.ui.teenagersmode;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.setting.ui.ActivitySettingUniversal;

import unnamed.PrivacyDialogHelper;

// 青少年模式设置页
public class ActivityTeenagerModeSettingPage extends ActivitySettingUniversal {

    public static final String TAG = "ActivityTeenagerModeSettingPage";
    // 是否由本地应用打开进入
    public boolean fromLocalApp = false;

    @Override
    public int getTitleResId() {
        return R.string.teenager_mode_setting_title;
    }

    @Override
    public void initContent() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = new FragmentTeenagerModeSettingPage();
        Bundle bundle = getIntent().getExtras();
        // The settings fragment gets the intent's extras as they are; with no extras its arguments
        // are null.
        fragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.activity_container, fragment);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrivacyDialogHelper.unShowPrivacyDialog() || getSafeIntent() == null) {
            fromLocalApp = getIntent().getBooleanExtra("key_from_local_app", false);
        } else {
            // 需要展示隐私协议弹窗时，交给WelcomeActivity处理，并标记需跳转到青少年模式设置页
            Intent intent = getSafeIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The reused intent keeps its original extras. setClass retargets it, the added
            // boolean asks WelcomeActivity to jump back to the teenager-mode settings, and
            // finish() takes this page off the stack.
            intent.setClass(this, WelcomeActivity.class);
            intent.putExtra("need_jump_teenager_mode_setting", true);
            startActivity(intent);
            finish();
        }
    }

}
