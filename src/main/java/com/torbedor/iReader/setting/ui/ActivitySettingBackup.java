/*
 * Hosts the backup and restore fragment in the fragment container of activity_backup, titles the
 * toolbar and slides out to the right on close. getHandler returns the fragment's handler once the
 * fragment exists. handleMessage starts the night shadow animation for the night-switch message
 * and then passes every message to the base class.
 */
package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;

/**
 * 备份与恢复
 */
public class ActivitySettingBackup extends ActivityBase {
    public FragmentSettingBackup fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        fragment = new FragmentSettingBackup();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.activity_fragment, fragment);
        ft.commit();
    }

    @Override
    public Handler getHandler() {
        return fragment != null ? fragment.getHandler() : super.getHandler();
    }


    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // night mode switch
            case 910029:
                // msg.obj must be a non-null Boolean that tells whether to animate; any other
                // value fails the cast or the unboxing.
                boolean animation = (Boolean) msg.obj;
                getNightShadowView().startNightAnim(animation);
                break;
        }
        // Every message, the night switch included, also reaches the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.backup_restore);

    }
}
