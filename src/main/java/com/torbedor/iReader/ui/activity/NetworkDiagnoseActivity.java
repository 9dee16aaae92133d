/*
 * Adds a NetworkDiagnoseFragment to activity_diagnose's container, titles the toolbar with the
 * diagnose-network string and closes with a right-side push animation.
 */
package com.torbedor.iReader.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.NetworkDiagnoseFragment;

public class NetworkDiagnoseActivity extends ActivityBase {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diagnose);
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A new fragment is added on each onCreate, with no check for an existing one.
        transaction.add(R.id.fragment_container, NetworkDiagnoseFragment.newInstance());
        transaction.commit();
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.diagnose_network_button);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition runs after super.finish so it applies to this activity's exit.
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }
}
